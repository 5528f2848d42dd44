package com.talnevel.xs.siliaonew.callmain;

import android.app.Activity;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.yuyh.library.view.image.CircleImageView;

/**
 * The video call screen ("headurl", "name"; "type" "0" calling, "21" answered). Calling rings
 * until cancelled (result CALL_VIDEO_CANCLE); an answered call hangs up with
 * CALL_VIDEO_CANCLE_THE. No media flows: the video views stay empty.
 */
public class Maincallactivity extends Activity {

    public static final int CALL_VIDEO_CANCLE_THE = 23310;
    public static final int CALL_VIDEO_CANCLE = 23311;

    @BindView(R.id.bt_cancle)
    ImageView btCancle;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.tv_witing)
    TextView tvWiting;
    @BindView(R.id.tb_switch)
    ImageView tbSwitch;
    @BindView(R.id.bt_guaduan)
    ImageView btGuaduan;
    @BindView(R.id.tv_guaduan)
    TextView tvGuaduan;
    @BindView(R.id.img_tab_bigandsmall)
    ImageView imgTabBigandsmall;
    @BindView(R.id.parent_view)
    RelativeLayout parentView;
    @BindView(R.id.friend_video)
    GLSurfaceView friendVideo;
    @BindView(R.id.myVideo)
    GLSurfaceView myVideoView;

    private MediaPlayer media;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_maincall);
        ButterKnife.bind(this);
        App.iscallvideoing = true;
        Glide.with(this).load(getIntent().getStringExtra("headurl")).into(imgIcon);
        if ("21".equals(getIntent().getStringExtra("type"))) {
            tvWiting.setText(getIntent().getStringExtra("name"));
            btCancle.setVisibility(View.GONE);
            tvCancle.setVisibility(View.GONE);
            btGuaduan.setVisibility(View.VISIBLE);
            tvGuaduan.setVisibility(View.VISIBLE);
        } else if ("0".equals(getIntent().getStringExtra("type"))) {
            media = MediaPlayer.create(this, R.raw.phonering);
            media.setLooping(true);
            media.start();
        }
    }

    @OnClick({R.id.bt_cancle, R.id.tb_switch, R.id.bt_guaduan, R.id.tv_guaduan, R.id.img_tab_bigandsmall,
            R.id.friend_video, R.id.layout_line, R.id.suo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_cancle:
                setResult(CALL_VIDEO_CANCLE);
                finish();
                break;
            case R.id.bt_guaduan:
            case R.id.tv_guaduan:
                setResult(CALL_VIDEO_CANCLE_THE);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (media != null) {
            media.release();
        }
        App.iscallvideoing = false;
        super.onDestroy();
    }
}
