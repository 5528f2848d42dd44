/*
 * Runs the back camera preview on a SurfaceView and takes one JPEG when the button is tapped,
 * handing it over through CameraResult. The camera is opened when the surface is created and
 * released when the surface is destroyed or the screen is finishing.
 */
package com.talnevel.camera;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talnevel.xs.R;

import java.io.IOException;

/**
 * Landscape camera for ID and bank card photos. Shows the hints "left_msg" and "right_msg" beside
 * the preview; the photo taken goes into CameraResult and the screen closes with RESULT_OK.
 */
public class AuthCameraActivity extends Activity implements SurfaceHolder.Callback {

    private Camera camera;
    private View takeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's SurfaceView gets this activity as its callback just below, so the camera
        // opens only once that surface exists.
        setContentView(R.layout.activity_auth_camera);
        ((TextView) findViewById(R.id.tv_auth_camera_left)).setText(getIntent().getStringExtra("left_msg"));
        ((TextView) findViewById(R.id.tv_auth_camera_right)).setText(getIntent().getStringExtra("right_msg"));
        ((SurfaceView) findViewById(R.id.sv_auth_camera)).getHolder().addCallback(this);
        takeButton = findViewById(R.id.btn_auth_camera_take);
        takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Camera.open() returns null when there is no back-facing camera; throwing sends that
            // case down the same error path as the exceptions.
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when listed, since setParameters rejects an unsupported
            // value with a RuntimeException.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // On any failure the message is shown, whatever was opened is released and the screen
            // closes without RESULT_OK.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Released here so the camera is free while the screen is hidden; surfaceCreated opens it
        // again when the surface returns.
        releaseCamera();
    }

    private void takePicture() {
        if (camera == null) {
            return;
        }
        // Disabled so a second tap cannot start another capture before this one reports back.
        takeButton.setEnabled(false);
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                // The third callback of takePicture receives JPEG data; it is stored before finish
                // so the opener can read it once RESULT_OK arrives.
                CameraResult.bytes = data;
                CameraResult.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                CameraResult.base64 = Base64.encodeToString(data, Base64.NO_WRAP);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases early when leaving for good; releaseCamera nulls the field, so the later
        // surfaceDestroyed call does nothing.
        if (isFinishing()) {
            releaseCamera();
        }
    }
}
