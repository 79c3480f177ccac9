/*
 * Collects a reference number and a numeric customer number, checks them, and sends them through
 * AppRuntime.socketClient. When a reply carrying the pmaKeyword tag arrives with code 2, it stores
 * that reply, moves step from 1 to 2 and shows the reply text in a one-button dialog (id 4104)
 * whose action ends the flow. While step is 2, dialog action 4112 and session event 4105 put the
 * same result dialog up again. The customer number's length limit comes from a ValueResponse
 * cached in AppRuntime before this screen opens.
 */
package com.altador.transaction;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.filter.InputFilterHelper;
import app.model.Payload;
import app.payment.response.TextDetailResponse;
import app.payment.response.ValueResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;

public class AcPembelianPlnPrepaidAdvice extends BaseNavActivity {

    private EditText refNoInput;
    private EditText custNoInput;
    private Button nextButton;

    private ValueResponse inputConfig;
    /**
     * Parsed from the cached ValueResponse in initData, then used both as the input filter on the
     * customer field and as the bound checked in validateInputs.
     */
    private int maxLength;

    private String refNo;
    private String custNo;

    /**
     * Kept so the result dialog can be rebuilt later from onDialogAction or onSessionEvent, not
     * only when the reply first arrives.
     */
    private TextDetailResponse response;

    /**
     * Set to 1 in initData and to 2 only after a code-2 reply is stored, so the re-show branches
     * that read response run only once it is set.
     */
    private int step;
    private String title;

    // Copies the entered reference and meter numbers into the fields sent to the server
    private void readFormValues() {
        refNo = refNoInput.getText().toString();
        custNo = custNoInput.getText().toString();
    }
    /**
     * Checks run in order (reference filled, customer number filled, customer number no longer
     * than maxLength) and the first failure picks the message shown in dialog 4099. For example,
     * with maxLength 11 and a 12-digit customer number, both emptiness checks pass, the length
     * test fails, and the default boundary message is shown with #MAXLEN# replaced by "11".
     */
    private boolean validateInputs() {
        String refNo = refNoInput.getText().toString();
        String custNo = custNoInput.getText().toString();

        // Starts as the length message, so if both fields are filled and the method reaches the
        // dialog, this is the text shown.
        String errorMessage = getString(R.string.e_purplnadv_no_meter_out_boundary)
                .replace("#MAXLEN#", "" + maxLength);

        if (refNo.equals("") || refNo.equals(null)) {
            errorMessage = getString(R.string.e_purplnadv_no_ref_empty);
        } else {
            if (custNo.equals("") || custNo.equals(null)) {
                errorMessage = getString(R.string.e_purplnadv_no_meter_empty);
            } else {
                if (custNo.length() <= maxLength) return true;
            }
        }
        DialogHelper.showOneButtonDialog(AcPembelianPlnPrepaidAdvice.this,
                4099, "Error", errorMessage,
                getString(R.string.back), this);
        return false;
    }

    @Override
    public void onDialogAction(int id, Object object) {
        // 4099 is the validation error dialog and only closes, and 4104 is the result dialog,
        // whose action closes it and ends the whole flow.
        if (id == 4099) {
            DialogHelper.dismissDialogs();
        } else if (id == 4104) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else if (id == 4112 && step == 2) {
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirmationNoPin(AcPembelianPlnPrepaidAdvice.this, 4104,
                    title, response.getText(), getString(R.string.ok), this);
        } else {
            super.onDialogAction(id, object);
        }
    }

    @Override
    public void onSessionEvent(int event, Object object) {
        // After a result exists, this event reconnects the socket with the stored session's
        // values, restarts the timer indicator and shows the result dialog again.
        if (event == 4105 && step == 2) {
            DialogHelper.dismissDialogs();
            TimerManager.startIndicator();
            AppRuntime.connectSocket(AcPembelianPlnPrepaidAdvice.this, AppRuntime.userSession.getPinEnabledFlag(),
                    AppRuntime.userSession.getLastTransactionId(), this, this);
            DialogHelper.showConfirmationNoPin(AcPembelianPlnPrepaidAdvice.this, 4104,
                    title, response.getText(), getString(R.string.ok), this);
        } else {
            super.onSessionEvent(event, object);
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object object) {
        super.notifySuccess(payload, object);
        // The reply is handled inside postToHandler, so the dialog and progress changes run
        // through the activity's handler instead of inside the callback.
        postToHandler(new Runnable() {

            @Override
            public void run() {
                String tag = payload.getTag();
                if (tag.equals(PaymentSocketThread.pmaKeyword)) {
                    ProgressHelper.dismiss();
                    // Only code 2 is treated as a result; any other code just clears the progress
                    // indicator.
                    if (payload.getCode() == 2) {
                        step = 2;
                        response = (TextDetailResponse) payload;
                        DialogHelper.showConfirmationNoPin(AcPembelianPlnPrepaidAdvice.this, 4104,
                                title, response.getText(), getString(R.string.ok), AcPembelianPlnPrepaidAdvice.this);
                    }
                }
            }
        });
    }

    @Override
    public void onDialogDismiss(int id, Object object) {
        if (id == 4103) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else {
            super.onDialogDismiss(id, object);
        }
    }

    @Override
    public void onClick(View v) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        if (nextButton == v) {
            if (validateInputs()) {
                DialogHelper.dismissDialogs();
                // The connection check comes after validation, so on a bad connection nothing is
                // sent and no progress indicator is left open.
                if (!checkConnectionState()) {
                    return;
                }
                ProgressHelper.show(AcPembelianPlnPrepaidAdvice.this, "Loading", this);
                // The field values are copied just before sending, so the request carries what is
                // on screen when the button is pressed.
                readFormValues();
                AppRuntime.socketClient.sendPlnPrepaidAdviceAction2(refNo, custNo);
            }
        }
        else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_pembelian_form_prepaid_advice);
    }

    @Override
    public void initViews() {
        refNoInput = (EditText) findViewById(R.id.et_input_ref_no_PMA);
        custNoInput = (EditText) findViewById(R.id.et_input_cust_no_PMA);
        custNoInput.setKeyListener(InputFilterHelper.numericKeyListener());
        InputFilterHelper.setMaxLength(custNoInput, maxLength);

        nextButton = (Button) findViewById(R.id.next);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pln_prepaid_advice));

        step = 1;
        title = getString(R.string.title_pln_prepaid_advice);

        Object object = AppRuntime.cachedObjectA;
        // The instanceof test already rejects null, and the cached value's text must parse as an
        // int or parseInt throws.
        if (object != null && object instanceof ValueResponse) {
            this.inputConfig = (ValueResponse) object;
            maxLength = Integer.parseInt(inputConfig.getValue());
        }
    }
}
