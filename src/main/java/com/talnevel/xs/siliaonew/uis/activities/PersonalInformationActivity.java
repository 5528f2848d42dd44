/*
 * Shows the profile layout under a fixed title and fills only the nick name, from the user that
 * ToolsUtils returns. The annotated fields and click ids are for Butter Knife, which must have
 * bound them before initViews reads nickName. Of the eight views wired to onClick, only the left
 * back arrow does anything: it closes the screen.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.UserEntivity;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * The earlier profile screen, kept for its binding: shows the stored user's nick name.
 */
public class PersonalInformationActivity extends BaseSwipeBackActivity {

    @BindView(R.id.linear_nick)
    LinearLayout linearNick;
    @BindView(R.id.linear_sex)
    LinearLayout linearSex;
    @BindView(R.id.linear_city)
    LinearLayout linearCity;
    @BindView(R.id.linear_sign)
    RelativeLayout linearSign;
    @BindView(R.id.linear_head)
    LinearLayout linearHead;
    @BindView(R.id.nick)
    TextView nickName;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.center_title)
    TextView title;
    @BindView(R.id.right_commit)
    TextView commit;
    @BindView(R.id.left_back)
    ImageView backImg;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.six_jiantou)
    ImageView sixJiantou;
    @BindView(R.id.con_jiantou)
    ImageView conJiantou;
    @BindView(R.id.sin_jiantou)
    ImageView sinJiantou;

    @Override
    public int getContentViewId() {
        return R.layout.activity_personal_information;
    }

    @Override
    protected String getTitleText() {
        return "个人信息";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A null user leaves the nick name with whatever text the layout gives it.
        UserEntivity user = ToolsUtils.getUser();
        if (user != null) {
            nickName.setText(user.getName());
        }
    }

    /**
     * One handler serves all eight listed ids, so it has to tell them apart by view id.
     */
    @Override
    @OnClick({R.id.linear_nick, R.id.linear_sex, R.id.linear_city, R.id.linear_sign, R.id.linear_head,
            R.id.right_commit, R.id.left_back, R.id.head_img})
    public void onClick(View v) {
        // Only left_back acts; taps on the other seven bound ids fall through and do nothing.
        if (v.getId() == R.id.left_back) {
            finish();
        }
    }
}
