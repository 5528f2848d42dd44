/*
 * Shows the friend's nick name, takes an amount and a pay password in the shared form, and asks
 * PGService to create the transfer. Each tap of the commit button sends a fresh random id. The
 * middle field is hidden, and the third field is reused for the password. Success returns the
 * created transfer to the caller; an error shows a toast and leaves the form open.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.entities.TransfreCreateEntivity;
import com.talnevel.xs.siliaonew.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.UUID;

/**
 * Transfers money to the chat's friend ("friendInfo", "destid") with the pay password. On success
 * it returns result code 10 with the created transfer under "transfreCreate".
 */
public class TransferAccountsActivity extends BaseSwipeBackActivity {

    /**
     * Holds the amount; it is sent as trimmed text.
     */
    private EditText amount;
    private EditText payPassword;

    @Override
    public int getContentViewId() {
        return R.layout.activity_im_form;
    }

    @Override
    protected String getTitleText() {
        return "转账";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // friendInfo is only displayed; the payee sent to the service comes from "destid".
        ImFriendEntivity friend = (ImFriendEntivity) getIntent().getSerializableExtra("friendInfo");
        ((TextView) findViewById(R.id.tv_content)).setText(friend != null ? friend.getNickName() : "");
        amount = findViewById(R.id.et_first);
        // The second form field has no role in a transfer, so it is hidden.
        findViewById(R.id.et_second).setVisibility(View.GONE);
        payPassword = findViewById(R.id.et_third);
        amount.setHint("转账金额");
        payPassword.setHint("支付密码");
        // The third field is hidden by default in the shared form, so it must be shown here to
        // take the password.
        payPassword.setVisibility(View.VISIBLE);
        findViewById(R.id.pre_v_back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_commit) {
            finish();
            return;
        }
        // Both fields must hold text before any request is made; otherwise the user gets a toast
        // and the form stays as it is.
        if (TextUtils.isEmpty(amount.getText()) || TextUtils.isEmpty(payPassword.getText())) {
            showToast("请输入金额和支付密码");
            return;
        }
        // A missing "destid" extra becomes "0".
        String destid = String.valueOf(getIntent().getLongExtra("destid", 0));
        // The amount is trimmed, the password goes as typed, and UUID.randomUUID gives each tap a
        // new random id string, so two taps send two requests with different ids.
        PGService.getInstance().createTransfer(App.getInstance().myUserId, destid, amount.getText().toString().trim(),
                UUID.randomUUID().toString(), payPassword.getText().toString())
                .subscribe(new AbsAPICallback<TransfreCreateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(TransfreCreateEntivity entivity) {
                        // Result code 10 hands back the service's TransfreCreateEntivity; putExtra
                        // only accepts it because it is Serializable or Parcelable.
                        setResult(10, new Intent().putExtra("transfreCreate", entivity));
                        finish();
                    }
                });
    }
}
