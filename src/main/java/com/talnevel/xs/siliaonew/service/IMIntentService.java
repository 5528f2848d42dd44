/*
 * Keeps the IM socket alive with a heartbeat loop on the IntentService worker thread while holding
 * a partial wake lock. Every 8 seconds it emits a "heart" event carrying a type-31 message with
 * the user's id. If App.socket is missing or disconnected, it closes and clears the socket and has
 * App build a new one. The loop exits only once App.isManualLogout is true; onDestroy then
 * releases the lock and, unless the logout was manual, kills the process.
 */
package com.talnevel.xs.siliaonew.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.UserEntivity;
import com.talnevel.xs.siliaonew.utils.IMMessageToJson;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;

public class IMIntentService extends IntentService {

    private UserEntivity userEntivity;
    private Activity activity;
    /**
     * Static, so one lock is shared by all callers; acquireWakeLock does nothing while a lock is
     * held, and releaseWakeLock clears it for the next acquire.
     */
    static PowerManager.WakeLock mWakeLock;

    public static void acquireWakeLock(Context context) {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial lock keeps the CPU running with the screen off, so the sleeps and
            // heartbeats continue.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "WakeLock");
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        }
    }

    public static void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    public IMIntentService() {
        super("IMIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        acquireWakeLock(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ImMessage message = new ImMessage();
        message.setDevType(1);
        message.setMessageType(31);
        userEntivity = ToolsUtils.getUser();
        if (null != userEntivity) {
            message.setFromid(userEntivity.getId());
        }
        // onHandleIntent returns only on logout, so later start intents wait in the queue behind
        // this loop.
        while (true) {
            if (App.isManualLogout) {
                break;
            }
            try {
                // The logout flag is checked before the sleep, so a logout during the sleep can
                // still allow one more heartbeat; a reconnect is guarded again below.
                Thread.sleep(8000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if((App.socket!=null) && (App.socket.connected())) {
                    App.socket.emit("heart", IMMessageToJson.changeJSONObject(message));
            }else{
                if(App.socket != null) {
                    App.socket.close();
                }
                App.socket = null;
                if(!App.isManualLogout) {
                    Log.i("info","心跳链接");
                    App.getInstance().initSocket(App.imIpAfterReady, App.tokenAfterReady);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWakeLock();
        if(!App.isManualLogout) {
            // Reached only when the service ends without a manual logout, and ends the whole app
            // process.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
