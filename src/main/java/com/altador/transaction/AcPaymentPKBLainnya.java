/*
 * Runs a payment form built from the AccountListResponse3 that the previous screen leaves in
 * AppRuntime.cachedObjectA, then drives it through a socket exchange. initData unpacks that reply
 * into parallel lists for source accounts, payees and saved payments. The user either types a
 * customer number for a chosen payee (inputMode 0) or picks a saved payment (inputMode 1). Next
 * validates the form and sends sendMbpkblAction2; the step-2 reply sets the allowed amount range
 * and opens a confirmation, whose result in onSessionEvent sends sendMbpkblAction3. The step-3
 * receipt is cached again and handed to AcShareResi, and requestStep decides which dialog is shown
 * again after an interruption.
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
import app.input.filter.InputFilters;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payload;
import app.model.Payment;
import app.payment.response.AccountListResponse3;
import app.payment.response.MtkResponse;
import app.payment.response.MultiBillPaymentInfo;
import app.payment.response.PayeeTextInfo;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;

/**
 * Acts as its own list-dialog item listener; the tag set on each list dialog's AdapterView tells
 * onItemClick which picker answered.
 */
public class AcPaymentPKBLainnya extends BaseNavActivity implements
        android.widget.AdapterView.OnItemClickListener {

    private Button btnSourceAccount;
    /**
     * Parallel lists built by loadOptionLists: entry i of names, codes and values all come from
     * source account i of optionItems, and only the names are shown and sent.
     */
    private ArrayList<String> optionNames, optionCodes, optionValues;
    private ArrayList<FromAccount> optionItems;
    private Button btnChooseOption;
    /**
     * Mode labels from a string array resource; index 0 selects the typed customer number and any
     * other index selects a saved payment, as setInputMode decides.
     */
    private String[] optionArray;

    private LinearLayout llInputOption;
    private LinearLayout llMerchantInput;
    private LinearLayout llChoosePayee;
    private TextView tvInputCustNo;
    private EditText etInputCustNo;
    private TextView tvChoosePayee;
    private Button btnChoosePayee;
    /**
     * Parallel per-payee lists from loadPayeeLists, indexed by payeeIndex; the min and max lengths
     * are kept as strings and parsed with Integer.parseInt when a payee becomes current, so a
     * non-numeric value throws NumberFormatException.
     */
    private ArrayList<String> payeeNames, payeeCodes, payeeMinLengths, payeeMaxLengths;
    private ArrayList<MailMessage> payeeItems;

    private ToggleButton tbSaveAlias;
    private EditText etAlias;

    private LinearLayout llPaymentList;
    private Button btnPaymentList;
    private TextView tvPaymentList;
    /**
     * Parallel per-payment lists from loadPaymentLists, indexed by paymentIndex; in inputMode 1
     * readFormValues fills the request fields from these instead of from the form.
     */
    private ArrayList<String> paymentIds, paymentProviderCodes, paymentTypes, paymentAmounts, paymentDisplayNames;
    private ArrayList<Payment> paymentItems;

    private Button btnNext;

    private AccountListResponse3 inquiryResponse;
    private PayeeTextInfo paymentResponse;
    private MultiBillPaymentInfo receiptResponse;
    /**
     * Request fields filled by readFormValues and sent again by both sendMbpkblAction2 and
     * sendMbpkblAction3; transactionId is the inquiry's reference from initData, and referenceNo
     * holds the last amount entered in the ranged confirmation.
     */
    private String transactionId, sourceAccount, payeeCode, payeeName, custNo, referenceNo, saveAliasValue, aliasName;
    private String mTokenValue;
    /**
     * requestStep is 1 after initData, 2 after the confirmation reply and 3 after the receipt;
     * dialog action 4112 and session event 4105 use it to pick the dialog to show again.
     */
    private int inputMode = 0, payeeIndex = 0, paymentIndex = 0, requestStep, saveAliasFlag = 0;
    /**
     * Customer number length bounds of the current payee; validateInput rejects any length outside
     * min..max inclusive.
     */
    private int minCustNoLength = 0, maxCustNoLength = 0;
    /**
     * Default amount range given to the ranged confirmation until the step-2 reply in
     * notifySuccess replaces both bounds.
     */
    private Long minAmount = new Long("10000"), maxAmount = new Long("9999999999");

    /**
     * Mirrors the save-alias toggle as 0 or 1 in saveAliasFlag so the toggle itself is never read
     * later.
     */
    public CompoundButton.OnCheckedChangeListener saveAliasListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Only read when Next is pressed, by validateInput and readFormValues.
            saveAliasFlag = isChecked ? 1 : 0;
        }
    };

    @Override
    public void onDialogAction(int actionId, Object arg) {
        // Routes dialog results by action id. On 4102 and 4117, and on 4112 at step 2, the
        // confirmation is shown again. Like every place that shows it, this picks by code2: "F"
        // gets the plain dialog 4103 with no amount range, anything else gets the ranged dialog
        // 4118.
        if (actionId == 4099) {
            // 4099 is the action id of every validateInput error dialog; closing it keeps the form
            // open for correction.
            DialogHelper.dismissDialogs();
        }else if (actionId == 4104) {
            // 4104 is the OK of the receipt dialog; finishCurrentFlow leaves the payment flow once
            // the receipt has been seen.
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        }else if (actionId == 4102 || actionId == 4117) {
            DialogHelper.dismissDialogs();
            if (paymentResponse.getMessageCode().equals("F")){
                DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_pkb_lainnya),
                        paymentResponse.getText(), getString(R.string.batal), getString(R.string.send), this);
                return;
            }
            DialogHelper.showConfirmationAsuransiTimedRange(this, 4118, getString(R.string.title_pembayaran_pkb_lainnya),
                    paymentResponse.getText(), getString(R.string.batal), getString(R.string.send), this, minAmount, maxAmount);
        } else if (actionId == 4112) {
            // 4112 shows again whichever dialog matches requestStep; at step 1 nothing is pending,
            // so the base class handles it.
            if (requestStep == 2) {
                DialogHelper.dismissDialogs();
                if (paymentResponse.getMessageCode().equals("F")){
                    DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_pkb_lainnya),
                            paymentResponse.getText(), getString(R.string.batal), getString(R.string.send), this);
                    return;
                }
                DialogHelper.showConfirmationAsuransiTimedRange(this, 4118, getString(R.string.title_pembayaran_pkb_lainnya),
                        paymentResponse.getText(), getString(R.string.batal), getString(R.string.send), this, minAmount, maxAmount);
            } else if (requestStep == 3) {
                DialogHelper.dismissDialogs();
                // At step 3 the receipt text from the step-3 reply comes back with a single OK
                // button that leads to 4104.
                DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pembayaran_pkb_lainnya),
                        receiptResponse.getDescription(), getString(R.string.ok), this);
            } else {
                super.onDialogAction(actionId, arg);
            }
        }else if (actionId == 4103 || actionId == 4118){
            // The mToken button of either confirmation sends an mtk action for the current
            // transaction. Its reply arrives in notifySuccess under mtkAlias.
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.sendMtkAction1(transactionId);
        }else {
            super.onDialogAction(actionId, arg);
        }
    }

    /**
     * Turns a confirmation result into the final sendMbpkblAction3, or recovers after event 4105;
     * only the 4103 and 4118 branches that pass their checks set socketClient, pin, token and
     * amountValue and reach the send, the rest return first.
     */
    @Override
    public void onSessionEvent(int id, Object arg) {
        PaymentSocketThread socketClient;
        String pin;
        String token;
        String amountValue;

        // 4103 is the plain confirmation with no amount entry, so the amount sent is the name
        // field of the step-2 reply.
        if (id == 4103) {
            // A null result sends nothing.
            if (arg == null) {
                return;
            }
            pin = (String) arg;

            DialogHelper.dismissDialogs();

            // When checkConnectionState returns false the entered value is dropped and nothing is
            // sent.
            if (!checkConnectionState()) {
                return;
            }

            ProgressHelper.show(this, "Loading", this);

            // the dialog result may carry a second value after the ":!:" separator
            if (pin.contains(":!:")) {
                // Example: "123456:!:T1" gives pin "123456" and token "T1"; without the separator
                // the whole value is the pin and the token is empty.
                String[] separatedCodes = CodeUtils.splitString(pin, ":!:");
                socketClient = AppRuntime.socketClient;
                amountValue = paymentResponse.getName();
                pin = separatedCodes[0];
                token = separatedCodes[1];
            } else {
                socketClient = AppRuntime.socketClient;
                amountValue = paymentResponse.getName();
                token = "";
            }
        } else {
            // Any id other than 4103 and 4118 ends in the 4105 recovery or the base class and
            // never reaches the send at the end.
            if (id != 4118) {
                if (id == 4105) {
                    // 4105 at step 2 restarts the timer indicator, reconnects with the session's
                    // pin flag and last transaction id, and opens the confirmation again with the
                    // same "F"/ranged choice that notifySuccess makes.
                    if (requestStep == 2) {
                        DialogHelper.dismissDialogs();

                        TimerManager.startIndicator();
                        AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);

                        if (paymentResponse.getMessageCode().equals("F")){
                            DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_pkb_lainnya),
                                    paymentResponse.getText(), getString(R.string.batal), getString(R.string.send), this);
                            return;
                        }
                        DialogHelper.showConfirmationAsuransiTimedRange(this, 4118, getString(R.string.title_pembayaran_pkb_lainnya),
                                paymentResponse.getText(), getString(R.string.batal), getString(R.string.send), this, minAmount, maxAmount);

                        return;

                    }else if (requestStep == 3) {
                        // At step 3 the same reconnect is followed by the receipt dialog instead
                        // of a confirmation.
                        DialogHelper.dismissDialogs();

                        TimerManager.startIndicator();
                        AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);

                        DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pembayaran_pkb_lainnya),
                                receiptResponse.getDescription(), getString(R.string.ok), this);
                        return;
                    }
                }

                // 4105 at step 1, and every other id, is left to the base class.
                super.onSessionEvent(id, arg);
                return;
            }

            // For 4118 the connection is checked before the result is read, so a lost connection
            // discards the entered pin and amount.
            if (!checkConnectionState()) {
                return;
            }

            if (arg == null) {
                return;
            }

            // The 4118 result is the PIN, an optional token and the entered amount, joined by
            // ":!:". It needs at least two parts. "p:!:t:!:50000" gives token "t" and amount
            // "50000". "p:!:50000" gives an empty token. The amount is also kept in
            // referenceNo.
            String[] separatedCodes = CodeUtils.splitString((String) arg, ":!:");

            DialogHelper.dismissDialogs();
            ProgressHelper.show(this, "Loading", this);

            pin = separatedCodes[0];

            if (separatedCodes.length == 3){
                amountValue = referenceNo = separatedCodes[2];
                token = separatedCodes[1];

                socketClient = AppRuntime.socketClient;

            }else {
                amountValue = referenceNo = separatedCodes[1];

                socketClient = AppRuntime.socketClient;
                token = "";
            }
        }

        // The request fields here were filled by readFormValues when Next was pressed.
        socketClient.sendMbpkblAction3(transactionId, sourceAccount, payeeCode, payeeName, custNo, amountValue, saveAliasValue, aliasName, pin, token);
    }

    @Override
    public void notifySuccess(final Payload payload, Object target) {
        // Base handling runs first; this screen's own two reply tags are then handled inside
        // postToHandler.
        super.notifySuccess(payload, target);

        postToHandler(new Runnable() {

            @Override
            public void run() {
                if (payload.getTag().equals(PaymentSocketThread.mbpkblAlias)){
                    ProgressHelper.dismiss();
                    // Code 2 is the confirmation reply and code 3 the receipt; any other code only
                    // dismisses the progress.
                    if (payload.getCode() == 2) {

                        requestStep = 2;

                        paymentResponse = (PayeeTextInfo) payload;

                        // Message code "N" keeps the default upper bound; any other code parses
                        // the name field as the maximum, while the note field is parsed as the
                        // minimum in every case. Example: code "Y", name "500000", note "10000"
                        // gives the range 10000..500000 for the ranged dialog.
                        maxAmount = paymentResponse.getMessageCode().equals("N") ? new Long("9999999999") : Long.parseLong(paymentResponse.getName());
                        minAmount = Long.parseLong(paymentResponse.getNote());

                        DebugLog.info(paymentResponse.getText());

                        // "F" replies get the plain dialog 4103 with no amount entry, and
                        // onSessionEvent then sends the name field as the amount.
                        if (paymentResponse.getMessageCode().equals("F")){
                            DialogHelper.showConfirmation(AcPaymentPKBLainnya.this, 4103, getString(R.string.title_pembayaran_pkb_lainnya),
                                    paymentResponse.getText(), getString(R.string.batal), getString(R.string.send), AcPaymentPKBLainnya.this);
                            return;
                        }
                        DialogHelper.showConfirmationAsuransiTimedRange(AcPaymentPKBLainnya.this, 4118, getString(R.string.title_pembayaran_pkb_lainnya),
                                paymentResponse.getText(), getString(R.string.batal), getString(R.string.send), AcPaymentPKBLainnya.this, minAmount, maxAmount);

                    } else if (payload.getCode() == 3) {

                        requestStep = 3;

                        receiptResponse = (MultiBillPaymentInfo) payload;

                        // The receipt goes into AppRuntime.cachedObjectA, the same slot this
                        // screen read its inquiry from, and its description is also passed as an
                        // intent extra.
                        AppRuntime.cachedObjectA = receiptResponse;

                        launchIntent = new Intent(AcPaymentPKBLainnya.this, AcShareResi.class);
                        launchIntent.putExtra("description", receiptResponse.getDescription());
                        startActivity(launchIntent);
                    }
                }else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)){
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPaymentPKBLainnya.this,getString(R.string.mtoken_sucess),Toast.LENGTH_SHORT).show();

                    MtkResponse mtkResponse = (MtkResponse) payload;
                    // The mtk reply's text is kept in mTokenValue.
                    mTokenValue = mtkResponse.getText();
                }
            }
        });
    }

    @Override
    public void onDialogDismiss(int actionId, Object arg) {
        // Dismissing either confirmation without sending abandons the whole flow instead of
        // returning to the form.
        if (actionId == 4103 || actionId == 4118){
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        }else {
            super.onDialogDismiss(actionId, arg);
        }
    }

    @Override
    public void onClick(View v) {

        // Taps that BaseActivity.isRapidClick reports as too quick are ignored; each picker then
        // opens a list dialog tagged so onItemClick can tell them apart.
        if (BaseActivity.isRapidClick()) {
            return;
        }

        if (v == btnSourceAccount) {

            // With a single source account the picker stays closed and the first name set by
            // initListeners is used.
            if (optionNames.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", optionNames, this);
            }

        } else if (v == btnChooseOption) {

            // The mode switch opens only when the inquiry carried a saved payment list, since mode
            // 1 reads from it.
            if (paymentItems != null) {
                DialogHelper.showListDialog(this, "0x1002", optionArray, this);
            }

        } else if (v == btnChoosePayee) {

            if (payeeItems.size() >= 1) {
                DialogHelper.showListDialog(this, "0x1003", payeeNames, this);
            }

        } else if (v == btnPaymentList) {

            // A single saved payment is already shown by initListeners, so the list opens only for
            // two or more.
            if (paymentItems.size() > 1) {
                DialogHelper.showListDialog(this, "0x1004", paymentDisplayNames, this);
            }


        }else if (v == btnNext) {

            // Order matters: validate, check the connection, then readFormValues copies the form into
            // the request fields that sendMbpkblAction2 sends. Without a socket this click only
            // connects and sends nothing.
            if (validateInput()) {

                if (!checkConnectionState()) {
                    return;
                }

                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    readFormValues();

                    AppRuntime.socketClient.sendMbpkblAction2(
                            transactionId, sourceAccount, payeeCode, payeeName, custNo, saveAliasValue, aliasName);
                } else {
                    AppRuntime.connectSocket(this,
                            AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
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

        // Only list dialogs with a tag are handled; the tag names the picker that opened the list.
        if (parent.getTag() != null) {

            DialogHelper.dismissDialogs();

            String callerId = (String)parent.getTag();

            if (callerId.equals("0x1001")) {
                btnSourceAccount.setText(optionNames.get(position));

            }else if (callerId.equals("0x1002")) {
                btnChooseOption.setText(optionArray[position]);
                // Picking a mode relabels the button and swaps the visible input area in one step.
                setInputMode(position);

            }else if (callerId.equals("0x1003")) {
                payeeIndex = position;

                // Choosing a payee sets the length bounds and caps the field at the payee's
                // maximum, e.g. min "10" and max "12" allow 10 to 12 digits.
                minCustNoLength = Integer.parseInt(payeeMinLengths.get(position));
                maxCustNoLength = Integer.parseInt(payeeMaxLengths.get(payeeIndex));
                InputFilters.setMaxLength(etInputCustNo, maxCustNoLength);
                btnChoosePayee.setText(payeeNames.get(payeeIndex));

            }else if (callerId.equals("0x1004")) {
                // paymentIndex selects the saved payment that readFormValues reads in mode 1.
                paymentIndex = position;
                btnPaymentList.setText(paymentDisplayNames.get(position));

            }
        }
    }

    @Override
    public void initViews() {

        btnSourceAccount = (Button) findViewById(R.id.btn_rek_sumber);
        btnChooseOption = (Button) findViewById(R.id.btn_pilih_opsi);

        llInputOption = (LinearLayout) findViewById(R.id.ll_input_option);
        llMerchantInput = (LinearLayout) findViewById(R.id.ll_merchant_input);
        llChoosePayee = (LinearLayout) findViewById(R.id.ll_choose_payee);

        // Only the payee chooser is shown; the merchant input stays hidden on this screen.
        llMerchantInput.setVisibility(View.GONE);
        llChoosePayee.setVisibility(View.VISIBLE);

        tvInputCustNo = (TextView) findViewById(R.id.tv_input_cust_no);
        etInputCustNo = (EditText) findViewById(R.id.et_input_cust_no);
        tvChoosePayee = (TextView) findViewById(R.id.tv_choose_payee);
        btnChoosePayee = (Button) findViewById(R.id.btn_choose_payee);

        tbSaveAlias = (ToggleButton) findViewById(R.id.save_alias);
        etAlias = (EditText) findViewById(R.id.et_alias);

        llPaymentList = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran);
        btnPaymentList = (Button) findViewById(R.id.btn_daftar_pembayaran);
        tvPaymentList = (TextView) findViewById(R.id.tv_daftar_pembayaran);

        btnNext = (Button) findViewById(R.id.next);

        // Digits only through the numeric key listener; the limit of 20 holds until a payee's
        // maximum replaces it.
        etInputCustNo.setKeyListener(InputFilters.getNumericKeyListener());

        etAlias.setKeyListener(InputFilters.getAliasKeyListener());

        InputFilters.setMaxLength(etInputCustNo, 20);
        InputFilters.setMaxLength(etAlias, 15);

        btnSourceAccount.setOnClickListener(this);
        btnChooseOption.setOnClickListener(this);
        btnChoosePayee.setOnClickListener(this);
        tbSaveAlias.setOnCheckedChangeListener(saveAliasListener);
        btnPaymentList.setOnClickListener(this);

        btnNext.setOnClickListener(this);
    }

    @Override
    public void initListeners() {

        tvInputCustNo.setText(getString(R.string.pkb_lainnya_label4));
        tvChoosePayee.setText(getString(R.string.pkb_lainnya_label2));
        tvPaymentList.setText(getString(R.string.pkb_lainnya_label3));

        // Each list is guarded because it stays null when the inquiry lacked that part.
        if (optionNames != null) {
            btnSourceAccount.setText(optionNames.get(0));
        }

        if (optionArray != null) {
            btnChooseOption.setText(optionArray[0]);
        }

        // The payee button shows the placeholder rather than the first payee so validateInput can
        // tell that none was picked, while the length bounds come from the first payee so the
        // field has limits from the start.
        if (payeeNames != null) {
            minCustNoLength = Integer.parseInt(payeeMinLengths.get(0));
            maxCustNoLength = Integer.parseInt(payeeMaxLengths.get(0));
            InputFilters.setMaxLength(etInputCustNo, maxCustNoLength);
            btnChoosePayee.setText(getString(R.string.pilih_salah_satu));
        }

        // Saved payment 0 is shown because paymentIndex starts at 0 and is already selected.
        if (paymentProviderCodes != null) {
            btnPaymentList.setText(paymentDisplayNames.get(0));
        }
    }

    @Override
    public void initData() {

        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pembayaran_pkb_lainnya));

        // Step 1 means 4112 and 4105 have nothing of their own to show again until a reply
        // arrives.
        requestStep = 1;

        optionArray = this.getResources().getStringArray(R.array.ary_pilih_opsi_pembayaran_pkb_lainnya);

        Object arg = AppRuntime.cachedObjectA;

        // Anything other than an AccountListResponse3 in the cache leaves every list null and
        // transactionId unset.
        if (arg != null && arg instanceof AccountListResponse3) {

            inquiryResponse = (AccountListResponse3) arg;
            transactionId = inquiryResponse.getReference();

            loadOptionLists();
            loadPayeeLists();

            loadPaymentLists();
        }
    }

    /**
     * Copies the current form into the request fields just before sendMbpkblAction2; the values
     * stay in place for sendMbpkblAction3.
     */
    private void readFormValues(){
        sourceAccount = btnSourceAccount.getText().toString();
        // Mode 0 takes the typed customer number and alias plus entries from the payee lists at
        // payeeIndex; mode 1 takes customer number, nickname, service provider code and name of
        // the saved payment at paymentIndex.
        if (inputMode == 0){
            custNo = etInputCustNo.getText().toString();
            aliasName = etAlias.getText().toString();
            payeeName = payeeCodes.get(payeeIndex);
            payeeCode = payeeNames.get(payeeIndex);

            // Only mode 0 with the toggle on sends "1"; every other path falls through to "0".
            if (saveAliasFlag == 1){
                saveAliasValue = "1";
                return;
            }
        }
        else{
            custNo = paymentProviderCodes.get(paymentIndex);
            aliasName = paymentIds.get(paymentIndex);
            payeeName = paymentAmounts.get(paymentIndex);
            payeeCode = paymentTypes.get(paymentIndex);
        }
        saveAliasValue = "0";
    }

    private void loadOptionLists() {

        // Builds the three source-account lists in the order of getFromAccounts; a null list
        // leaves them null.
        if ((optionItems = inquiryResponse.getFromAccounts()) != null) {

            optionNames = new ArrayList<String>();
            optionCodes = new ArrayList<String>();
            optionValues = new ArrayList<String>();

            for (FromAccount transferOptions : optionItems) {
                optionNames.add(transferOptions.getName());
                optionCodes.add(transferOptions.getCode());
                optionValues.add(transferOptions.getValue());
            }
        }
    }

    private void loadPayeeLists(){
        // Each payee maps getMailId to the shown name, getSubject to the code, getSender to the
        // minimum length and getReceiver to the maximum length, all as strings.
        if ((payeeItems = inquiryResponse.getPayees()) != null) {

            payeeNames = new ArrayList<String>();
            payeeCodes = new ArrayList<String>();
            payeeMinLengths = new ArrayList<String>();
            payeeMaxLengths = new ArrayList<String>();

            for (MailMessage mailMessage : payeeItems) {
                payeeNames.add(mailMessage.getMailId());
                payeeCodes.add(mailMessage.getSubject());
                payeeMinLengths.add(mailMessage.getSender());
                payeeMaxLengths.add(mailMessage.getReceiver());
            }
        }
    }

    private void loadPaymentLists(){
        // Each saved payment adds its nickname, customer number, service provider name and code,
        // plus a display name such as "123456 - Home" from customer number and nickname.
        if ((paymentItems = inquiryResponse.getPayments()) != null) {

            paymentProviderCodes = new ArrayList<String>();
            paymentTypes = new ArrayList<String>();
            paymentAmounts = new ArrayList<String>();
            paymentIds = new ArrayList<String>();
            paymentDisplayNames = new ArrayList<String>();

            for (Payment mailMessage : paymentItems) {
                paymentIds.add(mailMessage.getNickName());
                paymentProviderCodes.add(mailMessage.getCustNo());
                paymentTypes.add(mailMessage.getServiceProviderName());
                paymentAmounts.add(mailMessage.getServiceProviderCode());
                paymentDisplayNames.add(mailMessage.getCustNo()+ " - " + mailMessage.getNickName());
            }
        }
    }

    /**
     * Shows the first failing rule in an error dialog with action 4099 and returns false; the
     * order is empty number, length, payee chosen, alias when saving, and in inputMode 1 nothing
     * is checked.
     */
    private boolean validateInput() {
        if (inputMode ==0){
            String custNoErrorMessage = getString(R.string.e_pkblainnya_custno_out_boundary)
                    .replace("#MINLEN#", "" + minCustNoLength)
                    .replace("#MAXLEN#", "" + maxCustNoLength);

            // Equal bounds switch to the single-length message, e.g. 16..16 fills only #MAXLEN#
            // with 16.
            if (minCustNoLength == maxCustNoLength)
                custNoErrorMessage = getString(R.string.e_pkblainnya_custno_out_boundary_1)
                        .replace("#MAXLEN#", "" + maxCustNoLength);

        if (etInputCustNo.getText().toString().equals("")
                || etInputCustNo.getText().toString() == null) {

            DialogHelper.showOneButtonDialog(this,
                    4099, "Error",
                    getString(R.string.e_pkblainnya_custno_empty),
                    getString(R.string.back),
                    this);

            return false;

        } else if (etInputCustNo.getText().length() < minCustNoLength || etInputCustNo.getText().length() > maxCustNoLength) {
            // A length outside the bounds, e.g. 9 digits for 10..12, fails here.
            DialogHelper.showOneButtonDialog(this,
                    4099, "Error", custNoErrorMessage,
                    getString(R.string.back), this);

            return false;
        }
        else if (btnChoosePayee.getText().toString().equals(getString(R.string.pilih_salah_satu))) {

            // The payee check compares the button text with the placeholder set by initListeners.
            DialogHelper.showOneButtonDialog(this,
                    4099, "Error",
                    getString(R.string.e_payptv_payee_empty),
                    getString(R.string.back),
                    this);

            return false;
        }
        else if (saveAliasFlag == 1 && etAlias.getText().toString().equals("")) {

            // An alias is required only while the save toggle is on.
            DialogHelper.showOneButtonDialog(this,
                    4099, "Error", getString(R.string.e_payptv_alias_empty),
                    getString(R.string.back), this);

            return false;
        }}

        // Reached when every mode-0 check passes, or directly in mode 1.
        return true;
    }

    private void setInputMode(int index) {
        // Index 0 selects mode 0 and any other index mode 1; each shows one input area and hides
        // the other, so validateInput and readFormValues match what is visible.
        if (index == 0) {
            inputMode = 0;
            btnChooseOption.setText(optionArray[0]);
            llInputOption.setVisibility(View.VISIBLE);
            llPaymentList.setVisibility(View.GONE);
        } else {
            inputMode = 1;
            btnChooseOption.setText(optionArray[1]);
            llInputOption.setVisibility(View.GONE);
            llPaymentList.setVisibility(View.VISIBLE);
        }
    }

}
