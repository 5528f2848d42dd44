/*
 * Collects a total, a description and a head count in the shared form layout, works out each
 * person's share, and returns all four values as strings. The third form field is made visible and
 * limited to digits for the count. Anything but the commit button closes the screen with no
 * result.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talnevel.xs.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Starts an AA collection: total "money", number of people "nums", "discrible", and the share of
 * each, "amt", go back with RESULT_OK.
 */
public class SendAAActivity extends BaseSwipeBackActivity {

    private EditText money;
    private EditText discrible;
    private EditText nums;

    @Override
    public int getContentViewId() {
        return R.layout.activity_im_form;
    }

    @Override
    protected String getTitleText() {
        return "AA收款";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        money = findViewById(R.id.et_first);
        discrible = findViewById(R.id.et_second);
        nums = findViewById(R.id.et_third);
        money.setHint("总金额");
        discrible.setHint("说明");
        nums.setHint("人数");
        // Digit-only input keeps signs and decimal points out of the count.
        nums.setInputType(InputType.TYPE_CLASS_NUMBER);
        nums.setVisibility(View.VISIBLE);
        findViewById(R.id.pre_v_back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_commit) {
            finish();
            return;
        }
        String total = money.getText().toString().trim();
        String people = nums.getText().toString().trim();
        // A count of "0" is rejected here, before it reaches the division, where it would throw
        // ArithmeticException.
        if (TextUtils.isEmpty(total) || TextUtils.isEmpty(people) || Integer.parseInt(people) == 0) {
            showToast("请输入金额和人数");
            return;
        }
        String amt;
        try {
            // Divides to two decimals, rounding up, so the shares never add up to less than the
            // total: 100 over 3 is 33.333..., giving "33.34"; 10 over 4 gives "2.50".
            amt = new BigDecimal(total).divide(new BigDecimal(people), 2, RoundingMode.UP).toPlainString();
        } catch (NumberFormatException e) {
            showToast("请输入金额和人数");
            return;
        }
        // The total and the count go back trimmed but not normalised; the description goes back
        // untrimmed.
        setResult(RESULT_OK, new Intent().putExtra("nums", people).putExtra("money", total)
                .putExtra("discrible", discrible.getText().toString()).putExtra("amt", amt));
        finish();
    }
}
