/*
 * Handles JPush broadcast intents. onReceive reads the extras, ignores every action when the
 * "notify_switch" preference is false (default true), and otherwise sends the intent to one of
 * three handlers by action. A received notification has its extra JSON parsed into Jpushdata; its
 * messageType is stored in App, and for types 44 or 42 SplashActivity is launched. An opened
 * notification has the same extra JSON parsed as a JpushMessageBean or a JpushBean, chosen by
 * alert type, and opens the chat page or a bill detail screen. Custom messages are only logged.
 */
package com.talnevel.xs.siliaonew.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.talnevel.xs.core.data.SpHelper;
import com.talnevel.xs.core.ui.MainCoreActivity;
import com.talnevel.xs.core.ui.SplashActivity;
import com.talnevel.xs.core.ui.bill.BillDetailActivity;
import com.talnevel.xs.core.utils.KLog;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.bean.JpushBean;
import com.talnevel.xs.siliaonew.bean.JpushMessageBean;
import com.talnevel.xs.siliaonew.entities.Jpushdata;
import com.yuyh.library.utils.StringUtils;

public class Mypushreceiver extends BroadcastReceiver {

    private static final String TAG = "TalkReceiver";
    /**
     * Fetched on the first broadcast and then kept on this receiver instance.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        // The preference check comes before the action dispatch, so with the switch off even
        // registration broadcasts are dropped, not only notifications.
        if(!SpHelper.INSTANCE.getBoolean("notify_switch", true)){
            return;
        }
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            KLog.d(TAG, "JPush用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            KLog.d(TAG, "接受到推送下来的自定义消息");
            processCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            KLog.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            KLog.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);
        } else {
            KLog.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Logs the body and returns early on an empty title; no code follows that check, so a
     * non-empty title also ends here with no further effect.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        //接收方
        String title = bundle.getString("cn.jpush.android.TITLE");
        KLog.i(TAG, "收到自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
        if (StringUtils.isEmpty(title)) {
            KLog.w(TAG, "Unexpected: empty title (friend). Give up");
            return;
        }
    }

    /**
     * The extras JSON is logged and parsed, and its messageType is copied into App.messageType for
     * other code to read.
     */
    private void receivingNotification(Context context, Bundle bundle) {

        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String alert = bundle.getString("cn.jpush.android.ALERT");
        KLog.i(TAG, "receivingNotification: 接收到通知：" + bundle.toString() + "\n" + alert + "\n" + title);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        KLog.i(TAG, "receivingNotification: 附加字段：" + bundle.getString("extras") + "\n" + extras);
        Gson gson = new Gson();
        int messageType = 0;
        try {
            // Gson returns null for null input, so missing extras make getMessageType throw. The
            // empty catch swallows that and any malformed JSON, leaving App.messageType unchanged
            // and starting nothing.
            Jpushdata jpushdata = gson.fromJson(extras, Jpushdata.class);
            messageType = jpushdata.getMessageType();
            App.messageType = messageType;
            if (messageType == 44 | messageType == 42) {
                // Started from the application context, which is not an Activity, so
                // FLAG_ACTIVITY_NEW_TASK is required.
                Intent it = new Intent(App.getInstance(), SplashActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(it);
            }
        } catch (Exception e) {

        }
    }

    //提示完毕后跳转
    private void openNotification(Context context, Bundle bundle) {
        // Opening a notification picks the target screen by the alert type string.
        Log.i(TAG, "openNotification: 打开通知：");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        // The returned value is discarded, so this call has no effect on the rest of the method.
        bundle.getString("extras");
        String alertType = bundle.getString("cn.jpush.android.ALERT_TYPE");
        Log.i(TAG, "openNotification: 打开通知里的附加字段：" + extras);
        Gson gson = new Gson();
        try {
            //当alertType==-1时，提示有新消息
            switch (alertType) {
                // For alert type "-1" the extras are read as a JpushMessageBean, and
                // MainCoreActivity is opened on page 2 with the sender's userId. A null alertType
                // makes the string switch throw, and the catch below logs it.
                case "-1":
                    JpushMessageBean jpushbodybean = gson.fromJson(extras, JpushMessageBean.class);
                    int userId = jpushbodybean.getUserId();
                    Intent it = new Intent(App.getInstance(), MainCoreActivity.class);
                    it.putExtra("userId", userId);
                    it.putExtra("page",2);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getInstance().startActivity(it);
                    break;
                // Any other alert type treats the extras as a bill notice and passes its type and
                // tradeNo to BillDetailActivity.
                default:
                    JpushBean jpushBean = gson.fromJson(extras, JpushBean.class);
                    // Reuses the it variable declared in the "-1" case, because all cases of a
                    // switch share one scope.
                    it = new Intent(App.getInstance(), BillDetailActivity.class);
                    it.putExtra("type", jpushBean.getType());
                    it.putExtra("tradeNo", jpushBean.getTradeNo());
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getInstance().startActivity(it);
                    break;
            }
        } catch (Exception e) {
            // Parse errors and null beans are logged here instead of being rethrown, so the
            // broadcast still completes.
            Log.i(TAG, "openNotification: ", e);
        }
    }

}
