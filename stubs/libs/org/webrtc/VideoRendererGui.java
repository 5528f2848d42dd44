// Stand-in for org.webrtc.VideoRendererGui (libjingle): keeps each renderer's area (percent of the GL view);
// with no native library it draws no frames.
package org.webrtc;

import android.opengl.GLSurfaceView;

public class VideoRendererGui {
    static class GuiRenderer implements VideoRenderer.Callbacks {
        int x, y, width, height;
        RendererCommon.ScalingType scalingType;
        boolean mirror;
    }

    /**
     * Calls back at once and leaves the view untouched; libjingle installs its renderer on the
     * view and calls back once the EGL context exists.
     */
    public static void setView(GLSurfaceView view, Runnable eglContextReadyCallback) {
        if (eglContextReadyCallback != null) {
            eglContextReadyCallback.run();
        }
    }

    public static VideoRenderer.Callbacks createGuiRenderer(int x, int y, int width, int height,
                                                           RendererCommon.ScalingType scalingType, boolean mirror) {
        GuiRenderer renderer = new GuiRenderer();
        update(renderer, x, y, width, height, scalingType, mirror);
        return renderer;
    }

    public static void update(VideoRenderer.Callbacks renderer, int x, int y, int width, int height,
                              RendererCommon.ScalingType scalingType, boolean mirror) {
        GuiRenderer gui = (GuiRenderer) renderer;
        gui.x = x;
        gui.y = y;
        gui.width = width;
        gui.height = height;
        gui.scalingType = scalingType;
        gui.mirror = mirror;
    }
}
