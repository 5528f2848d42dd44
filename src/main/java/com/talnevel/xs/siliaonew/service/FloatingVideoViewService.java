/*
 * Shows an ongoing video call in a floating window. On first start it inflates a GLSurfaceView and
 * creates a full-size renderer on it. It detaches the call's renderers from the first video track
 * of both streams, attaches a new renderer to the remote track, and adds the view through
 * FloatingViewManager. Tapping the window reopens Maincallactivity with isflow set and stops the
 * service; an ImMessage of type 43 or 45 with content "2" also stops it. onDestroy removes the
 * window and undoes the EventBus registration made in onCreate.
 */
package com.talnevel.xs.siliaonew.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.talnevel.xs.R;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.callmain.Maincallactivity;
import com.talnevel.xs.siliaonew.callmain.ViopCall;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.floats.FloatingViewListener;
import com.talnevel.xs.siliaonew.floats.FloatingViewManager;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

public class FloatingVideoViewService extends Service implements FloatingViewListener {

    private static final String TAG = "FloatingVideoViewService";
    private String type;

    /**
     * Non-null while the window is shown, and used to tell a first start from a repeated one.
     */
    private FloatingViewManager mFloatingViewManager;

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
        // A repeated start while the window is up returns without rebuilding the view or the
        // renderers.
        if (this.mFloatingViewManager != null) {
            return Service.START_STICKY;
        }
        ViopCall.isflow = true;
        type = intent.getStringExtra("type");
        final LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dlg_video_window, null, false);
        GLSurfaceView videoView = (GLSurfaceView) view.findViewById(R.id.theVideo);
        VideoRendererGui.setView(videoView, new Runnable() {
            @Override
            public void run() {
            }
        });
        // VideoRendererGui takes positions in percent, so 0,0,100,100 fills the whole
        // GLSurfaceView.
        ViopCall.getInstance().adcalRender = VideoRendererGui.createGuiRenderer(0, 0, 100,
                100, RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);
        // Index 0 requires each stream to have at least one video track. Both old renderers are
        // detached from both tracks so that none keeps drawing into the call screen.
        ViopCall.getInstance().locastreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().localrenderer);
        ViopCall.getInstance().locastreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().adrenderer);
        ViopCall.getInstance().adstreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().adrenderer);
        ViopCall.getInstance().adstreams.videoTracks.get(0).removeRenderer(ViopCall.getInstance().localrenderer);
        // The new local renderer wraps localRender but is not attached to any track here, so only
        // the remote stream is drawn in the window.
        ViopCall.getInstance().localrenderer = new VideoRenderer(ViopCall.getInstance().localRender);
        ViopCall.getInstance().adrenderer = new VideoRenderer(ViopCall.getInstance().adcalRender);
        ViopCall.getInstance().adstreams.videoTracks.get(0).addRenderer(ViopCall.getInstance().adrenderer);
        // Sets the remote renderer to full size with mirroring turned off, overriding the mirror
        // flag it was created with.
        VideoRendererGui.update(ViopCall.getInstance().adcalRender, 0, 0,100, 100, RendererCommon.ScalingType.SCALE_ASPECT_FILL
                , false);
        final Intent resumeIntent = new Intent(this, Maincallactivity.class);
        resumeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resumeIntent.putExtra("isflow", true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(resumeIntent);
                // The service stops right after the activity is launched, and onDestroy then
                // removes the window.
                stopSelf();
            }
        });


        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        mFloatingViewManager = new FloatingViewManager(this, FloatingVideoViewService.this);
        final FloatingViewManager.Configs configs = new FloatingViewManager.Configs();
        // Example: on a 1080x1920 screen at density 3, the window starts at x=540, y=480 with
        // overMargin -24.
        configs.floatingViewX = metrics.widthPixels / 2;
        configs.floatingViewY = metrics.heightPixels / 4;
        configs.overMargin = -(int) (8 * metrics.density);
        this.mFloatingViewManager.addFloatingView(view, configs);
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Runs on the main thread. Content "2" on type 43 or 45 clears both call flags in App and
     * stops the service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getevent(ImMessage message) {
        if (null != message) {
            if ((message.getMessageType() == 43) | (message.getMessageType() == 45)) {
                if (message.getContent().equals("2")) {
                    ToolsUtils.showToast(this,"对方中断了您的视频通话");
                    App.iscallvideoing = false;
                    App.iscallvoiceing = false;
                    stopSelf();
                }
            }
        }
    }

    /**
     * Called by FloatingViewManager when the floating window is finished, and stops the service
     * through the same path as a tap.
     */
    @Override
    public void onFinishFloatingView() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // The window is removed before super.onDestroy, and the EventBus subscription is released
        // after it.
        destroyFloatingView();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void destroyFloatingView() {
        if (this.mFloatingViewManager != null) {
            this.mFloatingViewManager.removeAllFloatingView();
            this.mFloatingViewManager = null;
        }
    }
}
