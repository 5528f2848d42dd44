package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * A payment request: a scanned collection code ("money"), a scanned amount ("paymoney") or a
 * pushed payment message ("topay"). It shows what is asked; no money moves from here.
 */
public class PayActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_im_plain;
    }

    @Override
    protected String getTitleText() {
        return "付款";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String money = getIntent().getStringExtra("money");
        String payMoney = getIntent().getStringExtra("paymoney");
        ImMessage toPay = (ImMessage) getIntent().getSerializableExtra("topay");
        String text = !TextUtils.isEmpty(money) ? money : !TextUtils.isEmpty(payMoney) ? payMoney
                : toPay != null ? toPay.getContent() : "";
        ((TextView) findViewById(R.id.tv_content)).setText(text);
        findViewById(R.id.pre_v_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
