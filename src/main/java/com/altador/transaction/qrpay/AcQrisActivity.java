/*
 * Scans a QRIS code with the camera and sends its text straight to the payment socket. onResume
 * makes a new CameraManager and opens the camera either now or in surfaceCreated; initCamera
 * creates the QrisHandler, and onPause quits that handler and closes the camera.
 * handleDecodeResult stops scanning and sends the scanned text with sendQrisStep1, or shows a
 * wrong-format dialog with action 4097 on failure. notifySuccess checks the qrisKeyword reply's
 * description and the camera permission before caching the reply and opening AcQrisActivity2.
 * Action 4097 restarts scanning through onResume.
 */
package com.altador.transaction.qrpay;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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
import com.altador.transaction.AcQrisActivity2;
import com.altador.transaction.qrpay.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.model.Payload;
import app.payment.response.QrisResponse;
import app.progress.ProgressHelper;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public final class AcQrisActivity extends BaseNavActivity implements SurfaceHolder.Callback {

    private static final String TAG = AcQrisActivity.class.getSimpleName();

    private CameraManager cameraManager;
    private QrisHandler qrisHandler;
    private ViewfinderView viewfinderView;
    private TextView statusView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; onResume and onPause both branch on
     * it.
     */
    private boolean hasSurface;
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType,?> decodeHints;
    private String characterSet;
    private InactivityTimer inactivityTimer;

    /**
     * Scanned text of the last result; here it is sent with the request itself rather than decoded
     * after the reply.
     */
    private String resultText;


    QrisResponse qrisResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupActivity(savedInstanceState, R.layout.l_qrscan);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        statusView = (TextView) findViewById(R.id.status_view);
        positionStatusView(statusView);

        // Nulled so that initCamera builds a new QrisHandler for this resume.
        qrisHandler = null;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        showDefaultStatus();
        inactivityTimer.onResume();

        Intent intent = getIntent();
        decodeFormats = null;
        characterSet = null;

        if (intent != null) {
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
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
            // Camera and focus keys return true, so they are consumed here.
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Quit before the camera closes and then nulled, so the next initCamera starts a new
        // handler.
        if (qrisHandler != null) {
            qrisHandler.quit();
            qrisHandler = null;
        }
        inactivityTimer.onPause();
        cameraManager.closeDriver();
        // The callback is still waiting only when no surface exists; removing it stops a surface
        // created during the pause from opening the camera.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    /**
     * Finishes without calling super; the back key from onKeyDown lands here before
     * super.onKeyDown runs.
     */
    @Override
    public synchronized void onBackPressed() {
        finish();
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
        setNavBarTitle(getString(R.string.back), getString(R.string.title_qris));
    }

    /**
     * Throws IllegalStateException for a null holder and returns at once if the camera is already
     * open. A failure of either kind while opening leaves qrisHandler null and shows the error
     * dialog, which finishes the activity.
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
            if (qrisHandler == null) {
                qrisHandler = new QrisHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraErrorDialog();
        }
    }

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

    private void positionStatusView(TextView textView) {
        Display display = getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        // On a 720 px wide display: side margins 720 * 5 / 100 = 36 px, bottom margin 720 * 20 /
        // 100 = 144 px.
        int margin = displayWidth * 5 / 100;
        int advanceMargin = displayWidth * 20 / 100;
        params.setMargins(margin, 0, margin, advanceMargin);
        textView.setLayoutParams(params);
    }

    public void refreshViewfinder() {
        viewfinderView.redraw();
    }

    /**
     * Asks the handler to restart the preview after the given delay and shows
     * the default status.
     *
     * @param delayMS delay in milliseconds
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (qrisHandler != null) {
            // The handler receives R.id.restart_preview after delayMS; with no handler, only the
            // status is reset.
            qrisHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        showDefaultStatus();
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Null before initCamera succeeds and after onPause.
     */
    public Handler getHandler() {
        return qrisHandler;
    }

    ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then rejects it with
        // IllegalStateException.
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
        // Cleared so the next onResume installs the callback rather than opening the camera on a
        // destroyed surface.
        hasSurface = false;

    }

    /**
     * Takes a decoded result, stops scanning and sends its text. onPause runs before the
     * connection check, so each path then either sends the request, calls onResume, or shows the
     * 4097 dialog whose action calls onResume.
     */
    public void handleDecodeResult(Result result) {

        inactivityTimer.onActivity();

        // The progress dialog goes up before the checks and is dismissed on each path that does
        // not send the request.
        ProgressHelper.show(this, "Loading", this);
        resultText = String.valueOf(result.getText());
        try {
            if (null != resultText) {

                onPause();
                // No connection: the progress closes and scanning restarts at once, dropping this
                // result.
                if (!checkConnectionState()) {
                    ProgressHelper.dismiss();
                    onResume();
                    return;
                }
                if (AppRuntime.socketClient != null){
                    ProgressHelper.show(this, "Loading", this);
                    // Unlike sendQrPayStep1, this request takes the scanned text as its argument.
                    AppRuntime.socketClient.sendQrisStep1(resultText);

                }else{
                    // Without a client this only connects and restarts scanning; resultText is not
                    // sent from here.
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                    ProgressHelper.dismiss();
                    onResume();
                }

            } else {

                onPause();
                ProgressHelper.dismiss();
                DialogHelper.showOneButtonDialog(AcQrisActivity.this, 4097,
                        getString(R.string.app_name), getString(R.string.msg_wrong_qr_format),
                        PrefsHelper.getAppContext().getString(R.string.ok), AcQrisActivity.this);
                restartPreviewAfterDelay(2500L);
            }
        } catch (Exception e) {

            onPause();
            ProgressHelper.dismiss();
            DialogHelper.showOneButtonDialog(AcQrisActivity.this, 4097,
                    getString(R.string.app_name), getString(R.string.msg_wrong_qr_format),
                    PrefsHelper.getAppContext().getString(R.string.ok), AcQrisActivity.this);
            restartPreviewAfterDelay(2500L);
        }


    }


    /**
     * super runs first for every code. 4097, the action of every error dialog in this class,
     * restarts scanning by calling onResume directly and then closes the dialogs and progress.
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

    @Override
    public void onSessionEvent(int eventCode, Object additional) {
        super.onSessionEvent(eventCode, additional);
    }

    /**
     * Only the qrisKeyword reply is handled here, and it is not passed to super; every other tag
     * goes to super alone.
     */
    @Override
    public void notifySuccess(final Payload payload, Object additional) {

        if ((payload.getTag().equals(PaymentSocketThread.qrisKeyword))) {
            qrisResponse = (QrisResponse) payload;

            // Null is checked before equals, so a missing description cannot throw; both null and
            // empty show the e_null_string dialog, and no screen opens.
            if (null == qrisResponse.getDescription() || qrisResponse.getDescription().equals("")) {

                ProgressHelper.dismiss();
                // Only the dialog is posted to the handler; the progress is dismissed before
                // posting.
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.showOneButtonDialog(AcQrisActivity.this, 4097,
                                getString(R.string.app_name), getString(R.string.e_null_string),
                                AcQrisActivity.this.getString(R.string.ok), AcQrisActivity.this);
                    }
                });



            } else {

                // Camera permission is checked before the next screen opens. If it is not granted,
                // the progress closes and the permission is requested with request code 4; no
                // screen starts, and the reply stays only in qrisResponse.
                String[] permission = new String[]{Manifest.permission.CAMERA};
                int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(this, permission[0]);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                    ProgressHelper.dismiss();
                    androidx.core.app.ActivityCompat.requestPermissions(this, permission, 4);

                } else {

                    launchIntent = new Intent(this, AcQrisActivity2.class);
                    // The reply is passed only through AppRuntime.cachedObjectA; the intent has no
                    // extras.
                    AppRuntime.cachedObjectA = qrisResponse;
                    startActivity(launchIntent);

                }



            }
        } else {
            super.notifySuccess(payload, additional);
        }



    }

    @Override
    public void onDialogDismiss(int actionCode, Object dataObject) {
        super.onDialogDismiss(actionCode, dataObject);
    }
}
