package com.altador.transaction.qrpay;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.altador.transaction.qrpay.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan of AcQRPayActivity: starts the preview, asks the camera for one frame at a time,
 * decodes it with zxing on a background thread and hands the first code found to
 * AcQRPayActivity.handleResult on the main thread. A frame without a code asks for the next one.
 */
public class ScanHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    protected final Activity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private boolean running;

    public ScanHandler(Activity activity, Collection<BarcodeFormat> decodeFormats,
                       Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // Without formats the reader tries every format it knows.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };

        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    /** Runs on the decode thread; reports the result or the miss to the main thread. */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // No code in this frame.
        } finally {
            reader.reset();
        }
        if (result != null) {
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(DECODE_FAILED);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            // One result per scan: no further frame is asked for until the preview restarts.
            running = false;
            onDecoded((Result) message.obj);
        } else if (message.what == DECODE_FAILED) {
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    protected void onDecoded(Result result) {
        ((AcQRPayActivity) activity).handleResult(result);
    }

    protected void refreshViewfinder() {
        ((AcQRPayActivity) activity).refreshViewfinder();
    }

    protected void restartPreviewAndDecode() {
        if (!running) {
            running = true;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            refreshViewfinder();
        }
    }

    /** Stops the preview and the decode thread and drops every pending message. */
    public void quit() {
        running = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits briefly for a decode in progress.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeCallbacksAndMessages(null);
    }
}
