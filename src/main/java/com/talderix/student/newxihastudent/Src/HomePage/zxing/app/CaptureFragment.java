/*
 * Runs a camera preview and decodes QR codes from its frames with ZXing. The camera is opened in
 * onResume and released in onPause, while the preview surface arrives through the SurfaceHolder
 * callbacks. Either can come first, so whichever finds the other ready starts the preview. On the
 * first successful decode, onPreviewFrame ends scanning for good: it sets decoded, closes the
 * camera and navigates to LoginEcoach.
 */
package com.talderix.student.newxihastudent.Src.HomePage.zxing.app;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;
import com.talderix.student.newxihastudent.CommonClass.BasicFragment;
import com.talderix.student.newxihastudent.CommonClass.UIHelper;
import com.talderix.student.newxihastudent.R;
import com.talderix.student.newxihastudent.Src.HomePage.Fragment.LoginEcoach;

import java.io.IOException;

/**
 * Scan page: shows the camera preview and looks for a QR code in each preview frame. The first code
 * read is split at "," into its parts, and this page gives way to LoginEcoach with them (the first
 * part carries the kind: e-coach, timing, simulator or school binding).
 */
public class CaptureFragment extends BasicFragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * String.split treats this as a regex, in which a comma has no special meaning. Trailing empty
     * parts are dropped, so "a,b," gives two parts.
     */
    private static final String PartSeparator = ",";

    private Camera camera;
    private boolean surfaceReady;
    /**
     * Set once a code is read. It stops later frames from being decoded and keeps onResume from
     * reopening the camera.
     */
    private boolean decoded;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    public View bindView() {
        getTitleLabel().setText("扫一扫");
        View view = layoutView(R.layout.fragment_capture);
        ((SurfaceView) view.findViewById(R.id.capture_preview)).getHolder().addCallback(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera != null || decoded) {
            return;
        }
        try {
            // Camera.open returns the first back-facing camera, or null when there is none. It
            // throws when the camera is busy or fails, and both cases end in the toast below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            UIHelper.ToastMessage(getContext(), "无法打开相机");
            return;
        }
        // Rotates only the displayed preview to portrait; frames passed to onPreviewFrame stay in
        // the camera's own orientation.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        if (surfaceReady) {
            startPreview(((SurfaceView) getView().findViewById(R.id.capture_preview)).getHolder());
        }
    }

    @Override
    public void onPause() {
        closeCamera();
        super.onPause();
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no further frames reach onPreviewFrame
            // from a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            UIHelper.ToastMessage(getContext(), "无法打开相机");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Recorded so that onResume can start the preview when the surface was created first.
        surfaceReady = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /** A preview frame (NV21: its first width*height bytes are the brightness of each pixel). */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (decoded) {
            return;
        }
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        // Wraps the whole frame with no crop and no mirroring; only the luminance plane is read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Set before anything else, so frames already queued return at once.
            decoded = true;
            closeCamera();
            pop();
            push(new LoginEcoach(result.getText().split(PartSeparator)));
        } catch (ReaderException e) {
            // No readable code in this frame: wait for the next one.
        } finally {
            // QRCodeReader keeps state between decodes, so it is reset after every attempt,
            // whether it succeeded or not.
            reader.reset();
        }
    }
}
