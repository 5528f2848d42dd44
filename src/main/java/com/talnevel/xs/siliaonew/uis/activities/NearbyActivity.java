/*
 * Shows nearby users in a list, sorted by distance from the position saved in preferences under
 * "lat" and "lnt", with a popup menu that narrows the list to men, women or everyone. initViews
 * creates the adapter over nearbys, sends one request for page pageNo using the stored
 * coordinates, asks for fine location on Android M and later, and builds the menu. The menu must
 * exist before the right-hand button is tapped. The response fills alldatas, and fills mandatas
 * and wumendatas by comparing each sex value with string resources; a menu tap copies one of these
 * lists into nearbys. nearbyLoaded is set by both outcomes of the request and keeps the permission
 * callback from showing the progress dialog again after loading has ended.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.NearbyEntivity;
import com.talnevel.xs.siliaonew.nets.PGService;
import com.talnevel.xs.siliaonew.uis.adapters.NearbyAdapter;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.talnevel.xs.siliaonew.utils.WrapContentLinearLayoutManager;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Built in initViews over nearbys; the menu handlers call notifyDataSetChanged on it after
     * they refill nearbys.
     */
    private NearbyAdapter adapter;
    /**
     * The list currently shown, handed to the adapter; the menu handlers clear and refill this
     * same list object rather than replacing it.
     */
    private List<NearbyEntivity.ListBean> nearbys=new ArrayList<>();
    /**
     * Every item of the response in sorted order, kept so that "show all" can restore the full
     * list after a filter.
     */
    private  List<NearbyEntivity.ListBean> alldatas=new ArrayList<>();
    private  List<NearbyEntivity.ListBean> wumendatas=new ArrayList<>(); //女
    private  List<NearbyEntivity.ListBean> mandatas=new ArrayList<>();//男
    /**
     * Page number sent with the request; no shown code changes it from 1.
     */
    private int pageNo = 1;
    private boolean photopermiss=true;
    /**
     * Set once a nearby response or error has arrived; onRequestPermissionsResult checks it so
     * that a late grant does not show the location progress again.
     */
    private boolean nearbyLoaded;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Empty-state text, shown in place of the list whenever the list to display has no items.
     */
    @BindView(R.id.nonearby)
    TextView tvnonearby;
    @BindView(R.id.right)
    ImageView right;

    @Override
    public int getContentViewId() {
        return R.layout.activity_nearby;
    }

    @Override
    protected String getTitleText() {
        return "同城人";
    }

    /**
     * Built once by initMenu and shown by onViewClicked, so initMenu must run before the right
     * button is usable.
     */
    PopupWindow popupWindow;

    public void initMenu() {
        View view = getLayoutInflater().inflate(R.layout.frienddetail_pup_layout, null);
        // 120 dp wide, as tall as its content, and focusable (the last argument), so it takes
        // input while it is open.
        popupWindow = new PopupWindow(view, ScreenUtil.dp2px(120), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Fully transparent background; PopupWindow needs a background set for outside touches to
        // dismiss it on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The shared popup layout's three entries are relabelled here as men only, women only and
        // show all, in that order.
        TextView tb_remark= (TextView) view.findViewById(R.id.tb_remark);
        TextView tb_addtoback= (TextView) view.findViewById(R.id.tb_addtoback);
        TextView tv_delete= (TextView) view.findViewById(R.id.tb_delete);
        tb_remark.setText("只看男");
        tb_addtoback.setText("只看女");
        tv_delete.setText("显示全部");
        tb_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // When the chosen list is empty, only visibility changes: nearbys keeps the
                // previous selection, hidden behind the empty text.
                if(mandatas.size()==0){
                   recyclerview.setVisibility(View.GONE);
                   tvnonearby.setVisibility(View.VISIBLE);
               }else{
                    // The clear comes before addAll so the list holds exactly the chosen subset;
                    // without it, items from earlier choices would pile up.
                    nearbys.clear();
                    nearbys.addAll(mandatas);
                    adapter.notifyDataSetChanged();
                   recyclerview.setVisibility(View.VISIBLE);
                    tvnonearby.setVisibility(View.GONE);
               }
            }
        });
        tb_addtoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if(wumendatas.size()==0){
                    recyclerview.setVisibility(View.GONE);
                    tvnonearby.setVisibility(View.VISIBLE);
                }else{
                    nearbys.clear();
                    nearbys.addAll(wumendatas);
                    adapter.notifyDataSetChanged();
                    recyclerview.setVisibility(View.VISIBLE);
                    tvnonearby.setVisibility(View.GONE);
                }
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if(alldatas.size()==0){
                    recyclerview.setVisibility(View.GONE);
                    tvnonearby.setVisibility(View.VISIBLE);
                }else{
                    nearbys.clear();
                    nearbys.addAll(alldatas);
                    adapter.notifyDataSetChanged();
                    recyclerview.setVisibility(View.VISIBLE);
                    tvnonearby.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The adapter is created before any data arrives, so nearbys starts empty and is filled
        // later in getnearby's onNext.
        adapter = new NearbyAdapter(NearbyActivity.this, nearbys);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.more_max);
        // The request uses coordinates already saved in preferences and is sent before the
        // permission request; a later grant does not start a new fetch.
        getnearby(ToolsUtils.getSf(this, "lat"), ToolsUtils.getSf(this, "lnt"));
        // Below M the permission is granted at install, so the progress is shown directly; on M
        // and later getPersimmions shows it only when the permission is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPersimmions();
        }else {
            showProgress("正在获取您当前的位置");
        }
        initMenu();
    }


    /**
     * Fetches page pageNo of nearby users for the current user id. On success it sorts, stores and
     * splits the result. Both success and error set nearbyLoaded and hide the progress.
     */
    private void getnearby(String lat, String lon) {
        PGService.getInstance()
                .getnearby(lat, lon, pageNo + "", App.getInstance().myUserId)
                .subscribe(new AbsAPICallback<NearbyEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        nearbyLoaded = true;
                        hideProgress();
                    }

                    @Override
                    public void onNext(NearbyEntivity response) {
                        // A null response skips the fill but still reaches the empty check below,
                        // which shows the empty text if nothing was loaded.
                        if (response != null) {
                            // 按与当前位置的距离排序
                            Collections.sort(response.getList(), new Comparator<NearbyEntivity.ListBean>() {
                                @Override
                                public int compare(NearbyEntivity.ListBean listBean, NearbyEntivity.ListBean t1) {
                                    String longitude = listBean.getLongitude();
                                    String latitude = listBean.getLatitude();
                                    String nextlatitude = t1.getLatitude();
                                    String nextlongitude = t1.getLongitude();

                                    // The own position is reread from preferences on every
                                    // comparison. Without a usable own position all items compare
                                    // equal; items without usable coordinates sort last.
                                    String mylat= ToolsUtils.getSf(NearbyActivity.this, "lat");
                                    String mylnt= ToolsUtils.getSf(NearbyActivity.this, "lnt");
                                    // parseCoord turns each string into a Double or null; for
                                    // example "30.5" gives 30.5, while "" or "abc" gives null.
                                    Double lon1 = parseCoord(mylat);
                                    Double lat1 = parseCoord(mylnt);

                                    Double lon2 = parseCoord(latitude);
                                    Double lat2 = parseCoord(longitude);
                                    Double nextlon = parseCoord(nextlatitude);
                                    Double nextlat = parseCoord(nextlongitude);
                                    if (lon1 == null || lat1 == null) {
                                        return 0;
                                    }
                                    // Worked case: if the first item has both coordinates and the
                                    // second lacks one, has is true and nextHas is false, so -1 is
                                    // returned and the first item sorts ahead.
                                    boolean has = lon2 != null && lat2 != null;
                                    boolean nextHas = nextlon != null && nextlat != null;
                                    if (!has || !nextHas) {
                                        return has == nextHas ? 0 : (has ? -1 : 1);
                                    }

                                    // Both calls use the same argument pairing, from the own
                                    // position to each item, so the two distances can be compared
                                    // with each other.
                                    double distance = ToolsUtils.getDistance(lat1, lon1, lat2, lon2);
                                    double v = ToolsUtils.getDistance(lat1, lon1, nextlat, nextlon);
                                    // The distances are compared directly, so the nearer item
                                    // sorts first.
                                    return Double.compare(distance, v);
                                }
                            });
                            // Collections.sort reordered response.getList() in place, so both
                            // lists receive the items already in distance order.
                            nearbys.addAll(response.getList());
                            alldatas.addAll(response.getList());
                            adapter.notifyDataSetChanged();
                            // Each item goes to mandatas or wumendatas by matching its sex value
                            // against the male and female string resources; an empty or other
                            // value leaves it only under show all.
                            for (int i = 0; i < nearbys.size(); i++) {
                                String sex = nearbys.get(i).getSex();
                                if(!TextUtils.isEmpty(sex)){
                                    if(sex.equals(getResources().getString(R.string.male))){
                                        mandatas.add(nearbys.get(i));
                                    }else if(sex.equals(getResources().getString(R.string.female))){
                                        wumendatas.add(nearbys.get(i));
                                    }
                                }
                            }
                        }
                        // Visibility follows the full list: the empty text replaces the list when
                        // nothing has been loaded.
                        if (nearbys.size() == 0) {
                            recyclerview.setVisibility(View.GONE);
                            tvnonearby.setVisibility(View.VISIBLE);
                        } else {
                            recyclerview.setVisibility(View.VISIBLE);
                            tvnonearby.setVisibility(View.GONE);
                        }
                        nearbyLoaded = true;
                        hideProgress();
                    }
                });
    }


    /**
     * Back closes the screen; right opens the filter popup below the button.
     */
    @OnClick({R.id.pre_v_back, R.id.right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.right:
                popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
                // showAsDropDown anchors at the button's lower-left corner; the popup is shifted
                // 70 dp left and 12 dp down from there.
                popupWindow.showAsDropDown(right, -ScreenUtil.dp2px(70), ScreenUtil.dp2px(12));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The progress is hidden before teardown so it is not left open over a finishing activity.
        hideProgress();
        nearbys.clear();
        super.onDestroy();
    }
    /**
     * Returns null for null, empty or non-numeric text instead of throwing, which lets the
     * comparator treat unusable coordinates as missing.
     */
    private static Double parseCoord(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 取得用户定位权限
     */
    protected void getPersimmions() {
        // Only fine location is checked. If it is already granted, the progress is shown here; if
        // not, it is requested and the progress waits for the result.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            // 位置权限
            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {

                showProgress("正在获取您当前的位置");
            }
            // No request is made when the list is empty, which happens only when the permission is
            // already granted.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * 未授予时把权限加入待申请列表
     *
     * @param permissionsList
     * @param permission
     * @return
     */
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns true when the permission is already granted. Otherwise the permission is queued
        // for a request and false is returned.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                return false;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 根据请求码判断请求的是哪个权限
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // Fine location starts out marked as granted, so when the result arrays come back
                // empty (an interrupted request) the granted branch is taken.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

                // Each returned result overwrites that default; after a denial
                // ACCESS_FINE_LOCATION maps to PERMISSION_DENIED and the dialog below is shown.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The dialog's button handler does nothing, so the screen stays open with
                    // whatever the earlier request loaded.
                    ToolsUtils.showDialog(NearbyActivity.this, "请在权限管理中允许本应用获取定位权限", "", "知道了",
                            null, new ToolsUtils.DialogpositiveCLicklistener() {
                                @Override
                                public void onclick() {

                                }
                            });

                } else if (!nearbyLoaded) {
                    // Skipped once getnearby has finished, because nothing would hide the progress
                    // afterwards.
                    showProgress("正在获取您当前的位置");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
