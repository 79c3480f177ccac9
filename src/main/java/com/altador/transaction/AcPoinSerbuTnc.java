/*
 * Shows terms from a bundled HTML asset in a WebView and requests point data once the user ticks
 * the checkbox and taps next. Accepting first writes a "POINSERBU_FIRST" preference. It then sends
 * requestPoinSerbuInfo, or connects the socket if no client exists yet. A pserbuKeyword reply is
 * cached in AppRuntime.cachedObjectA as a PayeeListPayload, and AcPoinSerbu is started to read it
 * from there.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.PrefsHelper;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.model.Payload;
import app.payment.response.PayeeListPayload;
import app.progress.ProgressHelper;

public class AcPoinSerbuTnc extends BaseNavActivity
{
    private WebView webView;
    private Button nextButton;

    private CheckBox checkbox;

    /**
     * This listener only enables the next button; unchecking leaves it enabled, so onClick checks
     * the box again before accepting.
     */
    View.OnClickListener checkListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            CheckBox cb = (CheckBox)view;
            if(cb.isChecked())
            {
                nextButton.setEnabled(true);
            }
        }
    };

    /**
     * The preference is written before the connection check, so it is stored even when no request
     * goes out.
     */
    public void acceptTerms()
    {

        // akses storage internal
        PrefsHelper.writeString("POINSERBU_FIRST", "1");

        if(!checkConnectionState())
        {
            return;
        }

        // Without a socket client this only connects; the info request is not sent on this tap.
        if (AppRuntime.socketClient != null)
        {
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.requestPoinSerbuInfo();
        }
        else
        {
            AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
        }
    }

    @Override
    public void onDialogAction(int dialogAction, Object info)
    {
        switch(dialogAction)
        {
            // Code 4101 opens the transaction list screen.
            case 4101:
                DialogHelper.dismissDialogs();
                launchIntent = new Intent(this, AcTransactionList.class);
                startActivity(launchIntent);
                break;

            default:
                super.onDialogAction(dialogAction, info);
                break;
        }
    }

    /**
     * Every pserbuKeyword payload, whatever its code, is cast to PayeeListPayload and bypasses the
     * base handler. Payloads with other tags go to the base class.
     */
    @Override
    public void notifySuccess(Payload payload, Object info)
    {
        if(payload.getTag().equals(PaymentSocketThread.pserbuKeyword))
        {
            PayeeListPayload pointInfo  =  (PayeeListPayload)payload;
            AppRuntime.cachedObjectA = pointInfo;
            launchIntent  = new Intent(this, AcPoinSerbu.class);
            startActivity(launchIntent);
        }
        else
        {
            super.notifySuccess(payload, info);
        }
    }

    @Override
    public void onClick(View view)
    {
        // A tap on next while the box is unchecked falls through to the base handler instead of
        // accepting.
        if(checkbox.isChecked() && nextButton == view)
        {
            acceptTerms();
        }
        else
        {
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.setupActivity(savedInstanceState, R.layout.l_poinserbu_tnc);
    }

    @Override
    public void initViews()
    {
        webView = (WebView)findViewById(R.id.webView1);
        nextButton = (Button)findViewById(R.id.next);
        checkbox = (CheckBox)findViewById(R.id.chkIos);

        // Next starts disabled; checkListener enables it once the box is ticked.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        checkbox.setOnClickListener(checkListener);

    }

    @Override
    public void initListeners()
    {
        webView.loadUrl("file:///android_asset/tnc_pointserbu.html");
    }

    @Override
    public void initData()
    {
        setScreenId(3);

        // tampilkan back label, dan screen title dengan namanya
        setNavBarTitle(getString(R.string.back), getString(R.string.tnc));
    }
}
