/*
 * Shows the name and number of a contact passed in through the intent, with a line of text that
 * depends on the "isHave" extra. When the screen starts, it asks the server whether that number is
 * registered, showing a progress indicator until a response or an error comes back. The invite
 * button opens an SMS composer addressed to the number with a prefilled invitation, and at once
 * sends the number to the server as a referral, with a toast on success.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.entities.ValidateEntivity;
import com.talnevel.xs.siliaonew.entities.ValuePhoneUserEntivity;
import com.talnevel.xs.siliaonew.nets.PGService;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class PhoneUserDetailsActivity extends BaseSwipeBackActivity {
    private static final String TAG = PhoneUserDetailsActivity.class.getSimpleName();

    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.yaoqing)
    Button yaoqing;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.weikai)
    TextView weikai;
    @BindView(R.id.head)
    ImageView head;
    /**
     * Filled from the intent extras "name", "number" and "isHave" in initViews.
     */
    private String namestr;
    private String numberstr;
   private  String isHave;
    // 网络数据
    private PGService mPGservice;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.phone_user_yaoqing);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_phone_user_details;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The service is fetched first because importPhone, called a few lines below, uses it.
        mPGservice = PGService.getInstance();
        // 获取其他模块传进来的数据
        namestr = getIntent().getStringExtra("name");
        numberstr = getIntent().getStringExtra("number");
        isHave = getIntent().getStringExtra("isHave");
        // 判断该号码是否在服务器库中
        importPhone(numberstr);

        name.setText(namestr);
        // Calling equals on the literal also handles a missing extra: a null isHave takes the else
        // branch.
        if("1".equals(isHave)){
            weikai.setText(namestr +getString(R.string.not_yet_dredge_y));
        }else {
            weikai.setText(namestr + getString(R.string.not_yet_dredge));
        }
        number.setText(numberstr);
        if (bitmap != null) {
            head.setImageBitmap(bitmap);
        }
    }
    private Bitmap bitmap;
    @Override
    @OnClick(R.id.yaoqing)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.yaoqing:
                // ACTION_SENDTO with an "smsto:" URI opens a messaging app addressed to the
                // number, and the "sms_body" extra fills in the message text.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
                        .parse("smsto:" + numberstr));
                intent.putExtra("sms_body",
                        "我正在使用私聊APP,私聊是一款集社交聊天、生活购物、社交服务、娱乐为一体的手机应用。\n" +
                        "● 组群聊天：可组建10000人群聊，是移动电商、在线培训、商会、协会等团体的新体验，一人广播，万人同时接听。\n" +
                        "● 可以发送文本、图片、视频、语音消息社交聊天。\n" +
                        "● 群关键词搜索及添加入群。\n" +
                        "● 安全发送照片，启用照片阅后即焚功能。\n" +
                        "● 通过手机通讯录可邀请加入私聊、同城人、摇一摇交新朋友。\n" +
                        "● 小视频和美景与好友分享精彩，记录生活点点滴滴。\n" +
                        "● 万家电商入驻私聊，实现真实的社交电商，一个购物省钱、分享赚钱的新体验。\n" +
                        "● 轻松链接全球好友，一键与分享地理位置。\n" +
                        "邀请你在个应用商城搜索《私聊》下载使用，或点击下载https://mobile.baidu.com/item?docid=23625383&source=pc");
                startActivity(intent);
                // The referral request goes out as soon as the composer starts, whether or not the
                // user actually sends the message.
                doBind();
                break;
        }
    }
    private void doBind(){
        // The user token from getPhpUid is sent together with the invited number; a failure is
        // only logged.
        String token = ToolsUtils.getPhpUid();
        mPGservice.setrefer(token, numberstr)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.e(TAG, "onResultError:  " + "绑定推荐人失败");
                    }

                    @Override
                    public void onNext(ValidateEntivity t) {
                        showToast(getResources().getString(R.string.tuijian_person_succese));
                    }
                });
    }

    private static final int HIDEPROGRESS = 1000;
    //  判断手机号是否已注册过
    private void importPhone(String phones) {
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        // The progress indicator shown here is hidden in both the error and the success callbacks.
        showProgress(null);
        Log.e("-----", "importPhone: phones=这个要判断，到底走了几次---" + phones);
        mPGservice.importPhone(phones, ToolsUtils.getPhpUid()).subscribe(new AbsAPICallback<ValuePhoneUserEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                handler.sendEmptyMessage(HIDEPROGRESS);
                hideProgress();
                Log.e(TAG, "onResultError: 检测手机号是否已经注册过---失败");
            }

            @Override
            public void onNext(ValuePhoneUserEntivity t) {
                hideProgress();
                handler.sendEmptyMessage(HIDEPROGRESS);
                // The log reads the first element of the info list, so an empty list would throw
                // IndexOutOfBoundsException here.
                Log.e(TAG, "onResultError: 检测手机号是否已经注册过---成功" + "----" + t.getInfo().get(0).getIsHave() + "----" + t.getInfo().get(0).getPhone());

            }
        });

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
}
