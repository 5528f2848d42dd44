// Stand-in for the Rongxin silent liveness SDK (com.rongxin), a camera face check that can't be had here.
package com.rongxin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

/**
 * No camera or face model here: the page offers a "start" button; with the camera permission a
 * press stores a generated face image in SilentLivenessImageHolder and reports success, without it
 * reports onNoPermission.
 */
public class SilentLivenessFragment extends Fragment {
    private RongxinBodyCheckCallBack callBack;

    public static SilentLivenessFragment newInstance(RongxinBodyCheckCallBack callBack) {
        SilentLivenessFragment fragment = new SilentLivenessFragment();
        fragment.callBack = callBack;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        Button start = new Button(requireContext());
        start.setText("开始检测");
        start.setOnClickListener(v -> check());
        root.addView(start, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    private void check() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            callBack.onNoPermission();
            return;
        }
        Bitmap face = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(face);
        canvas.drawColor(Color.LTGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFE0B090);
        canvas.drawOval(90, 120, 390, 520, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        face.recycle();
        SilentLivenessImageHolder.setImageData(out.toByteArray());
        callBack.onSdkSuccess();
    }

    @Override
    public void onPause() {
        super.onPause();
        callBack.onActivityOnPause();
    }
}
