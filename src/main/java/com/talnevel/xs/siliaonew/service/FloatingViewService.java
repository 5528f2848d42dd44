/*
 * A started service puts a timer view into a floating window and redraws the elapsed time once a
 * second on a main-thread handler. The view's click, a remote hang-up event and the floating
 * manager's finish callback all end in stopSelf. onDestroy is the single teardown path: it cancels
 * the tick, removes the window and drops the EventBus registration that onCreate made.
 */
package com.talnevel.xs.siliaonew.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.callmain.Maincallvoiceactivity;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.floats.FloatingViewListener;
import com.talnevel.xs.siliaonew.floats.FloatingViewManager;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音通话的悬浮窗：显示通话时长(从 lasttime 接着计)，点击回到语音通话界面
 */
public class FloatingViewService extends Service implements FloatingViewListener {

    private FloatingViewManager mFloatingViewManager;
    /**
     * Created while the service is constructed on the main thread, so tick runs there and may
     * update tvTime directly.
     */
    private final Handler handler = new Handler();
    private TextView tvTime;
    /**
     * The elapsedRealtime value at which the call would have started. Example: at elapsed time
     * 500000 with lasttime 65000, startTime is 435000, and the first tick passes 65000 ms to
     * getMsTime.
     */
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tvTime.setText(TimeUtil.getMsTime(SystemClock.elapsedRealtime() - startTime));
            // Re-posts itself indefinitely; only removeCallbacks in onDestroy stops the loop.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while the window exists returns at once, so it neither adds another view
        // nor resets startTime.
        if (this.mFloatingViewManager != null) {
            return Service.START_STICKY;
        }
        // When lasttime is missing the default is 0, so the count starts from zero.
        startTime = SystemClock.elapsedRealtime() - intent.getLongExtra("lasttime", 0);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_voice_window, null, false);
        tvTime = (TextView) view.findViewById(R.id.tv_call_time);
        // Posted at once, after tvTime is assigned, so the time shows without waiting a second.
        handler.post(tick);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resumeIntent = new Intent(FloatingViewService.this, Maincallvoiceactivity.class);
                resumeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The elapsed milliseconds go as a String under "time" so the call screen can keep
                // counting from the same point. stopSelf then removes the window through
                // onDestroy.
                resumeIntent.putExtra("time", String.valueOf(SystemClock.elapsedRealtime() - startTime));
                App.getInstance().isBackTask = false;
                startActivity(resumeIntent);
                stopSelf();
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        mFloatingViewManager = new FloatingViewManager(this, this);
        FloatingViewManager.Configs configs = new FloatingViewManager.Configs();
        // Example: on a 1080x1920 screen with density 3, the view starts at x 540, y 480, with
        // overMargin -24.
        configs.floatingViewX = metrics.widthPixels / 2;
        configs.floatingViewY = metrics.heightPixels / 4;
        configs.overMargin = -(int) (8 * metrics.density);
        // The manager was given this service as its listener, so its finish callback lands in
        // onFinishFloatingView.
        mFloatingViewManager.addFloatingView(view, configs);
        return Service.START_REDELIVER_INTENT;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getevent(ImMessage message) {
        // Only content "2" on type 43 (voice) or 45 (video) ends the window, and it clears both
        // call flags. Every other message is ignored.
        if (message != null && (message.getMessageType() == 43 || message.getMessageType() == 45)
                && "2".equals(message.getContent())) {
            ToolsUtils.showToast(this, "对方中断了您的语音通话");
            App.iscallvideoing = false;
            App.iscallvoiceing = false;
            stopSelf();
        }
    }

    @Override
    public void onFinishFloatingView() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // The tick is cancelled before the window is removed, so it cannot fire against a detached
        // view.
        handler.removeCallbacks(tick);
        if (this.mFloatingViewManager != null) {
            this.mFloatingViewManager.removeAllFloatingView();
            this.mFloatingViewManager = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
