/*
 * Shows the add-friend screen with four actions: open the phone contacts, search for a user, scan
 * a code, and go back. Scanning needs the camera permission, which EasyPermissions asks for when
 * it is missing; with the permission granted, CommonScanActivity is started for a result. When the
 * scan returns result code 256, a "destid" value that starts with "a_" is read as a user id and
 * opens FriendInfoActivity for that user.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnevel.xs.R;
import com.talnevel.xs.core.utils.KLog;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PhoneConstantActivity extends BaseSwipeBackActivity {
    @BindView(R.id.contact_layout)
    RelativeLayout contact_layout;
    @BindView(R.id.linear_search)
    LinearLayout linear_search;
    @BindView(R.id.linear_scan)
    LinearLayout linear_scan;
    @BindView(R.id.pre_v_back)
    ImageView  pre_v_back;

    /**
     * Request code for the scan screen; onActivityResult only acts on results that carry this
     * code.
     */
    private static final int richScanCode = 1;

    /**
     * The 100 in the annotation matches the request code passed to requestPermissions below, which
     * lets EasyPermissions run scan again once the camera permission is granted.
     */
    @AfterPermissionGranted(100)
    private void scan() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            // Have permission, do the thing!
            startActivityForResult(CommonScanActivity.class, richScanCode);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(
                    this, getString(R.string.rationale_camera_storage),
                    100, Manifest.permission.CAMERA);
        }
    }
    @Override
    @OnClick({R.id.contact_layout,R.id.linear_search,R.id.linear_scan,R.id.pre_v_back})
    public void onClick(View v){
        // The cases match the IDs listed in @OnClick, so each bound view reaches exactly one
        // branch.
        switch (v.getId()){
            case R.id.contact_layout:
                startActivity(new Intent(getApplicationContext(), MobileContactsActivity.class));
                break;
            case R.id.linear_search:
                startActivity(AddFriendActivity.class);
                break;
            case R.id.linear_scan:
                scan();
                break;
            case R.id.pre_v_back:
                finish();

                break;
        }

    }
    /**
     * On API 23 and above, collects the permissions that are still missing and requests them
     * together under code 127, or starts the scan when none are missing; on older versions it does
     * nothing.
     */
    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 如果 API level 是大于等于 23(Android 6.0) 时
            // 判断是否具有权限
            ArrayList<String> pers = new ArrayList<>();
            // Because of addPermission's return values, this toast shows only when the permission
            // was added to the request list.
            if (!addPermission(pers, Manifest.permission.CAMERA)) {
                showToast("请先允许相机使用权限");
            }
            if (!addPermission(pers, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showToast("请先允许读取内存权限");
            }
            if (pers.size() > 0) {
                String[] permissions = pers.toArray(new String[pers.size()]);
                requestPermissions(permissions, 127);
            }else {
                startActivityForResult(CommonScanActivity.class, richScanCode);
            }
        }
    }
    /**
     * Returns true when the permission is granted or when a rationale should be shown, and in
     * neither case adds it; otherwise it adds the permission and returns false. For example, a
     * camera permission that is not granted and has no rationale pending is added, and the call
     * returns false.
     */
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }
    /**
     * On API 23 and above, requests READ_CONTACTS under request code 100 when it is not yet
     * granted.
     */
    private void showContacts() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan can return with no intent; stopping here keeps getStringExtra from
        // being called on null.
        if(data==null){
            return;
        }
        // Only result code 256 from the scan screen is handled; any other request or result code
        // is ignored.
        if(requestCode==richScanCode&&resultCode==256){
            String str= data.getStringExtra("destid");
            KLog.e("========str:" + str);
            // A missing or shorter-than-two-character str is ignored; its first two characters form
            // the prefix.
            if (str == null || str.length() < 2) {
                return;
            }
            // For example, "a_12345" gives the prefix "a_" and codeResult "12345", which parses to
            // uid 12345; a rest such as "a_xyz" fails to parse and the result is dropped.
            String codeResult = str.substring(2);
            String perfix = str.substring(0, 2);
            if (perfix.equals("a_")) {
                long uid;
                try {
                    uid = Long.parseLong(codeResult);
                } catch (NumberFormatException e) {
                    return;
                }
                // FriendInfoActivity receives the scanned uid, along with type 0 and from 1.
                Bundle bundle = new Bundle();
                    bundle.putLong("uid", uid);
                    bundle.putInt("type", 0);
                    bundle.putInt("from", 1);

                startActivity(new Intent(this, FriendInfoActivity.class).putExtras(bundle));
            } else if (perfix == "b") {
            } else if (perfix == "c") {
            } else if (perfix == "d") {

            } else if (str.contains("QR.ALIPAY.COM")) {

            } else if (str.contains("http")) {
            }

        }
    }

    @Override
    protected String getTitleText() {
        return "添加朋友";
    }

    @Override
    public int getContentViewId() {
        return R.layout.add_page;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
}
