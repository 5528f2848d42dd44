package com.talnevel.xs.siliaonew.uis.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.CircleNums;
import com.talnevel.xs.siliaonew.entities.H5urlBean;
import com.talnevel.xs.siliaonew.entities.ImGroupEntivity;
import com.talnevel.xs.siliaonew.nets.PGService;
import com.talnevel.xs.siliaonew.uis.activities.CircleActivity;
import com.talnevel.xs.siliaonew.uis.activities.CommonScanActivity;
import com.talnevel.xs.siliaonew.uis.activities.FriendDetailActivity;
import com.talnevel.xs.siliaonew.uis.activities.GroupDetailsActivity;
import com.talnevel.xs.siliaonew.uis.activities.NearbyActivity;
import com.talnevel.xs.siliaonew.uis.activities.PayActivity;
import com.talnevel.xs.siliaonew.uis.activities.ShakeActivity;
import com.talnevel.xs.siliaonew.uis.activities.ShangChenActivity;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindFragment extends BaseFragment {
    @BindView(R.id.nearby_layout)
    LinearLayout nearby;
    @BindView(R.id.scan_layout)
    LinearLayout scan;
    @BindView(R.id.http_layout1)
    LinearLayout http_layout1;
    @BindView(R.id.http_layout2)
    LinearLayout http_layout2;
    @BindView(R.id.http_layout3)
    LinearLayout http_layout3;
    @BindView(R.id.find_num)
    TextView find_num;
    @BindView(R.id.find_news)
    TextView find_news;
    @BindView(R.id.img_friend)
    ImageView imgFriend;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    private static final int SDK_PERMISSION_REQUEST = 127;
    @BindView(R.id.circle_layout)
    RelativeLayout circleLayout;
    @BindView(R.id.yaoyiyao_layout)
    LinearLayout yaoyiyao;
    @BindView(R.id.http_layout4)
    LinearLayout http_layout4;
    @BindView(R.id.http_layout5)
    LinearLayout http_layout5;
    @BindView(R.id.http_layout6)
    LinearLayout http_layout6;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.img5)
    ImageView img5;
    @BindView(R.id.img6)
    ImageView img6;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.text5)
    TextView text5;
    @BindView(R.id.text6)
    TextView text6;
    private boolean photopermiss = true;

    @Override
    public void init(Bundle savedInstanceState) {
        List<CircleNums> listAllcomment = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", App.getInstance().myUserId, "0", "36");
        List<CircleNums> listAllparse = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", App.getInstance().myUserId, "0", "36");
        if (listAllcomment == null || listAllcomment.size() == 0) {
            if (listAllparse.size() > 0) {
                String fromuserimgurl = listAllparse.get(listAllparse.size() - 1).getFromuserimgurl();
                GlideUtils.loadHeadCircularImage(getActivity(), fromuserimgurl, imgFriend);
                imgFriend.setVisibility(View.VISIBLE);
                find_num.setVisibility(View.GONE);
                find_news.setVisibility(View.VISIBLE);
            } else {
                find_num.setVisibility(View.GONE);
                find_news.setVisibility(View.GONE);
                imgFriend.setVisibility(View.GONE);
            }
        } else {
            find_num.setText(listAllcomment.size() + "");
            find_num.setVisibility(View.VISIBLE);
            find_news.setVisibility(View.GONE);
            imgFriend.setVisibility(View.GONE);
        }
        if (App.getInstance().h5UrlInfo.size() > 0) {
            for (int i = 0; i < App.getInstance().h5UrlInfo.size(); i++) {
                H5urlBean h5urlBean = App.getInstance().h5UrlInfo.get(i);
                if (i == 0) {
                    http_layout1.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(getContext(), h5urlBean.getPic(), img1);
                    text1.setText(h5urlBean.getTitle());
                } else if (i == 1) {
                    http_layout2.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(getContext(), h5urlBean.getPic(), img2);
                    text2.setText(h5urlBean.getTitle());
                } else if (i == 2) {
                    http_layout3.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(getContext(), h5urlBean.getPic(), img3);
                    text3.setText(h5urlBean.getTitle());
                } else if (i == 3) {
                    http_layout4.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(getContext(), h5urlBean.getPic(), img4);
                    text4.setText(h5urlBean.getTitle());
                } else if (i == 4) {
                    http_layout5.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(getContext(), h5urlBean.getPic(), img5);
                    text5.setText(h5urlBean.getTitle());
                } else if (i == 5) {
                    http_layout6.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(getContext(), h5urlBean.getPic(), img6);
                    text6.setText(h5urlBean.getTitle());
                }
            }
        }
    }

    public void setCircleNum(int num, int type) {
        if (type == 1) {
            if (find_num.getVisibility() == View.VISIBLE) {
                return;
            }
            if (num != 0) {
                List<CircleNums> listAllparse = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", App.getInstance().myUserId, "0", "36");
                if (listAllparse.size() > 0) {
                    String fromuserimgurl = listAllparse.get(listAllparse.size() - 1).getFromuserimgurl();
                    GlideUtils.loadHeadCircularImage(getActivity(), fromuserimgurl, imgFriend);
                    imgFriend.setVisibility(View.VISIBLE);
                    find_news.setVisibility(View.VISIBLE);
                } else {
                    imgFriend.setVisibility(View.GONE);
                    find_news.setVisibility(View.GONE);
                }
            } else {
                imgFriend.setVisibility(View.GONE);
                find_news.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            find_news.setVisibility(View.GONE);
            imgFriend.setVisibility(View.GONE);
            if (num != 0) {
                find_num.setVisibility(View.VISIBLE);
                find_num.setText(num + "");
            } else {
                find_num.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.nearby_layout, R.id.scan_layout,R.id.circle_layout,R.id.yaoyiyao_layout,R.id.http_layout,R.id.http_layout1, R.id.http_layout2, R.id.http_layout3, R.id.http_layout4, R.id.http_layout5, R.id.http_layout6})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_layout:
                startActivity(CircleActivity.class);
                break;
            case R.id.yaoyiyao_layout:
                startActivity(ShakeActivity.class);
                break;
            case R.id.nearby_layout:
                startActivity(NearbyActivity.class);
                break;
            case R.id.http_layout:
                startActivity(ShangChenActivity.class);
                break;
            case R.id.http_layout1:
                String url = App.getInstance().h5UrlInfo.get(0).getUrl();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", App.getInstance().h5UrlInfo.get(0).getTitle());
                startActivity(ShangChenActivity.class, bundle);
                break;
            case R.id.http_layout2:
                String url2 = App.getInstance().h5UrlInfo.get(1).getUrl();
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", url2);
                bundle2.putString("title", App.getInstance().h5UrlInfo.get(1).getTitle());
                startActivity(ShangChenActivity.class, bundle2);
                break;
            case R.id.http_layout3:
                String url3 = App.getInstance().h5UrlInfo.get(2).getUrl();
                Bundle bundle3 = new Bundle();
                bundle3.putString("url", url3);
                bundle3.putString("title", App.getInstance().h5UrlInfo.get(2).getTitle());
                startActivity(ShangChenActivity.class, bundle3);
                break;
            case R.id.http_layout4:
                String url4 = App.getInstance().h5UrlInfo.get(3).getUrl();
                Bundle bundle4 = new Bundle();
                bundle4.putString("url", url4);
                bundle4.putString("title", App.getInstance().h5UrlInfo.get(3).getTitle());
                startActivity(ShangChenActivity.class, bundle4);
                break;
            case R.id.http_layout5:
                String url5 = App.getInstance().h5UrlInfo.get(4).getUrl();
                Bundle bundle5 = new Bundle();
                bundle5.putString("url", url5);
                bundle5.putString("title", App.getInstance().h5UrlInfo.get(4).getTitle());
                startActivity(ShangChenActivity.class, bundle5);
                break;
            case R.id.http_layout6:
                String url6 = App.getInstance().h5UrlInfo.get(5).getUrl();
                Bundle bundle6 = new Bundle();
                bundle6.putString("url", url6);
                bundle6.putString("title", App.getInstance().h5UrlInfo.get(5).getTitle());
                startActivity(ShangChenActivity.class, bundle6);
                break;
            case R.id.scan_layout:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getPersimmions();
                } else {
                    Intent intent = new Intent(getActivity(), CommonScanActivity.class);
                    intent.putExtra("ScanMode", 512);
                    startActivityForResult(intent, 0x14d);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_findfragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x14d && resultCode == 0x100) {
            String result = data.getStringExtra("destid");
            String newResult = result.length() >= 2 ? result.substring(2) : "";
            String flag = result.substring(0, 1);
            if (flag.equals("a")) {
                long friendId;
                try {
                    friendId = Long.parseLong(newResult);
                } catch (NumberFormatException e) {
                    showToast("无法识别的二维码");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("id", friendId);
                bundle.putInt("type", 0);
                startActivity(FriendDetailActivity.class, bundle);
                Log.e("AAAAAAAAAAAAA", "hhhhhhhhhhhhhhhhhhhhhhh");
            } else if (flag.equals("b")) {//群聊
                String userid = App.getInstance().myUserId;
                PGService.getInstance().getGroupById(newResult, userid).subscribe(new AbsAPICallback<ImGroupEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ToolsUtils.showToast(getActivity(), "网络异常");
                    }

                    @Override
                    public void onNext(ImGroupEntivity response) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("groupSeri", response);
                        bundle.putLong("groupid", response.getId());
                        startActivity(GroupDetailsActivity.class, bundle);
                    }
                });

            } else if (flag.equals("c")) {
                Intent payIntent = new Intent(getActivity(), PayActivity.class);
                payIntent.putExtra("money", newResult);
                startActivity(payIntent);
            } else if (flag.equals("d")) {
                Intent payIntent = new Intent(getActivity(), PayActivity.class);
                payIntent.putExtra("paymoney", newResult);
                startActivity(payIntent);
            } else {
                if (result.contains("http")) {//网址
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(result);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    showToast("无法识别的二维码");
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 动态申请相机和存储权限
     */
    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> pemissions = new ArrayList<String>();
            // 相机权限
            if (!addPermission(pemissions, Manifest.permission.CAMERA)) {
                showToast("请先允许相机使用权限");
            }
            // 读取存储权限
            if (!addPermission(pemissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showToast("请先允许读取内存权限");
            }
            if (pemissions.size() > 0) {
                requestPermissions(pemissions.toArray(new String[pemissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                Intent intent = new Intent(getActivity(), CommonScanActivity.class);
                intent.putExtra("ScanMode", 512);
                startActivityForResult(intent, 0x14d);
            }
        }
    }

    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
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
        switch (requestCode) {
            case 127:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                    if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                        ToolsUtils.showDialog(getContext(), "请在权限管理中允许本应用获取相应权限", "", "知道了", null, new ToolsUtils.DialogpositiveCLicklistener() {
                            @Override
                            public void onclick() {
                            }
                        });
                        photopermiss = false;
                    } else {
                        Intent intent = new Intent(getActivity(), CommonScanActivity.class);
                        intent.putExtra("ScanMode", 512);
                        startActivityForResult(intent, 0x14d);
                        photopermiss = true;
                    }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
