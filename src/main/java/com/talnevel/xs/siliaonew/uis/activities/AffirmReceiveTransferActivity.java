/*
 * Reuses the form layout with both inputs hidden and loads the transfer through viewTransfer as
 * soon as the views are set up, writing the amount and message into the content text. The confirm
 * button, when shown, calls confimTransfer with the same user and transfer ids and closes the
 * screen only after a successful reply.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.TransferViewEntivity;
import com.talnevel.xs.siliaonew.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * A transfer ("transferId"). With "type" 1 it can be received: the confirmed transfer goes back
 * with result code 10 under "TransferViewEntivity"; with type 0 it is only shown.
 */
public class AffirmReceiveTransferActivity extends BaseSwipeBackActivity {

    /**
     * Set once in initViews and shared by the view request and the confirm request.
     */
    private String transferId;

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
        transferId = getIntent().getStringExtra("transferId");
        findViewById(R.id.et_first).setVisibility(View.GONE);
        findViewById(R.id.et_second).setVisibility(View.GONE);
        // Only exactly 1 shows the button; a missing type defaults to 0 and hides it.
        findViewById(R.id.btn_commit).setVisibility(getIntent().getIntExtra("type", 0) == 1 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.btn_commit)).setText("确认收款");
        findViewById(R.id.pre_v_back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        // Example: amount 88.00 with message "thanks" is shown as "¥88.00" with "thanks" on the
        // next line.
        PGService.getInstance().viewTransfer(App.getInstance().myUserId, transferId)
                .subscribe(new AbsAPICallback<TransferViewEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // On an error only a toast appears, and the content text keeps what the
                        // layout gave it.
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(TransferViewEntivity entivity) {
                        ((TextView) findViewById(R.id.tv_content)).setText("¥" + entivity.getAmount() + "\n" + entivity.getMsg());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Any other click, which here can only be the back button, closes without setting a
        // result.
        if (v.getId() != R.id.btn_commit) {
            finish();
            return;
        }
        PGService.getInstance().confimTransfer(App.getInstance().myUserId, transferId)
                .subscribe(new AbsAPICallback<TransferViewEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(TransferViewEntivity entivity) {
                        // The caller has to check for result code 10 and read the confirmed
                        // transfer under this key; an error leaves the screen open with no result.
                        setResult(10, new Intent().putExtra("TransferViewEntivity", entivity));
                        finish();
                    }
                });
    }
}
