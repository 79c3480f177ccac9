/*
 * Runs a money-transfer form whose limits and picker choices come from a TokenListResponse that
 * initData takes from AppRuntime.cachedObjectA. When Next is pressed, validateForm copies the
 * fields into string fields and the form is sent as a confirmation request. A reply with code 2
 * stores its reference data and shows confirmation dialog 4103. The value entered there reaches
 * onSessionEvent, which sends the form again with that value as the detail request. A reply with
 * code 3 caches the receipt and opens AcShareResi, and the step field tells the dialog handlers
 * which dialog to show again.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.InputFilterHelper;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Payload;
import app.payment.response.MtkResponse;
import app.model.response.PosResponse;
import app.payment.response.ResponseStub;
import app.payment.response.TokenListResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.AppUtils;
import app.util.CodeUtils;

import java.util.ArrayList;

public class AcTransferKantorPos extends BaseNavActivity implements AdapterView.OnItemClickListener {

    /**
     * Source of the transaction reference, the amount limits and all three picker lists; it stays
     * null when cachedObjectA held anything other than a TokenListResponse.
     */
    private TokenListResponse kantorPosInfo;
    /**
     * Set only by a code-2 reply; every confirmation dialog uses its message as the body text, so
     * those dialogs are shown only once step is 2.
     */
    private PosResponse posResponse;
    /**
     * Set only by a code-3 reply; its payee name is the text of the receipt dialog shown again for
     * events 4112 and 4105.
     */
    private ResponseStub receiptResponse;

    private int step;// 1 = form, 2 = confirmation, 3 = receipt
    private ArrayList<FromAccount> accounts;// sumber dana
    /**
     * loadAccountLists fills these lists in step, so one index refers to the same account in each;
     * the picker reads only sourceAccounts.
     */
    private ArrayList<String> accountNames;
    private ArrayList<String> accountIds; // ids
    private ArrayList<String> accountBranches; // cabang
    private ArrayList<String> sourceAccounts; // sumber dana
    private ArrayList<String> purposes; // tujuan penggunaan
    private ArrayList<String> fundSources; // asal dana

    private Button btnSourceAccount;
    private EditText etSenderCity;
    private EditText etReceiverName;
    private EditText etReceiverCity;
    private EditText etReceiverAddress;
    private EditText etReceiverKtp;
    private EditText etReceiverPhone;
    private EditText etReceiverEmail;
    private EditText etNominal;

    private Button btnPurpose;
    private Button btnFundSource;
    private EditText etMessage;
    private Button btnNext;

    /**
     * Parsed in initData from the response label and title. maxAmountLength is the character count
     * of the title, so a title of "25000000" gives a limit of 8.
     */
    private long minAmount;
    private long maxAmount;
    private int maxAmountLength;

    /**
     * Starts as the account number of the cached response and is replaced by the reference id of a
     * code-2 reply; every request to the socket carries it.
     */
    private String transactionRef;
    private String sourceAccount;
    private String senderCity;
    private String receiverName;
    private String receiverCity;
    private String receiverAddress;
    private String receiverKtp;
    private String receiverPhone;
    private String receiverEmail;
    private String nominal;
    private String purpose;
    private String fundSource;
    private String message;
    /**
     * Filled only from a code-2 reply and passed back unchanged in the detail request.
     */
    private String refNo;
    private String detail;
    /**
     * Text of the reply tagged mtkAlias; it is only stored here.
     */
    private String mtoken;
    private String screenTitle;

    private void loadFundSources() {
        // Assigned from the response's token list; onClick treats a list with one entry, or with
        // an empty first entry, as having nothing to choose.
        this.fundSources = this.kantorPosInfo.getTokens();
    }

    private void loadAccountLists() {
        // When the response has no account list, none of the four account lists is created.
        accounts = kantorPosInfo.getAccounts();
        if (accounts != null) {
            accountNames = new ArrayList<>();
            accountIds = new ArrayList<>();
            accountBranches = new ArrayList<>();
            sourceAccounts = new ArrayList<>();
            // Adds one entry per account to each list, in account order, so sourceAccounts ends up
            // holding the same names as accountNames.
            for (int idx = 0, len = accounts.size(); idx < len; idx++) {
                FromAccount acctObj = accounts.get(idx);
                accountNames.add(acctObj.getName());

                accountIds.add(acctObj.getId());
                accountBranches.add(acctObj.getBranch());

                sourceAccounts.add(acctObj.getName());
            }
        }
    }

    /**
     * The purpose picker lists the response's codes in their given order.
     */
    private void loadPurposes() {
        purposes = kantorPosInfo.getCodes();
    }

    /**
     * Copies every input into the fields the later requests send, even when validation fails. It
     * then checks the fields in a fixed order and shows only the first error in dialog 4099. The
     * three picker labels and the message are copied but not checked. It returns true only when
     * every check passes.
     */
    private boolean validateForm() {
        sourceAccount = btnSourceAccount.getText().toString();
        senderCity = etSenderCity.getText().toString();
        receiverName = etReceiverName.getText().toString();
        receiverCity = etReceiverCity.getText().toString();
        receiverAddress = etReceiverAddress.getText().toString();
        receiverKtp = etReceiverKtp.getText().toString();
        receiverPhone = etReceiverPhone.getText().toString();
        receiverEmail = etReceiverEmail.getText().toString();
        nominal = etNominal.getText().toString();
        purpose = btnPurpose.getText().toString();
        fundSource = btnFundSource.getText().toString();
        message = etMessage.getText().toString();
        String minAmountStr = CodeUtils.formatThousands(minAmount);
        String maxAmountStr = CodeUtils.formatThousands(maxAmount);
        // Builds the range message in advance by filling both placeholders with
        // CodeUtils.formatThousands of the limits. For example, minAmount 10000 replaces
        // #MINAMOUNT# with formatThousands(10000).
        String replaceWord = getString(R.string.e_trf_pos_nominal_range)
                .replace("#MINAMOUNT#", minAmountStr)
                .replace("#MAXAMOUNT#", maxAmountStr);
        if (senderCity.equals("")) {
            DialogHelper.showOneButtonDialog(this, 4099,
                    "Error", getString(R.string.e_trf_pos_sender_city), getString(R.string.back), this);
        } else {
            if (receiverName.equals("")) {
                DialogHelper.showOneButtonDialog(this, 4099,
                        "Error", getString(R.string.e_trf_pos_receiver_name), getString(R.string.back), this);
            } else {
                if (receiverCity.equals("")) {
                    DialogHelper.showOneButtonDialog(this, 4099,
                            "Error", getString(R.string.e_trf_pos_receiver_city), getString(R.string.back), this);
                } else {
                    if (receiverAddress.equals("")) {
                        DialogHelper.showOneButtonDialog(this, 4099,
                                "Error", getString(R.string.e_trf_pos_receiver_address), getString(R.string.back), this);
                    } else {
                        if (receiverKtp.equals("")) {
                            DialogHelper.showOneButtonDialog(this, 4099,
                                    "Error", getString(R.string.e_trf_pos_receiver_ktp), getString(R.string.back), this);
                        } else {
                            if (receiverPhone.equals("")) {
                                DialogHelper.showOneButtonDialog(this, 4099,
                                        "Error", getString(R.string.e_trf_pos_receiver_telp), getString(R.string.back), this);
                            } else {
                                if (receiverEmail.equals("")) {
                                    DialogHelper.showOneButtonDialog(this, 4099,
                                            "Error", getString(R.string.e_trf_pos_receiver_email), getString(R.string.back), this);
                                } else {
                                    // Runs after the empty check, so an empty email gets the
                                    // empty-field message and not the format message.
                                    if (!(new AppUtils()).isValidEmail(receiverEmail)) {
                                        DialogHelper.showOneButtonDialog(this, 4099,
                                                "Error", getString(R.string.e_trf_pos_receiver_email_format), getString(R.string.back), this);
                                    } else {
                                        if (nominal.equals("")) {
                                            DialogHelper.showOneButtonDialog(this, 4099,
                                                    "Error", getString(R.string.e_trf_pos_nominal), getString(R.string.back), this);
                                        } else {
                                            long amount = Long.parseLong(nominal);
                                            // Both bounds are inclusive: with min 10000 and max
                                            // 25000000, the values 10000 and 25000000 pass and
                                            // 9999 fails.
                                            if (amount < minAmount || amount > maxAmount) {
                                                DialogHelper.showOneButtonDialog(this, 4099,
                                                        "Error", replaceWord, getString(R.string.back), this);
                                            } else {
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        return false;
    }

    @Override
    public void onDialogAction(int dialogId, Object data) {
        // Dialog 4099 is the validation error dialog and only needs closing.
        if (dialogId == 4099) {
            DialogHelper.dismissDialogs();
        } else if (dialogId == 4104) {
            DialogHelper.dismissDialogs();
            closeTransaction();
        } else if (dialogId == 4102) {
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirmation(this, 4103,
                    screenTitle, posResponse.getMessage(), getString(R.string.batal), getString(R.string.send), this);
        } else if (dialogId == 4112) {
            // Shows the dialog for the current phase again: the confirmation in step 2 and the
            // receipt in step 3. In step 1 the base class handles it.
            if (step == 2) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmation(this, 4103,
                        screenTitle, posResponse.getMessage(), getString(R.string.batal), getString(R.string.send), this);
            } else if (step == 3) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmationNoPin(this, 4104,
                        screenTitle, receiptResponse.getPayeeName(), getString(R.string.ok), this);
            } else {
                super.onDialogAction(dialogId, data);
            }
        } else if (dialogId == 4103) {
            // The action button of dialog 4103 requests a token for transactionRef; notifySuccess
            // handles the reply under mtkAlias and does not change step.
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.sendMtkAction1(transactionRef);
        } else {
            super.onDialogAction(dialogId, data);
        }
    }

    @Override
    public void onSessionEvent(int dialogId, Object data) {
        // For dialog 4103 the event data is the entered value, and a null value is ignored, so
        // nothing is sent.
        if (dialogId == 4103) {
            if (data != null) {
                String pin = (String) data;
                DialogHelper.dismissDialogs();
                // Nothing is sent while checkConnectionState reports no connection, and the
                // confirmation dialog has already been dismissed by this point.
                if (checkConnectionState()) {
                    ProgressHelper.show(this, "Loading", this);
                    PaymentSocketThread socketThread = AppRuntime.socketClient;
                    String secondPart;

                    // the entered value may carry a second part after the ":!:" separator
                    if (pin.contains(":!:")) {
                        String[] splitStr = CodeUtils.splitString(pin, ":!:");
                        pin = splitStr[0];
                        secondPart = splitStr[1];
                    } else {
                        secondPart = "";
                    }
                    // Sends the form fields again with refNo and detail from the code-2 reply plus
                    // both parts of the entered value. notifySuccess treats a code-3 reply under
                    // tkpAlias as the receipt.
                    socketThread.sendKantorPosDetails(transactionRef,
                            sourceAccount, senderCity, receiverName, receiverCity, receiverAddress, receiverKtp,
                            receiverPhone, receiverEmail, nominal, purpose, fundSource, message, refNo, detail,
                            pin, secondPart);
                }
            }
        } else if (dialogId == 4105) {
            // Event 4105 restarts the timeout service and reconnects the socket with the session's
            // pin flag and last transaction id. It then shows again the dialog of the current
            // step.
            if (step == 2) {
                DialogHelper.dismissDialogs();
                TimerManager.startTimeoutService();
                AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(),
                        AppRuntime.userSession.getLastTransactionId(), this, this);
                DialogHelper.showConfirmation(this, 4103,
                        screenTitle, posResponse.getMessage(), getString(R.string.batal), getString(R.string.send), this);
            } else if (step == 3) {
                DialogHelper.dismissDialogs();
                TimerManager.startTimeoutService();
                AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(),
                        AppRuntime.userSession.getLastTransactionId(), this, this);
                DialogHelper.showConfirmationNoPin(this, 4104,
                        screenTitle, receiptResponse.getPayeeName(), getString(R.string.ok), this);
            } else {
                super.onSessionEvent(dialogId, data);
            }
        } else {
            super.onSessionEvent(dialogId, data);
        }
    }

    @Override
    public void notifySuccess(final Payload model, final Object input) {
        // The base class sees every reply first, and the screen changes here are posted through
        // runOnMainThread.
        super.notifySuccess(model, input);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (model.getTag().equals(PaymentSocketThread.tkpAlias)) {
                    ProgressHelper.dismiss();
                    // A code-2 reply moves the screen to confirmation and stores the reference id,
                    // refNo and detail that the detail request in onSessionEvent needs.
                    if (model.getCode() == 2) {
                        step = 2;
                        posResponse = (PosResponse) model;
                        transactionRef = posResponse.getReferenceId();
                        refNo = posResponse.getRefNo();
                        detail = posResponse.getDetail();
                        DebugLog.info(posResponse.getMessage());
                        DialogHelper.showConfirmation(AcTransferKantorPos.this, 4103,
                                screenTitle, posResponse.getMessage(), getString(R.string.batal), getString(R.string.send), AcTransferKantorPos.this);
                    } else if (model.getCode() == 3) {
                        step = 3;
                        receiptResponse = (ResponseStub) model;
                        // This replaces the TokenListResponse held in the cache, so a later
                        // initData here would not find the form data.
                        AppRuntime.cachedObjectA = receiptResponse;
                        launchIntent = new Intent(AcTransferKantorPos.this, AcShareResi.class);
                        launchIntent.putExtra("description", receiptResponse.getPayeeName());
                        startActivity(launchIntent);
                    }
                } else if (model.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    Toast.makeText(AcTransferKantorPos.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse mtu = (MtkResponse) model;
                    AcTransferKantorPos.this.mtoken = mtu.getText();
                }
            }
        });
    }

    @Override
    public void onDialogDismiss(int dialogId, Object data) {
        // Dismissing the confirmation, rather than answering it, ends the transaction.
        if (dialogId == 4103) {
            DialogHelper.dismissDialogs();
            closeTransaction();
        } else {
            super.onDialogDismiss(dialogId, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that come too quickly after the previous one are ignored for every button,
        // including those passed to the base class.
        if (!BaseActivity.isRapidClick()) {
            if (btnSourceAccount == view) {
                // A picker opens only with two or more choices, since initListeners has already
                // shown the first entry on the button.
                if (sourceAccounts.size() <= 1) {
                    return;
                }
                // The string tag tells onItemClick which list the tapped row belongs to.
                DialogHelper.showListDialog(this, "0x1001", sourceAccounts, this);
            } else if (btnPurpose == view) {
                if (purposes.size() <= 1) {
                    return;
                }
                DialogHelper.showListDialog(this, "0x1002", purposes, this);
            } else if (btnFundSource == view) {
                // The fund-source picker also stays closed when its first entry is empty.
                if (fundSources.size() <= 1 || fundSources.get(0).equals("")) {
                    return;
                }
                DialogHelper.showListDialog(this, "0x1003", fundSources, this);
            } else if (btnNext == view) {
                if (validateForm()) {
                    if (checkConnectionState()) {
                        // Without a socket client it only connects and nothing is sent, so the
                        // form has to be submitted again.
                        if (AppRuntime.socketClient != null) {
                            ProgressHelper.show(this, "Loading", this);
                            AppRuntime.socketClient.sendKantorPosConfirmation(
                                    transactionRef, sourceAccount, senderCity, receiverName, receiverCity,
                                    receiverAddress, receiverKtp, receiverPhone, receiverEmail, nominal,
                                    purpose, fundSource, message);
                        } else {
                            AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag,
                                    AppRuntime.lastTransactionId, this, this);
                        }
                    }
                }
            } else {
                super.onClick(view);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setupActivity(savedInstanceState, R.layout.l_transfer_form2);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
        String dialogType;
        if (adapterView.getTag() != null) {
            DialogHelper.dismissDialogs();
            dialogType = (String) adapterView.getTag();
            if (dialogType.equals("0x1001")) { // source account dialog
                btnSourceAccount.setText(sourceAccounts.get(itemPosition));
            } else if (dialogType.equals("0x1002")) { // purpose dialog
                btnPurpose.setText(purposes.get(itemPosition));
            } else if (dialogType.equals("0x1003")) { // fund source dialog
                btnFundSource.setText(fundSources.get(itemPosition));
            }
        }
    }

    @Override
    public void initViews() {
        // Binds the form views. The KTP, phone and nominal fields accept only digits, and the
        // nominal field also gets a nominal formatter.
        btnSourceAccount = (Button) findViewById(R.id.btn_rek_sumber);
        etSenderCity = (EditText) findViewById(R.id.et_kota_pengirim);
        etReceiverName = (EditText) findViewById(R.id.et_nama_penerima);
        etReceiverCity = (EditText) findViewById(R.id.et_kota_penerima);
        etReceiverAddress = (EditText) findViewById(R.id.et_alamat_penerima);
        etReceiverKtp = (EditText) findViewById(R.id.et_ktp_penerima);
        etReceiverPhone = (EditText) findViewById(R.id.et_telp_penerima);
        etReceiverEmail = (EditText) findViewById(R.id.et_email_penerima);
        etNominal = (EditText) findViewById(R.id.et_nominal);
        btnPurpose = (Button) findViewById(R.id.btn_tujuan_penggunaan);
        btnFundSource = (Button) findViewById(R.id.btn_asal_dana);
        etMessage = (EditText) findViewById(R.id.et_pesan);
        btnNext = (Button) findViewById(R.id.next);

        // Apply filter
        etSenderCity.setKeyListener(InputFilterHelper.InputFilters.textKeyListener());
        etReceiverName.setKeyListener(InputFilterHelper.InputFilters.textKeyListener());
        etReceiverCity.setKeyListener(InputFilterHelper.InputFilters.textKeyListener());
        etReceiverAddress.setKeyListener(InputFilterHelper.InputFilters.textKeyListener());
        etReceiverKtp.setKeyListener(InputFilterHelper.InputFilters.numberKeyListener());
        etReceiverPhone.setKeyListener(InputFilterHelper.InputFilters.numberKeyListener());
        etReceiverEmail.setKeyListener(InputFilterHelper.InputFilters.textKeyListener());
        etNominal.setKeyListener(InputFilterHelper.InputFilters.numberKeyListener());
        InputFilterHelper.InputFilters.addNominalFormatter(etNominal);
        etMessage.setKeyListener(InputFilterHelper.InputFilters.messageKeyListener());

        btnSourceAccount.setOnClickListener(this);
        btnPurpose.setOnClickListener(this);
        btnFundSource.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // Puts the first entry of each list on its picker button, so the lists must be loaded by
        // initData before this runs. It also sets the maximum length of each field.
        btnSourceAccount.setText(sourceAccounts.get(0));
        btnPurpose.setText(purposes.get(0));
        btnFundSource.setText(fundSources.get(0));
        InputFilterHelper.InputFilters.setMaxLength(etSenderCity, 30);
        InputFilterHelper.InputFilters.setMaxLength(etReceiverName, 50);
        InputFilterHelper.InputFilters.setMaxLength(etReceiverCity, 30);
        InputFilterHelper.InputFilters.setMaxLength(etReceiverAddress, 50);
        InputFilterHelper.InputFilters.setMaxLength(etReceiverKtp, 50);
        InputFilterHelper.InputFilters.setMaxLength(etReceiverPhone, 20);
        InputFilterHelper.InputFilters.setMaxLength(etReceiverEmail, 50);
        // When no cached response set a limit, the nominal length falls back to 18 digits; any
        // 18-digit number fits in a long, whose maximum has 19 digits.
        if (maxAmountLength != 0) {
            InputFilterHelper.InputFilters.setMaxLength(etNominal, maxAmountLength);
        } else {
            InputFilterHelper.InputFilters.setMaxLength(etNominal, 18);
        }
        InputFilterHelper.InputFilters.setMaxLength(etMessage, 100);
    }

    @Override
    public void initData() {
        // Resets the screen to step 1 and reads the data for the form from the shared cache.
        this.setScreenId(4);
        this.setNavBarTitle(getString(R.string.back), getString(R.string.title_transferKantorPos));
        step = 1;
        Object cachedObjTmp = AppRuntime.cachedObjectA;
        // Only a TokenListResponse is used; the instanceof test alone already rules out null.
        if (cachedObjTmp != null && cachedObjTmp instanceof TokenListResponse) {
            kantorPosInfo = (TokenListResponse) cachedObjTmp;
            this.transactionRef = kantorPosInfo.getAccountNo();
            // The label and title hold the limits as plain digits. For example, a title of
            // "25000000" gives maxAmount 25000000 and maxAmountLength 8.
            minAmount = Long.parseLong(kantorPosInfo.getLabel());
            maxAmount = Long.parseLong(kantorPosInfo.getTitle());
            maxAmountLength = kantorPosInfo.getTitle().length();

            loadAccountLists();
            loadPurposes();
            loadFundSources();
        }
        this.screenTitle = getString(R.string.title_transferKantorPos);
    }
}
