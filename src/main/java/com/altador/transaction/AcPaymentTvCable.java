/*
 * Runs the TV cable bill payment screen as a two-round exchange over the app's payment socket.
 * initData reads the payee list cached in AppRuntime.cachedObjectA and copies it into parallel
 * string lists. The views are then filled from those lists, either as a manually entered customer
 * number with a chosen payee or as a saved favourite. On Next, the form is checked and copied into
 * snapshot fields, and an inquiry is sent. The inquiry reply (code 2) opens a confirmation whose
 * passcode triggers the payment request, and the payment reply (code 3) opens AcShareResi.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.filter.InputFilterHelper;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payload;
import app.model.Payment;
import app.payment.response.MtkResponse;
import app.payment.response.PayeeListResponse;
import app.payment.response.PtvDetail;
import app.payment.response.PtvInfo;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;

public class AcPaymentTvCable extends BaseNavActivity implements AdapterView.OnItemClickListener {
    private LinearLayout optionInputLayout;
    private LinearLayout merchantInputLayout;
    private LinearLayout payeeLayout;
    private TextView custNoLabel;
    private EditText custNoInput;
    private Button optionButton;
    private Button accountButton;
    private Button nextButton;


    /**
     * Payee list taken from AppRuntime.cachedObjectA in initData. It stays null if that object is
     * not a PayeeListResponse, and then every derived list below stays null too.
     */
    private PayeeListResponse cableData;
    private Button payeeButton;
    private EditText aliasInput;
    private ToggleButton saveAliasToggle;
    private LinearLayout paymentListLayout;
    private Button paymentButton;
    private TextView payeeLabel;
    private TextView paymentLabel;

    /**
     * The provider lists are parallel: index i of providerCodes, providerNames and providerInfos
     * comes from the same FromAccount. The codes are what the account button shows and sends.
     */
    private ArrayList<FromAccount> providerItems;
    private ArrayList<String> providerNames;
    private ArrayList<String> providerCodes;
    private ArrayList<String> providerInfos;
    private ArrayList<MailMessage> payeeItems;
    private ArrayList<Payment> paymentItems;
    /**
     * The payee lists are parallel by index with payeeItems. The min and max lengths are kept as
     * strings and parsed only when a payee becomes the current one.
     */
    private ArrayList<String> payeeNames;
    private ArrayList<String> payeeCodes;
    private ArrayList<String> payeeMinLengths;
    private ArrayList<String> payeeMaxLengths;
    /**
     * The payment lists are parallel by index with paymentItems. Each label is "custNo -
     * nickName", for example "12345 - Home".
     */
    private ArrayList<String> paymentLabels;
    private ArrayList<String> paymentTypes;
    private ArrayList<String> paymentCodes;
    private ArrayList<String> paymentNumbers;
    private ArrayList<String> paymentNames;
    /**
     * Starts as the payee list reference. It is replaced by the inquiry reply's period code, which
     * the payment and mtoken requests then carry.
     */
    private String transactionId;


    /**
     * 0 means manual entry and 1 means favourite, as set by setInputMode.
     */
    private int inputMode = 0;
    private int payeeIndex = 0;
    private int paymentIndex = 0;
    private int saveAlias = 0;
    /**
     * The allowed customer number length for the current payee. It comes from the first payee
     * until the user picks another one.
     */
    private int minCustNoLength = 0;
    private int maxCustNoLength = 0;

    /**
     * A snapshot filled by readFormValues just before the inquiry. The payment request reuses it,
     * so both requests carry the same values.
     */
    private String sourceAccount;
    private String custNo;
    private String payeeCode;
    private String payeeName;
    private String saveAliasFlag;
    private String aliasName;
    /**
     * 1 while the form is being filled, 2 after the inquiry reply, and 3 after the payment reply.
     * The dialog and session callbacks use it to choose which dialog to reopen.
     */
    private int flowStep;
    private PtvInfo inquiryResult;
    private PtvDetail paymentResult;
    private String[] optionLabels;
    private String mtokenValue;

    /**
     * Copies the visible form, or the chosen favourite, into the snapshot fields. The source
     * account is read from the button text that the account picker set.
     */
    private void readFormValues() {
        sourceAccount = accountButton.getText().toString();
        if (inputMode == 0) {
            //input mode normal
            custNo = custNoInput.getText().toString();
            aliasName = aliasInput.getText().toString();
            payeeCode = payeeCodes.get(payeeIndex);
            payeeName = payeeNames.get(payeeIndex);
            // Only manual entry can request saving an alias. The early return keeps the "1" flag,
            // and every other path ends with "0".
            if (saveAlias == 1) {
                saveAliasFlag = "1";
                return;
            }
        } else {
            //input mode favorite
            custNo = paymentNames.get(paymentIndex);
            aliasName = paymentNumbers.get(paymentIndex);
            payeeCode = paymentTypes.get(paymentIndex);
            payeeName = paymentCodes.get(paymentIndex);
        }
        saveAliasFlag = "0";
    }

    /**
     * Builds the three provider lists from the accounts in cableData. If there are no accounts,
     * the lists stay null and the account picker never opens.
     */
    private void loadProviders() {
        providerItems = cableData.getFromAccounts();
        if (providerItems != null) {
            providerCodes = new ArrayList<>();
            providerNames = new ArrayList<>();
            providerInfos = new ArrayList<>();

            int count = providerItems.size();
            for (int i = 0; i < count; i++) {
                FromAccount provider = providerItems.get(i);
                providerCodes.add(provider.getAccountNumber());
                providerNames.add(provider.getAccountName());
                providerInfos.add(provider.getBranchName());
            }
        }
    }

    private void loadPayees() {
        payeeItems = cableData.getPayees();
        if (payeeItems != null) {
            payeeNames = new ArrayList<>();
            payeeCodes = new ArrayList<>();
            payeeMinLengths = new ArrayList<>();
            payeeMaxLengths = new ArrayList<>();

            // A payee arrives as a MailMessage. Its id is the display name, its subject the payee
            // code, and its sender and receiver the min and max customer number lengths.
            for (MailMessage payee : payeeItems) {
                payeeNames.add(payee.getMailId());
                payeeCodes.add(payee.getSubject());
                payeeMinLengths.add(payee.getSender());
                payeeMaxLengths.add(payee.getReceiver());
            }
        }
    }

    private void loadPayments() {
        paymentItems = cableData.getPayments();
        if (paymentItems != null) {
            paymentLabels = new ArrayList<>();
            paymentCodes = new ArrayList<>();
            paymentTypes = new ArrayList<>();
            paymentNumbers = new ArrayList<>();
            paymentNames = new ArrayList<>();

            for (Payment payment : paymentItems) {
                paymentNumbers.add(payment.getNickName());
                paymentNames.add(payment.getCustNo());
                paymentCodes.add(payment.getServiceProviderName());
                paymentTypes.add(payment.getServiceProviderCode());
                paymentLabels.add(payment.getCustNo() + " - " + payment.getNickName());
            }
        }
    }

    /**
     * Returns false after showing an error dialog (id 4099, closed by onDialogAction) at the first
     * failed check. Favourite mode skips every check because its values come from a saved entry.
     */
    private boolean validateInput() {
        if (inputMode == 0) {
            // The placeholders are filled from the current bounds. For min 10 and max 16 the
            // message names 10 and 16. When both are equal, the one-length wording is used, naming
            // only the max.
            String errorMessage = getString(R.string.e_payptv_custno_out_boundary).replace(
                    "#MINLEN#", minCustNoLength + "").replace("#MAXLEN#", maxCustNoLength + "");
            if (minCustNoLength == maxCustNoLength) {
                errorMessage = getString(R.string.e_payptv_custno_out_boundary_1).replace("#MAXLEN#", maxCustNoLength + "");
            }

            if (custNoInput.getText().toString().equals("") || custNoInput.getText().toString() == null) {
                DialogHelper.showOneButtonDialog(this, 4099,
                        "Error", getString(R.string.e_payptv_custno_empty), getString(R.string.back), this);
                return false;
            }

            // Counts characters, and the digits-only key listener set in initViews keeps them
            // digits. Before a payee is picked, these are the first payee's bounds.
            if ((custNoInput.getText().length() < minCustNoLength) || (custNoInput.getText().length() > maxCustNoLength)) {
                DialogHelper.showOneButtonDialog(this, 4099,
                        "Error", errorMessage, getString(R.string.back), this);
                return false;
            }

            // The button still shows the placeholder set in initListeners, so no payee has been
            // picked yet.
            if (payeeButton.getText().toString().equals(getString(R.string.pilih_salah_satu))) {
                DialogHelper.showOneButtonDialog(this, 4099,
                        "Error", getString(R.string.e_payptv_payee_empty), getString(R.string.back), this);
                return false;
            }

            // An alias is required only when the save toggle is on.
            if ((saveAlias == 1) && aliasInput.getText().toString().equals("")) {
                DialogHelper.showOneButtonDialog(this, 4099,
                        "Error", getString(R.string.e_payptv_alias_empty), getString(R.string.back), this);
                return false;
            }
        }
        return true;
    }

    /**
     * Any mode other than 0 is treated as favourite mode. The option button's text is reset from
     * optionLabels[0] or [1] to match, and the matching input section is shown.
     */
    private void setInputMode(int mode) {
        if (mode == 0) {
            this.inputMode = 0;
            this.optionButton.setText(this.optionLabels[0]);
            this.optionInputLayout.setVisibility(View.VISIBLE);
            this.paymentListLayout.setVisibility(View.GONE);
        } else {
            this.inputMode = 1;
            this.optionButton.setText(this.optionLabels[1]);
            this.optionInputLayout.setVisibility(View.GONE);
            this.paymentListLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDialogAction(int requestCode, Object data) {
        // 4099 closes an error dialog, and 4104 closes the final result and ends the flow.
        if (requestCode == 4099) {
            DialogHelper.dismissDialogs();
        } else if (requestCode == 4104) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else if (requestCode == 4102) {
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirmation(this, 4103,
                    getString(R.string.title_pembayaran_tv_cable), inquiryResult.getDescription(),
                    getString(R.string.batal), getString(R.string.send), this);
        } else if (requestCode == 4112) {
            if (flowStep == 2) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmation(this, 4103,
                        getString(R.string.title_pembayaran_tv_cable), inquiryResult.getDescription(),
                        getString(R.string.batal), getString(R.string.send), this);
            } else if (flowStep == 3) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmationNoPin(this, 4104,
                        getString(R.string.title_pembayaran_tv_cable), paymentResult.getDescription(),
                        getString(R.string.ok), this);
            } else {
                super.onDialogAction(requestCode, data);
            }
        } else if (requestCode == 4103) {
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.sendMtkAction1(this.transactionId);
        } else {
            super.onDialogAction(requestCode, data);
        }
    }

    @Override
    public void onSessionEvent(int requestCode, Object data) {
        // The confirmation's passcode arrives here as data. A null passcode does nothing, and the
        // confirmation stays open.
        if (requestCode == 4103) {
            if (data != null) {
                String passCode = (String) data;
                DialogHelper.dismissDialogs();

                // check connection state
                if (!checkConnectionState()) {
                    return;
                }

                String pin = passCode;
                String token = "";

                ProgressHelper.show(this, "Loading", this);

                // A passcode may hold a PIN and a token joined by ":!:", so "1111:!:2222" sends
                // PIN "1111" and token "2222". Without the separator, the whole string is the PIN
                // and the token is empty.
                if (passCode.contains(":!:")) {
                    String[] pinParts = CodeUtils.splitString(passCode, ":!:");
                    pin = pinParts[0];
                    token = pinParts[1];

                    // Resends the inquiry values exactly as the server returned them, together
                    // with the fields set by readFormValues.
                    AppRuntime.socketClient.sendTvCableAction3(this.transactionId, this.sourceAccount,
                            this.payeeName, this.payeeCode, this.custNo, inquiryResult.getNote(),
                            inquiryResult.getAmount(), inquiryResult.getDueDate(), inquiryResult.getStatus(),
                            this.saveAliasFlag, this.aliasName, pin, token);
                } else {
                    AppRuntime.socketClient.sendTvCableAction3(this.transactionId, this.sourceAccount,
                            this.payeeName, this.payeeCode, this.custNo, inquiryResult.getNote(),
                            inquiryResult.getAmount(), inquiryResult.getDueDate(), inquiryResult.getStatus(),
                            this.saveAliasFlag, this.aliasName, pin, token);
                }
            }
        } else if (requestCode == 4105 && flowStep == 2) {
            DialogHelper.dismissDialogs();

            // start indicator then connect socket
            TimerManager.startIndicator();
            AppRuntime.connectSocket(this,
                    AppRuntime.userSession.getUserToken(),
                    AppRuntime.userSession.getUserDeviceId(),
                    this, this);

            DialogHelper.showConfirmation(this, 4103,
                    getString(R.string.title_pembayaran_tv_cable), inquiryResult.getDescription(),
                    getString(R.string.batal), getString(R.string.send), this);
        } else if (requestCode == 4105 && flowStep == 3) {
            DialogHelper.dismissDialogs();
            TimerManager.startIndicator();
            AppRuntime.connectSocket(this,
                    AppRuntime.userSession.getUserToken(),
                    AppRuntime.userSession.getUserDeviceId(),
                    this, this);
            DialogHelper.showConfirmationNoPin(this, 4104,
                    getString(R.string.title_pembayaran_tv_cable), paymentResult.getDescription(),
                    getString(R.string.ok), this);
        } else {
            super.onSessionEvent(requestCode, data);
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object transaction) {
        super.notifySuccess(payload, transaction);
        // Posted through postToHandler so the dialog, progress and activity calls run through the
        // activity's handler rather than in the calling thread.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (payload.getTag().equals(PaymentSocketThread.ptvKeyword)) {
                    ProgressHelper.dismiss();

                    // Code 2 is the inquiry reply. Its period code becomes the transaction id, and
                    // its description is shown for confirmation. Other codes under this tag only
                    // dismiss the progress indicator.
                    if (payload.getCode() == 2) {
                        flowStep = 2;
                        inquiryResult = (PtvInfo) payload;
                        DebugLog.info(inquiryResult.getPeriodCode());
                        DebugLog.info(inquiryResult.getDescription());
                        AcPaymentTvCable.this.transactionId = inquiryResult.getPeriodCode();

                        DialogHelper.showConfirmation(AcPaymentTvCable.this, 4103,
                                getString(R.string.title_pembayaran_tv_cable), inquiryResult.getDescription(),
                                getString(R.string.batal), getString(R.string.send), AcPaymentTvCable.this);
                    } else if (payload.getCode() == 3) {
                        flowStep = 3;
                        paymentResult = (PtvDetail) payload;
                        AppRuntime.cachedObjectA = paymentResult;
                        launchIntent = new Intent(AcPaymentTvCable.this, AcShareResi.class);
                        launchIntent.putExtra("description", paymentResult.getDescription());
                        startActivity(launchIntent);
                    }
                } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    //mtoken response
                    Toast.makeText(AcPaymentTvCable.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse result = (MtkResponse) payload;
                    mtokenValue = result.getText();
                }
            }
        });
    }

    @Override
    public void onDialogDismiss(int requestCode, Object data) {
        // Closing the confirmation without sending ends the whole payment flow.
        if (requestCode == 4103) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else {
            super.onDialogDismiss(requestCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too close together, so a double tap cannot send the same request
        // twice.
        if (BaseActivity.isRapidClick()) {
            return;
        }

        if (this.accountButton == v) {
            // With a single account there is nothing to choose, because initListeners already
            // shows it.
            if (providerCodes != null && providerCodes.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", providerCodes, this);
            }
        } else if (this.optionButton == v) {
            // Switching between manual and favourite entry is offered only when the payee list
            // carried favourites.
            if (paymentItems != null) {
                DialogHelper.showListDialog(this, "0x1002", optionLabels, this);
            }
        } else if (this.payeeButton == v) {
            if (payeeItems != null && payeeItems.size() >= 1) {
                DialogHelper.showListDialog(this, "0x1003", payeeNames, this);
            }
        } else if (this.paymentButton == v) {
            // The favourites list dialog opens only when there is more than one entry. A single
            // entry is already shown by initListeners.
            if (paymentItems.size() > 1) {
                DialogHelper.showListDialog(this, "0x1004", paymentLabels, this);
            }
        } else if (this.nextButton == v) {
            // The request is sent only when validation passes and the connection check succeeds.
            if (validateInput()) {
                // check connection state
                if (!checkConnectionState()) {
                    return;
                }

                // Without a live socket, this tap opens a connection instead and sends nothing.
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);

                    // readFormValues must run before the send, because the request reads the fields
                    // it sets.
                    readFormValues();
                    AppRuntime.socketClient.sendTvCableAction2(this.transactionId, this.sourceAccount,
                            this.payeeName, this.payeeCode, this.custNo, this.saveAliasFlag, this.aliasName);
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag,
                            AppRuntime.lastTransactionId, this, this);
                }
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_pembayaran_form);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's tag is matched against the ids that onClick passed to showListDialog, to tell
        // which picker was used.
        if (parent.getTag() != null) {
            DialogHelper.dismissDialogs();
            String dialogId = (String) parent.getTag();
            // The picked code goes into the button text, which is where readFormValues reads the
            // source account.
            if (dialogId.equals("0x1001")) {
                accountButton.setText(providerCodes.get(position));
            } else if (dialogId.equals("0x1002")) {
                // Any text set on this line is overwritten by setInputMode with optionLabels[0] or
                // [1].
                optionButton.setText(optionLabels[position]);
                setInputMode(position);
            } else if (dialogId.equals("0x1003")) {
                payeeIndex = position;
                // Integer.parseInt throws NumberFormatException if a payee's length string is not
                // a number. The new maximum also caps what the input field accepts.
                minCustNoLength = Integer.parseInt(payeeMinLengths.get(payeeIndex));
                maxCustNoLength = Integer.parseInt(payeeMaxLengths.get(payeeIndex));
                InputFilterHelper.setMaxLength(custNoInput, maxCustNoLength);

                // Replacing the placeholder text is what lets validateInput accept the payee.
                payeeButton.setText(payeeNames.get(payeeIndex));
            } else if (dialogId.equals("0x1004")) {
                paymentIndex = position;
                paymentButton.setText(paymentLabels.get(paymentIndex));
            }
        }
    }

    public CompoundButton.OnCheckedChangeListener saveAliasListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Stored as 1 or 0, and read by validateInput and readFormValues.
            saveAlias = isChecked ? 1 : 0;
        }
    };

    @Override
    public void initViews() {
        accountButton = (Button) findViewById(R.id.btn_rek_sumber);
        optionButton = (Button) findViewById(R.id.btn_pilih_opsi);
        optionInputLayout = (LinearLayout) findViewById(R.id.ll_input_option);
        merchantInputLayout = (LinearLayout) findViewById(R.id.ll_merchant_input);
        payeeLayout = (LinearLayout) findViewById(R.id.ll_choose_payee);
        // Only the payee picker is used for entering a customer here, so the merchant input
        // section is hidden.
        merchantInputLayout.setVisibility(View.GONE);
        payeeLayout.setVisibility(View.VISIBLE);
        custNoLabel = (TextView) findViewById(R.id.tv_input_cust_no);
        custNoInput = (EditText) findViewById(R.id.et_input_cust_no);
        payeeLabel = (TextView) findViewById(R.id.tv_choose_payee);
        payeeButton = (Button) findViewById(R.id.btn_choose_payee);
        saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
        aliasInput = (EditText) findViewById(R.id.et_alias);
        paymentListLayout = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran);
        paymentButton = (Button) findViewById(R.id.btn_daftar_pembayaran);
        paymentLabel = (TextView) findViewById(R.id.tv_daftar_pembayaran);
        nextButton = (Button) findViewById(R.id.next);

        custNoInput.setKeyListener(InputFilterHelper.digitsOnly());
        aliasInput.setKeyListener(InputFilterHelper.alphanumericOnly());

        accountButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        payeeButton.setOnClickListener(this);
        saveAliasToggle.setOnCheckedChangeListener(saveAliasListener);
        paymentButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Sets each picker's default from the lists built in initData, and skips any list that is
     * null.
     */
    @Override
    public void initListeners() {
        custNoLabel.setText(getString(R.string.customer_no));
        payeeLabel.setText(getString(R.string.pilih_penyedia_layanan));
        paymentLabel.setText("Favourite TV Berlangganan");

        if (providerCodes != null) {
            accountButton.setText(providerCodes.get(0));
        }

        if (optionLabels != null) {
            optionButton.setText(optionLabels[0]);
        }

        // The bounds come from the first payee, while the button shows the placeholder that
        // validateInput treats as no choice.
        if (payeeNames != null) {
            minCustNoLength = Integer.parseInt(payeeMinLengths.get(0));
            maxCustNoLength = Integer.parseInt(payeeMaxLengths.get(0));
            InputFilterHelper.setMaxLength(custNoInput, maxCustNoLength);
            payeeButton.setText(getString(R.string.pilih_salah_satu));
        }

        // The first favourite is preselected. This is why the favourites dialog opens only when
        // there is more than one.
        if (paymentNames != null) {
            paymentButton.setText(paymentLabels.get(0));
        }
    }

    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(this.getString(R.string.back), this.getString(R.string.title_pembayaran_tv_cable));
        // Every visit starts at step 1, before any inquiry reply.
        this.flowStep = 1;
        optionLabels = getResources().getStringArray(R.array.ary_pilih_opsi_pembayaran_ptv);
        // The payee list is handed over through the shared AppRuntime.cachedObjectA slot. Any
        // other object there is ignored.
        Object payeeData = AppRuntime.cachedObjectA;
        if (payeeData != null) {
            if (payeeData instanceof PayeeListResponse) {
                cableData = (PayeeListResponse) payeeData;
                transactionId = cableData.getReference();
                loadProviders();
                loadPayees();
                loadPayments();
            }
        }
    }
}
