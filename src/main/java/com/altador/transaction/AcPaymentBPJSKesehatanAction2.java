/*
 * Runs the second and last step of a BPJS Kesehatan payment. initData reads the reference,
 * account, VA, save flag, nickname and mode from the extras set by step one, and reads the
 * BpjsHealthInfo cached in AppRuntime.cachedObjectA to build a period list. Next validates the
 * form and sends sendBpjsHAction3. A code 3 reply shows confirmation dialog 4103. The PIN string
 * that arrives through onSessionEvent with status 4103 is sent with sendBpjsHAction4. A code 4
 * reply caches the receipt and opens AcShareResi. stepState records which reply came last, and
 * that decides which dialog dialog 4112 and session event 4105 show again.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.text.filter.InputFilterHelper;
import app.log.DebugLog;
import app.model.Payload;
import app.model.Token;
import app.payment.response.BpjsHealthInfo;
import app.payment.response.BpjsHealthSimple;
import app.payment.response.BpjsHeaderResponse;
import app.payment.response.MtkResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

public class AcPaymentBPJSKesehatanAction2 extends BaseNavActivity implements AdapterView.OnItemClickListener {
    /**
     * Index into periodLabels. Index 0 is a placeholder, which validateAliasInput rejects.
     */
    private int selectedMonthIndex;
    /**
     * Set to 2 in initData, to 3 after a code 3 reply, and to 4 after a code 4 reply. Any other
     * value makes the re-show handlers fall through to the base class.
     */
    private int stepState;
    /**
     * The "opsi" extra: 0 (typed VA) shows the alias controls, 1 (bill from list) hides them.
     */
    private int optionState;
    /**
     * 1 while the save-alias toggle is checked, otherwise 0. The toggle listener keeps it updated.
     */
    private int saveAliasState;

    /**
     * Text of the last mtkAlias reply.
     */
    private String mtoken;
    private String reference;
    private String accountNumber;
    private String vaNumber;
    /**
     * Label text at selectedMonthIndex. Past the placeholder, each label is a copy of the period's
     * value.
     */
    private String selectedPeriod;
    private String saveToList;
    private String nickname;
    private String descText;

    /**
     * periodValues and periodLabels both start with a placeholder, so entry i+1 matches
     * billPeriods entry i. For periods "1" and "3", the labels are the placeholder, "1", "3" and
     * the values are "", "1", "3".
     */
    private ArrayList<Token> billPeriods;
    private ArrayList<String> periodValues;
    private ArrayList<String> periodLabels;

    private TextView descLabel;
    private TextView monthLabel;
    private Button monthButton;
    private RelativeLayout aliasLayout;
    private ToggleButton saveAliasToggle;
    private TextView aliasLabel;
    private EditText aliasInput;
    private Button nextButton;

    private BpjsHealthInfo paymentResult;
    /**
     * Kept because readFormValues reads the nickname again in list mode.
     */
    private Bundle extras;
    private BpjsHeaderResponse receiptResult;
    private BpjsHealthSimple statusResult;

    public CompoundButton.OnCheckedChangeListener saveAliasListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            saveAliasState = isChecked ? 1:0;
        }
    };

    // Collects the request parameters from the form
    private void readFormValues() {
        // In typed mode the nickname comes from the alias input, and saveToList is "1" only when
        // the toggle is on; otherwise the code falls through to "0". In list mode the nickname is
        // the bill label passed from step one, and the entry is never saved.
        this.selectedPeriod = this.periodLabels.get(this.selectedMonthIndex);
        if (this.optionState == 0) {
            this.nickname = this.aliasInput.getText().toString();
            if (this.saveAliasState == 1) {
                this.saveToList = "1";
                return;
            }
        } else {
            this.nickname = this.extras.getString("nickname");
        }

        this.saveToList = "0";
    }

    private void loadPeriods() {
        this.billPeriods = this.paymentResult.getQtyMonths();
        // periodLabels always exists with its placeholder. periodValues stays null when the reply
        // has no periods, and that keeps the month picker closed.
        this.periodLabels = new ArrayList<>();
        this.periodLabels.add("Pilih Salah Satu");
        if (this.billPeriods != null) {
            this.periodValues = new ArrayList<>();
            this.periodValues.add("");
            int size = this.billPeriods.size();
            for (int i = 0; i < size; i++) {
                Token period = this.billPeriods.get(i);
                this.periodValues.add(period.getValue());
                this.periodLabels.add(period.getValue());
            }
        }
    }

    private boolean validateAliasInput() {
        // A period is always required. An alias is required only in typed mode with the save
        // toggle on, and only an exactly empty string fails.
        if (this.selectedMonthIndex == 0) {
            DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_paymentbpjskerkes5), getString(R.string.back), this);
            return false;
        } else if (this.optionState == 0 && this.saveAliasState == 1 && this.aliasInput.getText().toString().equals("")) {
            DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_pay_va_alias_empty), getString(R.string.back), this);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDialogAction(int dialogId, Object value) {
        if (dialogId == 4099) {
            DialogHelper.dismissDialogs();
            return;
        } else if (dialogId == 4104) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
            return;
        } else if (dialogId == 4102) {
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_bpjskesehatan), statusResult.getDescription(), getString(R.string.batal), getString(R.string.send), this);
            return;
        } else if (dialogId == 4112) {
            if (this.stepState == 3) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_bpjskesehatan), statusResult.getDescription(), getString(R.string.batal), getString(R.string.send), this);
                return;
            } else if (this.stepState == 4) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pembayaran_bpjskesehatan), receiptResult.getText(), getString(R.string.ok), this);
                return;
            }
        } else if (dialogId == 4103) {
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.sendMtkAction1(reference);
            return;
        }
        super.onDialogAction(dialogId, value);
    }

    @Override
    public void onSessionEvent(int status, Object value) {
        if (status == 4103) { // BPJS Kesehatan Action 4
            // A null value sends nothing and leaves the dialog open.
            if (value != null) {
                String pin = (String) value;
                DialogHelper.dismissDialogs();

                // The dialog is dismissed before the connection check, so a failed check leaves no
                // dialog on screen.
                if (!checkConnectionState()) {
                    return;
                }

                ProgressHelper.show(this, "Loading", this);
                // A value such as "a:!:b" is split and passes "a" and "b" as the last two
                // arguments. A value without the separator passes the whole string and an empty
                // second part.
                if (pin.contains(":!:")) {
                    String[] pinParts = CodeUtils.splitString(pin, ":!:");
                    AppRuntime.socketClient.sendBpjsHAction4(reference, accountNumber, vaNumber, selectedPeriod, saveToList, nickname, pinParts[0], pinParts[1]);

                } else {
                    AppRuntime.socketClient.sendBpjsHAction4(reference, accountNumber, vaNumber, selectedPeriod, saveToList, nickname, pin, "");
                }
            }
        } else {
            // Reconnects the socket and then shows again the dialog for the current step. Other
            // steps go to the base class.
            if (status == 4105) {
                if (this.stepState == 3) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
                    DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_bpjskesehatan), statusResult.getDescription(), getString(R.string.batal), getString(R.string.send), this);
                    return;
                } else if (this.stepState == 4) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
                    DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pembayaran_bpjskesehatan), receiptResult.getText(), getString(R.string.ok), this);
                    return;
                }
            }
            super.onSessionEvent(status, value);
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object value) {
        super.notifySuccess(payload, value);
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (payload.getTag().equals(PaymentSocketThread.bpjshAlias)) {
                    ProgressHelper.dismiss();
                    // A code 3 reply carries the description that the confirmation dialog shows.
                    if (payload.getCode() == 3) {
                        stepState = 3;
                        statusResult = (BpjsHealthSimple)payload;
                        DebugLog.info(statusResult.getDescription());
                        DialogHelper.showConfirmation(AcPaymentBPJSKesehatanAction2.this, 4103, getString(R.string.title_pembayaran_bpjskesehatan), statusResult.getDescription(), getString(R.string.batal), getString(R.string.send), AcPaymentBPJSKesehatanAction2.this);
                        return;
                    } else if (payload.getCode() == 4) {
                        stepState = 4;
                        receiptResult = (BpjsHeaderResponse)payload;
                        // The receipt is cached for the next screen, which also gets its text as
                        // the "description" extra. This activity is not finished here.
                        AppRuntime.cachedObjectA = receiptResult;

                        launchIntent = new Intent(AcPaymentBPJSKesehatanAction2.this, AcShareResi.class);
                        launchIntent.putExtra("description", receiptResult.getText());
                        startActivity(launchIntent);
                        return;
                    }
                } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPaymentBPJSKesehatanAction2.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse tokenResponse = (MtkResponse) payload;
                    mtoken = tokenResponse.getText();
                    return;
                }
            }
        });
    }

    @Override
    public void onDialogDismiss(int dialogId, Object value) {
        // Dismissing the confirmation without acting ends the whole flow.
        if (dialogId == 4103) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
            return;
        } else {
            super.onDialogDismiss(dialogId, value);
        }
    }

    @Override
    public void onClick(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }

        if (this.monthButton == view) {
            // The month picker opens only when there is at least one real period after the
            // placeholder.
            if (this.periodValues != null && this.periodValues.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", this.periodLabels, this);
            }
        } else if (this.nextButton == view) {
            if (this.validateAliasInput()) {
                if (!checkConnectionState()) {
                    return;
                }
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    readFormValues();
                    // The reference, account and VA come unchanged from the extras. Only the
                    // period, save flag and nickname are read from this form.
                    AppRuntime.socketClient.sendBpjsHAction3(reference, accountNumber, vaNumber, selectedPeriod, saveToList, nickname);
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_pembayaran_bpjskes_action2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getTag() != null) {
            DialogHelper.dismissDialogs();
            String dialogId = (String) parent.getTag();
            if (dialogId.equals("0x1001")) {
                // Stored so that readFormValues and validateAliasInput read the same choice.
                this.selectedMonthIndex = position;
                this.monthButton.setText(this.periodLabels.get(position));
            }
        }
    }

    @Override
    public void initViews() {
        this.descLabel = (TextView) this.findViewById(R.id.tv_desc);
        this.monthLabel = (TextView) this.findViewById(R.id.tv_bulanbayar);
        this.monthButton = (Button) this.findViewById(R.id.btn_bulanbayar);
        this.aliasLayout = (RelativeLayout) this.findViewById(R.id.rl_simpan_alias);
        this.saveAliasToggle = (ToggleButton) this.findViewById(R.id.save_alias);
        this.aliasLabel = (TextView) this.findViewById(R.id.tv_alias);
        this.aliasInput = (EditText) this.findViewById(R.id.et_alias);
        this.nextButton = (Button) this.findViewById(R.id.next);
        this.saveAliasToggle.setOnCheckedChangeListener(this.saveAliasListener);
        this.monthButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // The text is null when no BpjsHealthInfo was cached.
        this.descLabel.setText(this.descText);
        this.monthLabel.setText(R.string.bpjskesehatan_label1);
        // Shows the placeholder label only when the reply had periods.
        if (this.billPeriods != null) {
            this.monthButton.setText(this.periodLabels.get(0));
        }
        // Any mode other than 0 or 1 leaves the alias views as the layout defines them.
        if (this.optionState == 0) {
            this.aliasLayout.setVisibility(View.VISIBLE);
            this.aliasLabel.setVisibility(View.VISIBLE);
            this.aliasInput.setVisibility(View.VISIBLE);
            // An alias is limited to 15 characters.
            InputFilterHelper.setMaxLength(this.aliasInput, 15);
        } else if (this.optionState == 1) {
            this.aliasLayout.setVisibility(View.GONE);
            this.aliasLabel.setVisibility(View.GONE);
            this.aliasInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pembayaran_bpjskesehatan));
        this.stepState = 2;
        // Expects the extras that AcPaymentBPJSKesehatanAction1 puts before starting this screen.
        this.extras = this.getIntent().getExtras();
        this.reference = this.extras.getString("reference");
        this.accountNumber = this.extras.getString("accnumfrom");
        this.vaNumber = this.extras.getString("vano");
        // readFormValues overwrites saveToList and nickname before each send.
        this.saveToList = this.extras.getString("savetolist");
        this.nickname = this.extras.getString("nickname");
        this.optionState = this.extras.getInt("opsi");

        Object data = AppRuntime.cachedObjectA;
        // The object is the BpjsHealthInfo cached by step one. When it is missing, no period list
        // is built.
        if (data != null && data instanceof BpjsHealthInfo) {
            this.paymentResult = (BpjsHealthInfo)data;
            this.descText = this.paymentResult.getDescription();
            this.loadPeriods();
        }
    }
}
