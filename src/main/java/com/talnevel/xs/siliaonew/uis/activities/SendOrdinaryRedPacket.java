/*
 * Reads an amount and a blessing from the shared form and sends them, with the current user id and
 * the friend's id, through PGService. The screen closes only when the service answers with the new
 * packet's id. An error shows a toast and keeps the form open, so the user can try again.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * Sends a red packet to the chat's friend ("destid"). On success it returns result code 10 with
 * "destid", "money", "liuyan" and "redPacketId".
 */
public class SendOrdinaryRedPacket extends BaseSwipeBackActivity {

    /**
     * Holds the amount; it goes to the service as the trimmed text, not as a number.
     */
    private EditText money;
    private EditText liuyan;

    @Override
    public int getContentViewId() {
        return R.layout.activity_im_form;
    }

    @Override
    protected String getTitleText() {
        return "发红包";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        money = findViewById(R.id.et_first);
        liuyan = findViewById(R.id.et_second);
        money.setHint("金额");
        liuyan.setHint("恭喜发财，大吉大利");
        findViewById(R.id.pre_v_back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the commit button, which here is the back view, closes the screen
        // without a result.
        if (v.getId() != R.id.btn_commit) {
            finish();
            return;
        }
        final String amount = money.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            showToast("请输入金额");
            return;
        }
        // A missing "destid" extra becomes "0".
        final String destid = String.valueOf(getIntent().getLongExtra("destid", 0));
        // An empty message falls back to the hint, so the default blessing is sent rather than an
        // empty string.
        final String blessing = TextUtils.isEmpty(liuyan.getText()) ? liuyan.getHint().toString() : liuyan.getText().toString();
        // The three "1" arguments are sent unchanged on every request; the result arrives through
        // the subscriber below.
        PGService.getInstance().sendRedPacket(App.getInstance().myUserId, destid, amount, blessing, "1", "1", "1")
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String redPacketId) {
                        // Result code 10 carries the values exactly as they were sent, plus the id
                        // the service returned.
                        setResult(10, new Intent().putExtra("destid", destid).putExtra("money", amount)
                                .putExtra("liuyan", blessing).putExtra("redPacketId", redPacketId));
                        finish();
                    }
                });
    }
}
