/*
 * Specializes ScanHandler's frame-by-frame decode loop for the QRIS scanner, so activity must be
 * an AcQrisActivity or the casts below throw. The base constructor already starts the preview and
 * asks for the first frame.
 */
package com.altador.transaction.qrpay;

import android.app.Activity;
import android.os.Message;

import com.altador.R;
import com.altador.transaction.qrpay.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.Map;

/**
 * The scan of AcQrisActivity: as ScanHandler, but the code goes to
 * AcQrisActivity.handleDecodeResult, and R.id.restart_preview starts a new scan.
 */
public final class QrisHandler extends ScanHandler {

    public QrisHandler(Activity activity, Collection<BarcodeFormat> decodeFormats,
                       Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(activity, decodeFormats, baseHints, characterSet, cameraManager);
    }

    @Override
    public void handleMessage(Message message) {
        // Handled ahead of super because ScanHandler drops every message while running is false,
        // which is the state after a code is found. Re-sending it during a scan is harmless, since
        // restartPreviewAndDecode does nothing while running.
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else {
            super.handleMessage(message);
        }
    }

    /**
     * Runs on the main thread, once per scan.
     */
    @Override
    protected void onDecoded(Result result) {
        ((AcQrisActivity) activity).handleDecodeResult(result);
    }

    @Override
    protected void refreshViewfinder() {
        ((AcQrisActivity) activity).refreshViewfinder();
    }
}
