package com.talnevel.xs.siliaonew.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.callmain.Maincallactivity;
import com.talnevel.xs.siliaonew.callmain.Maincallvoiceactivity;

/**
 * An incoming call ("userid", "destid", "name", "headurl"; "type" "1" video, "2" voice). Answering
 * opens the call screen as the called side (type "21") with the same extras; refusing closes it.
 */
public class AScallActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_ascall);
        ((TextView) findViewById(R.id.tv_friendname)).setText(getIntent().getStringExtra("name"));
        Glide.with(this).load(getIntent().getStringExtra("headurl")).into((ImageView) findViewById(R.id.img_icon));
        findViewById(R.id.bt_accept).setOnClickListener(this);
        findViewById(R.id.bt_refuse).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_accept) {
            Intent intent = new Intent(this, "1".equals(getIntent().getStringExtra("type")) ? Maincallactivity.class : Maincallvoiceactivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("type", "21");
            startActivity(intent);
        }
        finish();
    }
}
