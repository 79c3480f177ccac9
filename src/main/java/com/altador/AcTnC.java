/*
 * Shows the terms text from the tnc.txt asset as HTML and runs device provisioning from this
 * screen. The info button's dialog, action 4099, calls startProvisioning, which fills the shared
 * userSession, builds the provision message and either connects straight away (server mode 0) or
 * first hands the message to an SMS app and connects when that app returns with request code 88.
 * Both paths show a progress indicator with timeoutMs and connect after 30 seconds; execute
 * handles the timeout. notifySuccess then handles two replies in order: the provisioning reply
 * stores a decoded value and asks for the profile, and the profile reply caches the customer and
 * opens AcCreatePassword.
 */
package com.altador;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.core.PaymentSocketThread;
import app.core.Refreshable;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.model.Payload;
import app.payment.response.CustomerDetail;
import app.payment.response.SimpleResponse3;
import app.progress.Callback;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import app.util.Hasher;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AcTnC extends BaseNavActivity implements Callback
{
    /**
     * 120000 ms is the progress timeout; the 30000 ms connect delay runs inside it, leaving about
     * 90 s for the server replies.
     */
    private int timeoutMs = 120000;// 2 minutes
    private TextView textView;
    private ImageButton backButton;
    private ImageButton infoButton;
    /**
     * Holds the encoded message, later prefixed with "BTN PROVISI ", that is sent by SMS.
     */
    private String provisionMessage;

    /////////////////////////////////////
    ///////////////// METHOD ////////////
    /////////////////////////////////////
    private static void openAppSettings(Activity context)
    {
        // A null activity returns quietly instead of starting anything.
        if (context == null) {
            return;
        }

        // Opens the system app-details settings page for this package, in a new task that stays
        // out of history and recents.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    public void startProvisioning()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // With no active network the 4099 dialog is shown, and its action calls startProvisioning
        // again, which gives a retry loop until a network exists.
        if (activeNetInfo == null)
        {
            DialogHelper.showOneButtonDialog(this, 4099,
                    "Error",
                    getString(R.string.e_cannot_connect_to_server),
                    getString(R.string.close), this);
        }
        else
        {
            try
            {
                // These session values are stored before the message getters below are read.
                AppRuntime.userSession.setTransactionType(CodeUtils.generateToken());
                AppRuntime.userSession.setPhoneNumber(CodeUtils.generateSessionId());
                AppRuntime.userSession.setAppVersion(CodeUtils.getKeyForRegion(AppRuntime.userSession.getMessageHeader()));
                AppRuntime.userSession.setLanguage(CodeUtils.buildDeviceToken());

                // The message is the header followed by the encoded body with the hex digest of
                // the hash input appended.
                provisionMessage = AppRuntime.userSession.getMessageHeader()
                        + AppRuntime.userSession.encode(AppRuntime.userSession.getEncodeKey(),
                        AppRuntime.userSession.getMessageBody() + Hasher.toHex(new Hasher(AppRuntime.userSession.getHashInput().getBytes()).digest()));

                // the upper-case form is only used for the log line below
                String content = provisionMessage.toUpperCase();

                // The order id is element 1 of splitCase on the message, taken before the prefix
                // is added so the prefix cannot shift it.
                AppRuntime.userSession.setOrderId(CodeUtils.splitCase(provisionMessage).get(1));
                provisionMessage = "BTN PROVISI " + provisionMessage;

                // mode 0: skip the SMS and connect after a delay
                if (AppRuntime.userSession.getServerMode() == 0) {
                    ProgressHelper.show(this, "Loading", this, timeoutMs);
                    DebugLog.info("UPDATE sms_authenticate SET modified=now(),`key`='"
                            +content+"' WHERE ms_isdn like '%81234567890'" );

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppRuntime.connectSocketInternal(AcTnC.this, AppRuntime.userSession.getServerHost(),
                                    AppRuntime.userSession.getServerPort(), AcTnC.this, AcTnC.this, false);
                        }
                    }, 30000L);
                }
                else {
                    // A false result means no activity could take the SMS intent, so no result
                    // with code 88 will arrive to start the connection.
                    if (!sendSms(AppRuntime.userSession.getSmsNumber(), provisionMessage)) {
                        DialogHelper.showOneButtonDialog(this, 4101,
                                "Error", "No SMS app found.",
                                getString(R.string.close), this);
                    }
                }
           }
            catch (Exception e)
            {
                // Any failure while building the message is only logged; no progress or dialog is
                // shown.
                DebugLog.info("accept Exception : " + e.toString());
                e.printStackTrace();
            }
        }
    }

    public void exitScreen2()
    {
        finish();
    }

    @Override
    public void onDialogAction(int action, Object data)
    {
        // The three ifs are checked independently, so a "close" data value can finish the screen
        // after any action code.
        if (action == 4101
                || action == 4097
                || action == 4098)
        {
            DialogHelper.dismissDialogs();
        }
        if (action == 4099)
        {
            // Action 4099 both follows the info dialog and follows the no-network dialog, and in
            // each case starts provisioning.
            DialogHelper.dismissDialogs();
            startProvisioning();
        }

        if (data != null)
        {
            if (data instanceof String && ((String) data).equalsIgnoreCase("close"))
            {
                finish();
            }
        }
    }

    @Override
    public void notifyError(Payload error, Object extra)
    {
        super.notifyError(error, extra);
        // The socket is closed after the base error handling, so a failed provisioning does not
        // leave the connection open.
        closeSocket();
    }

    @Override
    public void onSessionEvent(int event, Object data)
    {
        if (event == 4098)
        {
            // On releases above Froyo, event 4098 opens this app's settings page; older releases
            // just finish the screen.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
                openAppSettings(this);
                DialogHelper.dismissDialogs();
            } else {
                DialogHelper.dismissDialogs();
                finish();
            }
        }
        else
        {
            super.onSessionEvent(event, data);
        }
    }

    @Override
    public void notifySuccess(Payload response, Object tag)
    {
        if (response != null)
        {
            // The tag decides the concrete reply type, so each cast below depends on the tag check
            // above it.
            if (response.getTag().equals(PaymentSocketThread.nprovis2OkKeyword))
            {
                String secureHash = AppRuntime.userSession.decode(AppRuntime.userSession.getDecodeKey(),
                        ((SimpleResponse3) response).getText());
                AppRuntime.userSession.setDeviceId(secureHash);
                AppRuntime.userSession.setRemembered(true);
                // Requesting the profile here chains the second reply, which arrives back in this
                // method.
                AppRuntime.socketClient.handleServerCommand(PaymentSocketThread.profileKeyword);
            }
            else if (response.getTag().equals(PaymentSocketThread.profileOkKeyword))
            {
                CustomerDetail customer = (CustomerDetail) response;
                AppRuntime.cachedObjectA = customer;
                AppRuntime.userSession.setMaxRetries(customer.getReference());
                TimerManager.startDelayedTask((Refreshable) this);
                // finish only schedules the close, so the following lines still run and start
                // AcCreatePassword.
                finish();
                launchIntent = new Intent();
                launchIntent.setClass(AcTnC.this, AcCreatePassword.class);
                startActivity(launchIntent);
            }
        }
    }

    public String readAssetText(String assetName)
    {
        // Lines are joined without separators; for example, "a" and "b" become "ab", which does
        // not change HTML rendering. Any read failure returns an empty string, and the finally
        // block still closes the reader.
        String text = "";
        BufferedReader reader = null;
        try
        {
            InputStream is = getResources().getAssets().open(assetName);
            reader = new BufferedReader(new InputStreamReader(is));

            String mLine;
            while ((mLine = reader.readLine()) != null)
            {
                text += mLine;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
        finally
        {
            if (reader != null)
            {
                try { reader.close(); } catch (Exception ignored) { }
            }
        }

        return text;

    }

    @Override
    public void onDialogDismiss(int action, Object data)
    {
        if (action == 4098)
        {
            DialogHelper.dismissDialogs();
            finish();
        }
        else
            super.onDialogDismiss(action, data);
    }

    public boolean sendSms(String mobile, String message)
    {
        boolean Sent = false;

        // The text is put under several extra keys as well as the smsto address, so SMS apps that
        // read any one of them get it.
        Uri smsUri = Uri.parse("smsto:" + mobile);

        Intent smsIntent = new Intent();
        smsIntent.setData(smsUri);
        smsIntent.putExtra(Intent.EXTRA_TEXT, message);
        smsIntent.putExtra("sms_body", message);
        smsIntent.putExtra("address", mobile);
        smsIntent.putExtra("exit_on_sent", true);

        // Above KitKat, SENDTO is pinned to the default SMS app when one is set; older releases
        // use VIEW with the mms-sms type.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            smsIntent.setAction(Intent.ACTION_SENDTO);
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);
            if (defaultSmsPackageName != null)
            {
                // send through the default SMS app
                smsIntent.setPackage(defaultSmsPackageName);
            }
        }
        else
        {
            smsIntent.setAction(Intent.ACTION_VIEW);
            smsIntent.setType("vnd.android-dir/mms-sms");
        }
        try
        {

            // Request code 88 is matched in onActivityResult to start the connection once the SMS
            // app returns.
            startActivityForResult(smsIntent, 88);

            Sent = true;
        }
        catch (ActivityNotFoundException ex)
        {
            ex.printStackTrace();
            ProgressHelper.dismiss();
            Sent = false;
            DebugLog.info("sendSMS Exception : " + ex.toString());
        }
        return Sent;
    }

    /////////////////////////////////////
    ///////////////// CALLBACK //////////
    /////////////////////////////////////

    @Override
    public void execute()
    {
        // Passed with timeoutMs to ProgressHelper.show as the callback; when it fires it drops the
        // progress and socket, then shows dialog 4097.
        ProgressHelper.dismiss();
        closeSocket();
        postToHandler(new Runnable()
        {
            @Override
            public void run()
            {
                DialogHelper.showOneButtonDialog(AcTnC.this,
                        4097,
                        "Error", "Provision Time Out.", "Back", AcTnC.this);
            }
        });
    }

    /////////////////////////////////
    ///////// overrides //////////////
    /////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.setupActivity(savedInstanceState, R.layout.l_tnc);
    }

    /////////////////////////////////
    ///////// ON RESULT //////////////
    /////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Data)
    {
        DebugLog.info("onActivityResult requestCode :" + requestCode + ", resultCode:" + resultCode);

        // The result code is not checked, so returning from the SMS app in any way starts the
        // delayed connection.
        if (requestCode == 88)
        {
            ProgressHelper.show(AcTnC.this, "Loading", AcTnC.this, timeoutMs);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppRuntime.connectSocketInternal(AcTnC.this, AppRuntime.userSession.getServerHost(),
                            AppRuntime.userSession.getServerPort(), AcTnC.this, AcTnC.this, false);
                }
            }, 30000L);
        }
        super.onActivityResult(requestCode, resultCode, Data);
    }

    @Override
    public void onClick(View v)
    {
        // Taps arriving too quickly after the last one are ignored.
        if (AppUtils.isRapidClick()) { return; }

        if (backButton == v)
            exitScreen2();
        else if (infoButton == v)
            DialogHelper.showOneButtonDialog(this, 4099,
                    getString(R.string.title_information),
                    getString(R.string.e_sms_warn), getString(R.string.ok), this);
        else
            super.onClick(v);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void initViews()
    {
        textView = (TextView) findViewById(R.id.textView1);
        backButton = (ImageButton) findViewById(R.id.btn_1st_ib);
        infoButton = (ImageButton) findViewById(R.id.btn_2nd_ib);
        backButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
    }

    @Override
    public void initListeners()
    {
        // Needs textView from initViews; a missing asset shows empty text.
        textView.setText(Html.fromHtml(readAssetText("tnc.txt")));
    }

    @Override
    public void initData()
    {
        setScreenId(2);
        // Stores "1" under "login" each time this screen's data is initialized.
        PrefsHelper.writeString("login", "1");
    }
}
