package com.altador.transaction.qrpay.camera;

import android.app.Application;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Owns the device camera for the QR scanners: opens it on the preview surface, starts and stops the
 * preview and hands single preview frames (NV21, preview width and height) to a handler.
 */
public final class CameraManager {

    private Camera camera;
    private Camera.Size previewSize;
    private boolean previewing;

    /** The screens pass their application; the camera needs nothing from it. */
    public CameraManager(Application application) {
    }

    /**
     * Opens the back camera and shows its preview on the given surface. The scanners run in
     * portrait, so the preview is turned by 90 degrees.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            Camera theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No camera");
            }
            camera = theCamera;
        }
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
        previewSize = camera.getParameters().getPreviewSize();
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to the handler as a message with the given what, the frame's
     * bytes as obj and its width and height as arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            final Camera.Size size = previewSize;
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera theCamera) {
                    handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }
}
