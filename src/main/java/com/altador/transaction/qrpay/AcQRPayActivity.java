/*
 * Runs a camera barcode scanner for QR payment and starts the payment request once a code is read.
 * onResume builds a new CameraManager and then either opens the camera at once, when hasSurface
 * says the preview surface still exists, or waits for surfaceCreated; initCamera opens the driver
 * and creates the ScanHandler. A result passed to handleResult is kept in resultText, scanning is
 * stopped through onPause, and sendQrPayStep1 goes out over the socket. When the qrpKeyword reply
 * arrives, notifySuccess decodes resultText with the reply's terminal id and opens
 * AcQRPayActivity2, or shows a dialog whose action 4097 restarts the scanner through onResume.
 */
package com.altador.transaction.qrpay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.PrefsHelper;
import com.altador.R;
import com.altador.transaction.AcQRPayActivity2;
import com.altador.transaction.qrpay.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.model.Payload;
import app.payment.response.QrPaymentResponse;
import app.progress.ProgressHelper;
import app.util.CodeUtils;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public final class AcQRPayActivity extends BaseNavActivity implements
        SurfaceHolder.Callback {

    private static final String TAG = AcQRPayActivity.class.getSimpleName();

    private CameraManager cameraManager;
    private ScanHandler scanHandler;
    private ViewfinderView viewfinderView;
    private TextView statusView;
    /**
     * True only between surfaceCreated and surfaceDestroyed. onResume reads it to choose between
     * opening the camera now and waiting for the callback, and onPause reads it to decide whether
     * to remove the callback.
     */
    private boolean hasSurface;
    /**
     * decodeFormats and characterSet are reset on each onResume, and all three are handed
     * unchanged to the ScanHandler that initCamera creates.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType,?> decodeHints;
    private String characterSet;
    private InactivityTimer inactivityTimer;

    /**
     * Text of the last scanned code. It must outlive the request, because it is decoded only in
     * notifySuccess once the reply comes back; before any scan it is null.
     */
    CharSequence resultText;

    private QrPaymentResponse qrPaymentResponse;

    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                // Use finish() to trigger onDestroy -> cleanup
                finish();
            }
        });
        builder.show();
    }

    private void showDefaultStatus() {
        statusView.setText(R.string.msg_default_status);
        statusView.setVisibility(View.VISIBLE);
        viewfinderView.setVisibility(View.VISIBLE);
    }

    /**
     * Requires a non-null holder, or it throws IllegalStateException. If the camera is already
     * open it returns at once and keeps the current handler. On an IOException or RuntimeException
     * no handler is created, the error dialog is shown and scanning does not start.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // onResume nulls scanHandler, so each resume that reaches this point builds a fresh
            // handler.
            if (scanHandler == null) {
                scanHandler = new ScanHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraErrorDialog();
        }
    }

    private void positionStatusView(TextView textView) {
        Display display = getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        // Multiplying before dividing keeps integer precision: on a 1080 px wide display the side
        // margins are 1080 * 5 / 100 = 54 px and the bottom margin is 1080 * 20 / 100 = 216 px.
        int margin = displayWidth * 5 / 100;
        int advanceMargin = displayWidth * 20 / 100;
        params.setMargins(margin, 0, margin, advanceMargin);
        textView.setLayoutParams(params);
    }

    public void refreshViewfinder(){
        viewfinderView.redraw();
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Null until initCamera succeeds, and null again after onPause quits the handler.
     */
    public Handler getHandler() {
        return scanHandler;
    }

    ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * super runs first for every code. For 4097, the code of the wrong-format dialog, onResume is
     * called directly to rebuild the camera and restart the scanning that handleResult stopped,
     * and then the dialogs and progress are closed.
     */
    @Override
    public void onDialogAction(int actionCode, Object dataObject) {
        super.onDialogAction(actionCode, dataObject);

        switch (actionCode) {
            case 4097:
                ProgressHelper.show(this, getString(R.string.loading), this);
                onResume();
                DialogHelper.dismissDialogs();
                ProgressHelper.dismiss();
        }
    }

    /**
     * A valid barcode has been found; requests the QR payment data for it.
     *
     * @param result The contents of the barcode.
     */
    public void handleResult(Result result) {
        inactivityTimer.onActivity();

        resultText = result.getText();
        // Called directly to stop scanning while the request is pending: the handler is quit and
        // nulled and the camera is closed.
        onPause();

        // Without a connection the scan is dropped, and onResume restarts the scanner at once.
        if (!checkConnectionState()) {
            onResume();
            return;
        }
        // Without a client this only connects and restarts scanning; the QR request is not sent from here.
        if (AppRuntime.socketClient != null){
            ProgressHelper.show(this, "Loading", this);
            // The request carries no scanned text; resultText stays in the field until
            // notifySuccess decodes it.
            AppRuntime.socketClient.sendQrPayStep1();

        }else{
            AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
            onResume();
        }

    }

    @Override
    public void onSessionEvent(int eventCode, Object additional) {
        super.onSessionEvent(eventCode, additional);
    }

    @Override
    public void notifySuccess(final Payload payload, final Object additional) {
        // super sees every payload first, including the qrpKeyword reply handled below; only that
        // tag triggers more work here.
        super.notifySuccess(payload, additional);

        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (payload.getTag().equals(PaymentSocketThread.qrpKeyword)){
                    qrPaymentResponse = (QrPaymentResponse) payload;

                    String plainQr = null;

                    DebugLog.info("****** raw plainQr = " + resultText);

                    try {
                        // The scanned text is decoded against the reply's terminal id. A null
                        // result and any exception, including a NullPointerException when
                        // resultText was never set, both end in the wrong-format dialog with
                        // action 4097.
                        plainQr = CodeUtils.decodeLookup(qrPaymentResponse.getTerminalId(), resultText.toString());
                        if (null != plainQr) {

                            // The reply is passed through AppRuntime.cachedObjectA, and the
                            // decoded text travels as the qrdata extra.
                            AppRuntime.cachedObjectA = qrPaymentResponse;
                            Intent intent = new Intent(AcQRPayActivity.this, AcQRPayActivity2.class);
                            intent.putExtra("qrdata", plainQr);
                            startActivity(intent);
                        } else {
                            ProgressHelper.dismiss();
                            DialogHelper.showOneButtonDialog(AcQRPayActivity.this, 4097,
                                    getString(R.string.app_name), getString(R.string.msg_wrong_qr_format),
                                    PrefsHelper.getAppContext().getString(R.string.ok), AcQRPayActivity.this);
                        }
                    } catch (Exception e) {

                        ProgressHelper.dismiss();
                        DialogHelper.showOneButtonDialog(AcQRPayActivity.this, 4097,
                                getString(R.string.app_name), getString(R.string.msg_wrong_qr_format),
                                PrefsHelper.getAppContext().getString(R.string.ok), AcQRPayActivity.this);
                    }


                }

            }
        });



    }

    @Override
    public void onDialogDismiss(int actionCode, Object dataObject) {
        super.onDialogDismiss(actionCode, dataObject);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Finishes without calling super; onKeyDown also routes the back key here.
     */
    @Override
    public synchronized void onBackPressed() {
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupActivity(savedInstanceState, R.layout.l_qrscan);

        // The screen stays on while this window is shown, so the display does not time out during
        // a scan.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        hasSurface = false;
        // Created once here and shut down only in onDestroy; onPause and onResume just pause and
        // resume it.
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // After onBackPressed the switch breaks to super.onKeyDown, so the back key still
                // reaches the base handling; camera and focus keys return true and go no further.
                onBackPressed();
                break;
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The handler is quit and nulled before the camera closes, so initCamera builds a new one
        // on the next resume.
        if (scanHandler != null) {
            scanHandler.quit();
            scanHandler = null;
        }
        inactivityTimer.onPause();
        cameraManager.closeDriver();
        // When no surface exists, the callback added in onResume is still pending; removing it
        // stops a surface created during the pause from opening the camera.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager is made on every resume, replacing the one closed in onPause, and
        // the viewfinder is pointed at the new one.
        cameraManager = new CameraManager(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        statusView = (TextView) findViewById(R.id.status_view);
        positionStatusView(statusView);

        scanHandler = null;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        showDefaultStatus();
        inactivityTimer.onResume();

        Intent intent = getIntent();
        decodeFormats = null;
        characterSet = null;

        if (intent != null) {
            // characterSet becomes the intent's CHARACTER_SET extra, or stays null when that extra
            // is absent.
            characterSet = intent.getStringExtra("CHARACTER_SET");
        }

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore surfaceCreated() won't be called, so init the
            // camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_qrpay));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
        // surface that is gone.
        hasSurface = false;

    }


}
