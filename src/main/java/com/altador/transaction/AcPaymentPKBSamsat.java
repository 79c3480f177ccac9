/*
 * Runs the Samsat payment form. initData takes the PaymentOptionsResponse cached in
 * AppRuntime.cachedObjectA and copies its source accounts, payees and saved favourites into
 * parallel string lists that back the buttons and list dialogs. The user either types a payment
 * code (optionMode 0) or picks a favourite (optionMode 1), and Next validates, gathers the request
 * values through readFormValues and sends an inquiry over AppRuntime.socketClient. Replies arrive
 * in notifySuccess: a code 2 reply sets paymentStage to 2 and shows a confirmation, and the
 * confirmation input handled in onSessionEvent sends the payment, whose code 3 reply sets stage 3
 * and opens AcShareResi. paymentStage decides which dialog is shown again after a reconnect or a
 * 4112 dialog action.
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
import com.altador.BaseNavActivity;
import com.altador.ClickGuard;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payload;
import app.model.Payment;
import app.payment.response.DescriptionResponse;
import app.payment.response.MtkResponse;
import app.payment.response.PaymentOptionsResponse;
import app.payment.response.TextBlockResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.text.input.InputFilters;
import app.util.CodeUtils;

import java.util.ArrayList;

public class AcPaymentPKBSamsat extends BaseNavActivity implements AdapterView.OnItemClickListener {
    /**
     * Tags set on the list dialogs; onItemClick compares the clicked list's tag with these to know
     * which selection it received.
     */
    private static final String SOURCE_LIST_TAG = "0x1001";
    private static final String OPTION_LIST_TAG = "0x1002";
    private static final String PAYMENT_LIST_TAG = "0x1003";

    /**
     * Options data from the shared cache; stays null when the cache held anything else, and then
     * none of the lists below are built.
     */
    private PaymentOptionsResponse samsatData;
    /**
     * Starts as the options keyword and is replaced by Field3 of the inquiry confirmation, so the
     * mtoken and payment requests carry the inquiry's value.
     */
    private String sessionId;
    /**
     * Request values filled by readFormValues just before the inquiry and reused unchanged in the
     * payment request.
     */
    private String aliasName;
    private String customerNo;
    private String billCode;
    private String billProduct;
    private String sourceAccountNo;
    /**
     * Title used when onDialogAction shows the confirmation or result dialog again.
     */
    private String confirmTitle;
    private Button btnSourceAccount;
    private ToggleButton toggleSaveAlias;
    private LinearLayout layoutInputOption;
    private EditText etPaymentCode;
    private LinearLayout layoutPaymentList;
    private Button btnOption;
    private Button btnPaymentList;
    private TextView tvPaymentList;
    private EditText etAlias;
    private Button btnNext;
    /**
     * Parallel lists built from sourceAccounts, entry i of each describing the same account; names
     * and ids both hold the account number.
     */
    private ArrayList<String> sourceAccountNames;
    private ArrayList<String> sourceAccountLabels;
    private ArrayList<String> sourceAccountTypes;
    private ArrayList<String> sourceAccountIds;
    /**
     * Parallel lists built from the saved favourites; index i in each, including the display
     * label, refers to paymentItems.get(i), so selectedPaymentIndex is valid for all of them.
     */
    private ArrayList<String> paymentCodes;
    private ArrayList<String> paymentNames;
    private ArrayList<String> paymentBills;
    private ArrayList<String> paymentRefs;
    private ArrayList<String> paymentDisplayLabels;
    /**
     * Parallel lists built from the payees; readFormValues takes billCode and billProduct from
     * optionCodes and optionLabels at inputIndex.
     */
    private ArrayList<String> optionCodes;
    private ArrayList<String> optionLabels;
    private ArrayList<String> optionValues;
    private ArrayList<String> optionAmounts;
    /**
     * Payment reply kept from stage 3 and inquiry reply kept from stage 2, so their dialogs can be
     * rebuilt later.
     */
    private TextBlockResponse paymentResult;
    private DescriptionResponse payInquiry;
    private ArrayList<FromAccount> sourceAccounts;
    private ArrayList<MailMessage> optionItems;
    private ArrayList<Payment> paymentItems;
    /**
     * 1 after initData, 2 once the inquiry confirmation arrives, 3 once the payment result
     * arrives; any other value makes the reconnect and 4112 handlers fall through to the base
     * class.
     */
    private int paymentStage;
    /**
     * Stays 0 until a favourite is picked, which matches the first label initListeners puts on the
     * favourite button.
     */
    private int selectedPaymentIndex;
    private String saveAliasValue;
    /**
     * Labels from a string array resource; selectOption treats index 0 as code entry and every
     * other index as the favourite list.
     */
    private String[] optionNames;
    /**
     * Applied to the payment code field after each mode change; initListeners sets the same 25
     * directly.
     */
    private int maxPaymentCodeLength = 25;
    /**
     * 1 while the save-alias toggle is on; readFormValues turns it into the "1" or "0" sent as
     * saveAliasValue.
     */
    private int saveAliasFlag;
    /**
     * Nothing in this class assigns it, so it stays 0 and the first payee's code and label are
     * used.
     */
    private int inputIndex;
    /**
     * Text of the last mtoken reply, set in notifySuccess.
     */
    private String mtokenCode;

    @Override
    protected void onCreate(Bundle bundle) {
        super.setupActivity(bundle, R.layout.l_pembayaran_samsat_form);
    }

    /**
     * method initViews
     *
     */
    @Override
    public void initViews() {
        this.layoutInputOption = (LinearLayout) findViewById(R.id.ll_input_option);

        this.btnSourceAccount = (Button) findViewById(R.id.btn_rek_sumber);

        this.etPaymentCode = (EditText) findViewById(R.id.et_kode_bayar);
        this.toggleSaveAlias = (ToggleButton)findViewById(R.id.save_alias);
        this.etAlias = (EditText) findViewById(R.id.et_alias);

        this.layoutPaymentList = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran);
        this.btnOption = (Button) findViewById(R.id.btn_pilih_opsi);
        this.btnPaymentList = (Button) findViewById(R.id.btn_daftar_pembayaran);
        this.tvPaymentList = (TextView) findViewById(R.id.tv_daftar_pembayaran);

        this.btnNext = (android.widget.Button) findViewById(R.id.next);

        etPaymentCode.setKeyListener(InputFilters.codeKeyListener());
        etAlias.setKeyListener(InputFilters.aliasKeyListener());
        // The activity is the click listener for all four buttons; onClick tells them apart by
        // reference.
        this.btnSourceAccount.setOnClickListener(this);
        this.btnOption.setOnClickListener(this);
        // The toggle updates saveAliasFlag through saveAliasListener, while validateInput reads
        // isChecked directly.
        this.toggleSaveAlias.setOnCheckedChangeListener(saveAliasListener);
        this.btnPaymentList.setOnClickListener(this);
        this.btnNext.setOnClickListener(this);
    }

    /**
     * method initListeners
     *
     */
    @Override
    public void initListeners() {
        tvPaymentList.setText("Favourite Samsat Digital Nasional");
        // The lists are null when initData found no cached options, so each default label is
        // guarded.
        if (sourceAccountNames != null) {
            // This expects at least one source account. The button text is what readFormValues sends
            // as the source account, so the first entry is the default.
            btnSourceAccount.setText(sourceAccountNames.get(0));
        }
        if (optionNames != null) {
            btnOption.setText(optionNames[0]);
        }
        // paymentNames and paymentDisplayLabels are filled in the same loop, so the emptiness
        // check on one covers the other.
        if (paymentNames != null && !paymentNames.isEmpty()) {
            btnPaymentList.setText(paymentDisplayLabels.get(0));
        }
        // Caps the payment code at 25 characters and the alias at 15.
        InputFilters.setMaxLength(this.etPaymentCode, 25);
        InputFilters.setMaxLength(this.etAlias, 15);

    }

    /**
     * method initData
     *
     */
    @Override
    public void initData() {

        setScreenId(4);

        setNavBarTitle(getString(R.string.back), getString(R.string.title_pembayaran_samsat));

        this.confirmTitle = getString(R.string.title_pembayaran_samsat);

        // Stage 1 means no inquiry reply has arrived yet.
        this.paymentStage = 1;

        this.optionNames = getResources().getStringArray(R.array.ary_pilih_opsi_pembayaran_samsat);

        // Without a PaymentOptionsResponse in the shared cache the method returns here, leaving
        // sessionId and every list null, so the form gets no defaults and the list buttons open no
        // dialog.
        Object cached = AppRuntime.cachedObjectA;
        if (cached == null || !(cached instanceof PaymentOptionsResponse)) {
            return;
        } else {
            samsatData = (PaymentOptionsResponse) cached;

            // The keyword is the session value sent with the first inquiry.
            sessionId = samsatData.getKeyword();

            loadSourceAccounts();

            loadOptionItems();

            loadPaymentItems();
        }


    }

    /**
     * method loadSourceAccounts
     * 设置源账户
     */
    private void loadSourceAccounts() {

        this.sourceAccounts = samsatData.getFromAccounts();

        if (sourceAccounts != null) {

            sourceAccountNames = new ArrayList<String>();
            sourceAccountLabels = new ArrayList<String>();
            sourceAccountTypes = new ArrayList<>();
            sourceAccountIds = new ArrayList<>();

            // The name list is what the dialog and the button show, and its text is later sent as
            // the source account.
            for (int i = 0, len = sourceAccounts.size(); i < len; ++i) {
                FromAccount fromAccount = sourceAccounts.get(i);
                sourceAccountNames.add(fromAccount.getAccountNo());
                sourceAccountLabels.add(fromAccount.getLabel());
                sourceAccountTypes.add(fromAccount.getType());
                sourceAccountIds.add(fromAccount.getAccountNo());
            }
        }
    }

    /**
     * method loadOptionItems
     * 加载所有选项
     */
    private void loadOptionItems() {

        optionItems = this.samsatData.getPayees();

        if (optionItems != null) {

            optionCodes = new ArrayList<>();
            optionLabels = new ArrayList<>();
            optionValues = new ArrayList<>();
            optionAmounts = new ArrayList<>();

            // Each payee's mail id becomes its bill code and its subject its product label; sender
            // and receiver fill optionValues and optionAmounts.
            for (MailMessage item : optionItems) {
                optionCodes.add(item.getMailId());
                optionLabels.add(item.getSubject());
                optionValues.add(item.getSender());
                optionAmounts.add(item.getReceiver());
            }
        }
    }

    /**
     * method loadPaymentItems
     * 加载所有支付列表
     */
    private void loadPaymentItems() {

        this.paymentItems = samsatData.getPayments();

        if (paymentItems != null) {

            paymentCodes = new ArrayList<>();
            paymentNames = new ArrayList<>();
            paymentBills = new ArrayList<>();
            paymentRefs = new ArrayList<>();
            paymentDisplayLabels = new ArrayList<>();

            for (Payment item : paymentItems) {

                paymentCodes.add(item.getNickName());
                paymentNames.add(item.getCustNo());
                paymentBills.add(item.getServiceProviderName());
                paymentRefs.add(item.getServiceProviderCode());
                // Joins nickname and customer number, so nickname "Car" and number "123" give the
                // label "Car - 123".
                paymentDisplayLabels.add(item.getNickName() + " - " + item.getCustNo());
            }

        }

    }

    /**
     * method validateInput
     * 校验输入
     */
    private boolean validateInput() {
        // Only code-entry mode is checked; favourite mode always passes because its values come
        // from a chosen list entry.
        if (optionMode == 0) {
            if (etPaymentCode.getText().toString().equals("")) {
                // 4099 is the alert id that onDialogAction handles by just dismissing, so the user
                // stays on the form.
                DialogHelper.showAlert(this, 4099, "Error",
                        this.getString(R.string.e_paypsn_custno_empty), this.getString(R.string.back), this);
                return false;
            } else {
                // An alias is required only while the save-alias toggle is on.
                if(toggleSaveAlias.isChecked()){
                    if(etAlias.getText().toString().equals("")){
                        DialogHelper.showAlert(this, 4099, "Error",
                                this.getString(R.string.e_paypsn_alias_empty), this.getString(R.string.back), this);
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * method onClick
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {

        // Clicks in quick succession are dropped before any branch runs.
        if (ClickGuard.isRapidClick()) {
            return;
        } else if (btnSourceAccount == v) {
            // With a single account the default label is already the only choice, so no dialog
            // opens.
            if (sourceAccountNames != null && sourceAccountNames.size() > 1) {
                DialogHelper.showList(this, SOURCE_LIST_TAG, sourceAccountNames, this);
            }
        } else if (btnOption == v) {
            // The mode chooser opens only when favourites were loaded and the resource offers more
            // than one mode.
            if (paymentItems != null && optionNames.length > 1) {
                DialogHelper.showOptions(this, OPTION_LIST_TAG, optionNames, this);
            }
        } else if (btnPaymentList == v) {
            // As with the source list, a single favourite needs no picker.
            if (paymentItems != null && paymentItems.size() > 1) {
                DialogHelper.showList(this, PAYMENT_LIST_TAG, paymentDisplayLabels, this);
            }
        } else if (btnNext == v) {

            if (validateInput()) {

                // Stops here when checkConnectionState reports false.
                if (!this.checkConnectionState()) return;

                // Values are read right before sending, so they reflect the form at that moment;
                // the reply comes back through notifySuccess.
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    readFormValues();
                    AppRuntime.socketClient.requestSamsatInquiry(sessionId, sourceAccountNo,
                            billCode, billProduct,
                            customerNo, saveAliasValue, aliasName);

                    DebugLog.info("g_strCustNo    " + customerNo);

                } else {
                    // Without a socket client this click only starts a connection; no inquiry is
                    // sent by it.
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        } else {
            super.onClick(v);
        }
    }

    // Collects the request values from the form or from the selected favourite
    private void readFormValues() {
        // The account number is taken from the button label, which initListeners and onItemClick
        // set from sourceAccountNames.
        sourceAccountNo = btnSourceAccount.getText().toString();

        // Code-entry mode reads the fields; favourite mode takes every value from the favourite at
        // selectedPaymentIndex and never asks to save an alias.
        if (optionMode == 0) {
            aliasName = etAlias.getText().toString();
            customerNo = etPaymentCode.getText().toString();
            billProduct = optionLabels.get(inputIndex);
            billCode = optionCodes.get(inputIndex);
            if (saveAliasFlag == 1) {
                saveAliasValue = "1";
            } else {
                saveAliasValue = "0";
            }
        } else {
            // Favourite fields map crosswise: customer number from paymentNames, alias from the
            // nickname list, product from the provider code and bill code from the provider name.
            customerNo = paymentNames.get(selectedPaymentIndex);
            aliasName = paymentCodes.get(selectedPaymentIndex);
            billProduct = paymentRefs.get(selectedPaymentIndex);
            billCode = paymentBills.get(selectedPaymentIndex);
            saveAliasValue = "0";
        }
    }

    /**
     * 0 for code entry, 1 for favourites; defaults to 0, code entry.
     */
    private int optionMode;

    public CompoundButton.OnCheckedChangeListener saveAliasListener =  new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            saveAliasFlag = 1;
        } else{
            saveAliasFlag = 0;
        }
        }
    };

    /**
     * Any index other than 0 switches to favourite mode; each mode shows its own input layout and
     * hides the other.
     */
    private void selectOption(int optionIndex) {
        if (optionIndex == 0) {
            optionMode = 0;
            this.btnOption.setText(this.optionNames[0]);
            layoutInputOption.setVisibility(View.VISIBLE);
            layoutPaymentList.setVisibility(View.GONE);
        } else {
            optionMode = 1;
            this.btnOption.setText(this.optionNames[1]);
            layoutInputOption.setVisibility(View.GONE);
            layoutPaymentList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only lists opened with a tag are handled; the tag is cast to String to compare with the
        // constants.
        if (adapterView.getTag() != null) {

            // The list dialog is closed before the selection is applied.
            DialogHelper.dismissDialogs();

            String tag = (String) adapterView.getTag();

            if (tag.equals(SOURCE_LIST_TAG)) {
                btnSourceAccount.setText(sourceAccountNames.get(position));
            } else if (tag.equals(OPTION_LIST_TAG)) {
                this.btnOption.setText(this.optionNames[position]);
                selectOption(position);
                // The length cap is applied again after every mode change.
                InputFilters.setMaxLength(this.etPaymentCode, this.maxPaymentCodeLength);
            } else if (tag.equals(PAYMENT_LIST_TAG)) {
                selectedPaymentIndex = position;
                btnPaymentList.setText(paymentDisplayLabels.get(position));
            }
        }
    }

    @Override
    public void onDialogDismiss(int taskId, Object tag) {
        // Dismissing the 4103 confirmation ends the whole payment flow rather than returning to
        // the form.
        if (taskId == 4103) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else {
            super.onDialogDismiss(taskId, tag);
        }
    }

    /*
     * method onDialogAction
     */
    @Override
    public void onDialogAction(int taskId, Object tag) {
        // 4099 is the validation alert; closing it returns to the form.
        if (taskId == 4099) {
            DialogHelper.dismissDialogs();
        } else if (taskId == 4104) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else if (taskId == 4102) {
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirm(this, 4103, confirmTitle, payInquiry.getDescription(), this.getString(R.string.batal), this.getString(R.string.send), this);
        } else if (taskId == 4112) {
            // 4112 restores the dialog matching paymentStage: the confirmation at stage 2, the
            // result at stage 3.
            if (paymentStage == 2) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirm(this, 4103, confirmTitle, payInquiry.getDescription(), this.getString(R.string.batal), this.getString(R.string.send), this);
            } else if (paymentStage == 3) {
                DialogHelper.dismissDialogs();
                DialogHelper.showInfo(this, 4104, confirmTitle, paymentResult.getText(), this.getString(R.string.ok), this);
            } else {
                super.onDialogAction(taskId, tag);
            }
        } else if (taskId == 4103) {

            // Accepting the confirmation shows progress and asks the socket client for an mtoken
            // using the current sessionId.
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.requestMtoken(sessionId);
        } else {
            super.onDialogAction(taskId, tag);
        }
    }

    /**
     * Sends the payment once the confirmation input arrives, or shows the
     * pending dialog again after reconnecting.
     */
    @Override
    public void onSessionEvent(int code, Object data) {
        // The data is the confirmation input string. A null value is ignored.
        if (code == 4103) {
            if (data != null) {
                String pin = (String) data;

                DialogHelper.dismissDialogs();

                // When the connection check fails the dialogs are already closed and nothing is
                // sent.
                if (!this.checkConnectionState()) return;

                ProgressHelper.show(this, "Loading", this);

                String token = null;
                String[] pinParts = null;

                // The input may carry a second value after ":!:"
                if (pin.contains(":!:")) {
                    // For "a:!:b" the first part becomes the pin and the second the token; without
                    // the separator the token is an empty string.
                    pinParts = CodeUtils.splitString(pin, ":!:");
                    pin = pinParts[0];
                    token = pinParts[1];
                } else {
                    token = "";
                }

                // The values sent here are the ones readFormValues collected for the inquiry,
                // together with fields 4 to 8 of the inquiry reply. sessionId is the Field3 value
                // stored when the confirmation arrived, not the keyword from the options data.
                AppRuntime.socketClient.requestSamsatPayment(sessionId, sourceAccountNo, billCode, billProduct, customerNo,
                        payInquiry.getField4(), payInquiry.getField5(), payInquiry.getField6(), payInquiry.getField7(),
                        payInquiry.getField8(),saveAliasValue,aliasName, pin, token);

            }
        } else if (code == 4105) {
            // Code 4105 reconnects to the saved host and port and then shows again the dialog for
            // the current stage, so the flow continues where it stopped.
            if (paymentStage == 2) {
                DialogHelper.dismissDialogs();
                TimerManager.startIndicator();
                AppRuntime.connectSocket(this, AppRuntime.userSession.getHost(), AppRuntime.userSession.getPort(), this, this);
                DialogHelper.showConfirm(this, 4103, getString(R.string.title_pembayaran_samsat), payInquiry.getDescription(), this.getString(R.string.batal), this.getString(R.string.send), this);
            } else if (paymentStage == 3) {
                DialogHelper.dismissDialogs();
                TimerManager.startIndicator();
                AppRuntime.connectSocket(this, AppRuntime.userSession.getHost(), AppRuntime.userSession.getPort(), this, this);
                DialogHelper.showInfo(this, 4104, getString(R.string.title_pembayaran_samsat), paymentResult.getText(), this.getString(R.string.ok), this);
            } else {
                super.onSessionEvent(code, data);
            }
        } else {
            super.onSessionEvent(code, data);
        }
    }

    @Override
    public void notifySuccess(Payload result, Object tag) {
        // Base handling runs first in the calling method; the rest is posted as a Runnable through
        // postToHandler.
        super.notifySuccess(result, tag);

        // Final copy so the Runnable can read the reply.
        final Payload payload = result;

        postToHandler(new Runnable() {
            @Override
            public void run() {
                // Replies are told apart by tag; the payment tag carries both the inquiry
                // confirmation and the payment result, told apart by code.
                if (payload.getTag().equals(PaymentSocketThread.psnKeyword)) {
                    ProgressHelper.dismiss();
                    if (payload.getCode() == 2) { // Confirmation
                        paymentStage = 2;
                        payInquiry = (DescriptionResponse) payload;
                        DebugLog.info(payInquiry.getField3());
                        DebugLog.info(payInquiry.getDescription());
                        // From here on sessionId is Field3, used by the mtoken and payment
                        // requests.
                        sessionId = payInquiry.getField3();
                        DialogHelper.showConfirm(AcPaymentPKBSamsat.this, 4103, AcPaymentPKBSamsat.this.getString(R.string.title_pembayaran_samsat), payInquiry.getDescription(), AcPaymentPKBSamsat.this.getString(R.string.batal), AcPaymentPKBSamsat.this.getString(R.string.send), AcPaymentPKBSamsat.this);
                    } else if (payload.getCode() == 3) {

                        // The result also goes into the shared cache, then its text is passed to
                        // AcShareResi as the "description" extra.
                        paymentStage = 3;
                        paymentResult = (TextBlockResponse) payload;
                        AppRuntime.cachedObjectA = paymentResult;

                        launchIntent = new Intent(AcPaymentPKBSamsat.this, AcShareResi.class);
                        launchIntent.putExtra("description", paymentResult.getText());
                        startActivity(launchIntent);
                    }
                } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    // An mtoken reply closes the progress, shows a toast and keeps the reply text.
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPaymentPKBSamsat.this,
                            getString(R.string.mtoken_sucess),
                            Toast.LENGTH_SHORT).show();
                    MtkResponse response = (MtkResponse) payload;
                    mtokenCode = response.getText();
                }
            }
        });
    }
}
