/*
 * Runs a multifinance bill payment as three steps: a form, a confirmation, then a receipt.
 * initData reads a MultiFinanceInfo left in AppRuntime.cachedObjectA and unpacks its accounts,
 * payees and saved bills into parallel string lists. The user picks entries through list dialogs,
 * and Next sends sendMultifinanceAction2. The reply returns through notifySuccess: code 2 opens a
 * confirmation, whose result reaches onSessionEvent and sends sendMultifinanceAction3, and code 3
 * opens the receipt screen. The state field (1, 2, 3) records the step reached, so reconnect and
 * dialog callbacks can re-show the matching dialog.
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

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payload;
import app.model.Payment;
import app.payment.response.MfinResponse;
import app.payment.response.MtkResponse;
import app.payment.response.MultiFinanceDetail;
import app.payment.response.MultiFinanceInfo;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

/**
 * Implements OnItemClickListener so every list dialog it opens reports the pick back here, told
 * apart by the string tag each list is shown with.
 */
public class AcPaymentMultifinance extends BaseNavActivity implements AdapterView.OnItemClickListener {
    private TextView tvCustNo;
    private TextView tvMerchant;
    private TextView tvField1;
    private TextView tvBillList;
    private Button btnSourceAccount;
    private Button btnOption;
    private Button btnMerchant;
    private Button btnBillList;
    private Button btnNext;
    private EditText etCustNo;
    private EditText etField1;
    private EditText etAlias;
    private LinearLayout llInputOption;
    private LinearLayout llInputField1;
    private LinearLayout llBillList;
    private ToggleButton toggleSaveAlias;

    /**
     * Built by loadAccountLists with one entry per FromAccount at the same index. The labels fill
     * the source-account picker and button.
     */
    private ArrayList<FromAccount> sourceAccounts;
    private ArrayList<String> sourceAccountLabels;
    private ArrayList<String> sourceAccountNumbers;
    private ArrayList<String> sourceAccountExtras;
    /**
     * Choice labels from a string array resource. Index 0 selects typed entry against a merchant,
     * and any other index selects the saved-bill list (see setInputMode).
     */
    private String[] options;
    /**
     * Payees with four parallel lists filled in loadMerchants at matching indices. merchantIndex
     * selects one row across all of them.
     */
    private ArrayList<MailMessage> merchants;
    private ArrayList<String> merchantNames;
    private ArrayList<String> merchantCodes;
    private ArrayList<String> merchantCategories;
    private ArrayList<String> merchantDetails;
    /**
     * Saved bills and their five parallel lists filled in loadBills, all read at billIndex.
     */
    private ArrayList<Payment> bills;
    private ArrayList<String> billNumbers;
    private ArrayList<String> billProductCodes;
    private ArrayList<String> billIds;
    private ArrayList<String> billTypes;
    private ArrayList<String> billLabels;
    /**
     * Cached data this screen was opened with. It is null when the cache held no MultiFinanceInfo,
     * and then every list stays null.
     */
    private MultiFinanceInfo paymentData;
    /**
     * Stored from a code 2 reply. The dialog handlers read getAmount and getDescription from it,
     * so they rely on that reply having arrived first.
     */
    private MultiFinanceDetail paymentResponse;
    private MfinResponse receiptResponse;
    /**
     * Set to 1 in initData, 2 after a code 2 reply and 3 after a code 3 reply. The handlers for
     * dialog 4112 and session event 4105 switch on it.
     */
    private int state;
    /**
     * 1 while the save-alias toggle is checked, otherwise 0. readInputs turns it into the "1"/"0"
     * string sent to the server.
     */
    private int saveAliasFlag;
    /**
     * 0 for typed entry, 1 for the saved-bill list. It is changed only by setInputMode and picks
     * which lists readInputs and validateInput use.
     */
    private int inputMode;
    /**
     * Both indices start at 0, matching the first entries that initListeners puts on the buttons.
     */
    private int merchantIndex;
    private int billIndex;
    private String title;
    private String customerId;
    private String sourceAccount;
    private String productCode;
    private String productType;
    /**
     * Set to the reply amount only when it is "F". It is passed as the fifth value of
     * sendMultifinanceAction3.
     */
    private String status;
    private String inputField;
    private String extraField;
    private String saveAlias;
    private String alias;
    /**
     * Holds the text of the last mtkAlias reply received in notifySuccess.
     */
    private String mToken;

    public CompoundButton.OnCheckedChangeListener saveAliasListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            saveAliasFlag = isChecked ? 1 : 0;
        }
    };

    /**
     * Copies each account's label, number and detail into lists at the same index. When
     * getFromAccounts returns null, the three lists are left unassigned.
     */
    private void loadAccountLists() {
        this.sourceAccounts = paymentData.getFromAccounts();
        if (this.sourceAccounts != null) {
            this.sourceAccountLabels = new ArrayList<String>();
            this.sourceAccountNumbers = new ArrayList<String>();
            this.sourceAccountExtras = new ArrayList<String>();

            for (int i = 0, size = this.sourceAccounts.size(); i < size; i++) {
                FromAccount fromAccount = this.sourceAccounts.get(i);
                this.sourceAccountLabels.add(fromAccount.getLabel());
                this.sourceAccountNumbers.add(fromAccount.getNumber());
                this.sourceAccountExtras.add(fromAccount.getDetail());
            }
        }
    }

    /**
     * Builds the payee lists in step, so index i in each list describes the same payee. A null
     * payee list leaves them unassigned.
     */
    private void loadMerchants() {
        this.merchants = this.paymentData.getPayees();
        if (this.merchants != null) {
            this.merchantNames = new ArrayList<String>();
            this.merchantCodes = new ArrayList<String>();
            this.merchantCategories = new ArrayList<String>();
            this.merchantDetails = new ArrayList<String>();

            for (int i = 0, size = this.merchants.size(); i < size; i++) {
                MailMessage mailMessage = this.merchants.get(i);
                this.merchantNames.add(mailMessage.getMailId());
                this.merchantCodes.add(mailMessage.getSubject());
                this.merchantCategories.add(mailMessage.getSender());
                this.merchantDetails.add(mailMessage.getReceiver());
            }
        }
    }

    /**
     * Builds one row per saved bill. The label joins the customer number and nickname, so custNo
     * "123" with nickname "Car" gives "123 - Car".
     */
    private void loadBills() {
        this.bills = this.paymentData.getPaymentList();
        if (this.bills != null) {
            this.billNumbers = new ArrayList<String>();
            this.billProductCodes = new ArrayList<String>();
            this.billIds = new ArrayList<String>();
            this.billTypes = new ArrayList<String>();
            this.billLabels = new ArrayList<String>();

            for (int i = 0, size = this.bills.size(); i < size; i++) {
                Payment payment = this.bills.get(i);
                this.billNumbers.add(payment.getNickName());
                this.billProductCodes.add(payment.getCustNo());
                this.billIds.add(payment.getServiceProviderName());
                this.billTypes.add(payment.getServiceProviderCode());
                this.billLabels.add(payment.getCustNo() + " - " + payment.getNickName());
            }
        }
    }

    /**
     * Copies the chosen values into fields before sending, and must run after validateInput. Mode
     * 0 reads the merchant row at merchantIndex plus the typed field and alias, with saveAlias
     * following the toggle. Mode 1 reads the bill row at billIndex, where the stored customer
     * number becomes the input field, the nickname becomes the alias, and saveAlias is always "0".
     */
    private void readInputs() {
        this.sourceAccount = this.btnSourceAccount.getText().toString();
        if (this.inputMode == 0) {
            this.productCode = this.merchantNames.get(this.merchantIndex);
            this.productType = this.merchantCodes.get(this.merchantIndex);
            this.inputField = this.etField1.getText().toString();
            this.alias = this.etAlias.getText().toString();
            if (this.saveAliasFlag == 1) {
                this.saveAlias = "1";
            } else {
                this.saveAlias = "0";
            }
        } else {
            this.productCode = this.billIds.get(this.billIndex);
            this.productType = this.billTypes.get(this.billIndex);
            this.inputField = this.billProductCodes.get(this.billIndex);
            this.alias = this.billNumbers.get(this.billIndex);
            this.saveAlias = "0";
        }
    }

    /**
     * Checks only mode 0, so saved-bill mode always passes. An empty field, a field of 21
     * characters or more (20 is accepted), or an empty alias while saving is on each shows error
     * dialog 4099 and stops the send.
     */
    private boolean validateInput() {
        if (this.inputMode == 0) {
            if (etField1.getText().toString().equals("") || etField1.getText().toString().equals(null)) {
                DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_pembayaran_mfin_1), getString(R.string.back), this);
                return false;
            }
            if (etField1.getText().toString().length() > 20) {
                DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_pembayaran_mfin_2), getString(R.string.back), this);
                return false;
            }
            if (toggleSaveAlias.isChecked() && etAlias.getText().toString().equals("")) {
                DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_pay_va_alias_empty), getString(R.string.back), this);
                return false;
            }
        }
        return true;
    }

    /**
     * Position 0 shows the merchant and input panels and hides the bill list. Any other position
     * flips to the bill list, so the array is taken as having two choices.
     */
    private void setInputMode(int index) {
        if (index == 0) {
            this.inputMode = 0;
            this.btnOption.setText(this.options[0]);
            this.llInputOption.setVisibility(View.VISIBLE);
            this.llInputField1.setVisibility(View.VISIBLE);
            this.llBillList.setVisibility(View.GONE);
        } else {
            this.inputMode = 1;
            this.btnOption.setText(this.options[1]);
            this.llInputOption.setVisibility(View.GONE);
            this.llInputField1.setVisibility(View.GONE);
            this.llBillList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles button presses on this screen's dialogs by type id. Error dialogs close,
     * confirmations reopen, 4104 ends the flow, and unknown ids go to the base class.
     */
    @Override
    public void onDialogAction(int dialogType, Object data) {
        switch (dialogType) {
            case 4099:
                DialogHelper.dismissDialogs();
                break;
            case 4102:
            case 4117:
            case 4120:
                DialogHelper.dismissDialogs();
                // Only a fixed-amount reply ("F") reopens the confirmation. Otherwise the dialogs
                // close and nothing follows.
                if (this.paymentResponse.getAmount().equals("F")) {
                    DialogHelper.showConfirmation(this, 4103, this.getString(R.string.title_pembayaran_multibiller), this.paymentResponse.getDescription(), this.getString(R.string.batal), this.getString(R.string.send), this);
                }
                break;
            case 4103:
            case 4130:
                ProgressHelper.show(this, "Loading", this);
                // The mToken button of either confirmation sends sendMtkAction1 with the customer
                // reference. The reply arrives as an mtkAlias payload in notifySuccess.
                AppRuntime.socketClient.sendMtkAction1(customerId);
                break;
            case 4104:
                DialogHelper.dismissDialogs();
                this.finishCurrentFlow();
                break;
            case 4112:
                // On 4112, state 2 re-shows the fixed-amount confirmation, and state 3 re-shows
                // the receipt in dialog 4104, whose button finishes the flow.
                switch (this.state) {
                    case 2:
                        DialogHelper.dismissDialogs();
                        if (!this.paymentResponse.getAmount().equals("F")) {
                            return;
                        }

                        DialogHelper.showConfirmation(this, 4103, this.title, this.paymentResponse.getDescription(), this.getString(R.string.batal), this.getString(R.string.send), this);
                        break;
                    case 3:
                        DialogHelper.dismissDialogs();
                        DialogHelper.showConfirmationNoPin(this, 4104, this.title, this.receiptResponse.getText(), this.getString(R.string.ok), this);
                        break;
                    default:
                        super.onDialogAction(dialogType, data);
                }
                break;
            default:
                super.onDialogAction(dialogType, data);
                break;
        }

    }


    /**
     * Receives the confirmation results. 4103 is the fixed-amount dialog, 4130 is the timed one
     * with a typed amount, and 4105 re-shows the current step's dialog. Both 4103 and 4130 send
     * sendMultifinanceAction3 with the inputs saved by readInputs.
     */
    @Override
    public void onSessionEvent(int dialogType, Object data) {
        PaymentSocketThread socketThread;
        String identifier;
        String mail;
        if (dialogType == 4103) {
            if (!this.checkConnectionState()) {
                return;
            }
            // Returns after the connection check but before dismissing dialogs, so a null result
            // leaves the confirmation open.
            if (data == null) {
                return;
            }
            String message;
            message = (String) data;
            DialogHelper.dismissDialogs();
            ProgressHelper.show(this, "Loading", this);
            // The local swaps end with saveAlias, alias, split[0] and split[1] as the last four
            // arguments, the same order the plain branch uses. For example, data "A:!:B" sends
            // saveAlias, alias, "A", "B".
            if (message.contains(":!:")) {
                String[] split = CodeUtils.splitString(message, ":!:");
                socketThread = AppRuntime.socketClient;
                identifier = this.customerId;
                String mailCode = this.sourceAccount;
                String reference = this.productCode;
                String receiver = this.productType;
                String sender = this.status;
                String subject = this.inputField;
                String body = this.extraField;
                String bankCode = this.saveAlias;
                String targetAccount = this.alias;
                String amount = split[0];
                message = split[1];
                mail = targetAccount;
                targetAccount = bankCode;
                String message1 = message;
                message = amount;
                amount = targetAccount;
                targetAccount = message1;
                socketThread.sendMultifinanceAction3(identifier, mailCode, reference, receiver, sender, subject, body, amount, mail, message, targetAccount);
            } else {
                socketThread = AppRuntime.socketClient;
                identifier = this.customerId;
                String mailCode = this.sourceAccount;
                String reference = this.productCode;
                String receiver = this.productType;
                String sender = this.status;
                String subject = this.inputField;
                String body = this.extraField;
                String bankCode = this.saveAlias;
                String targetAccount = this.alias;
                String amount = "";
                socketThread.sendMultifinanceAction3(identifier, mailCode, reference, receiver, sender, subject, body, bankCode, targetAccount, message, amount);
            }
        } else if (dialogType == 4130) {
            if (!this.checkConnectionState()) {
                return;
            }
            if (data == null) {
                return;
            }
            // With three parts, the middle one is sent as the extra value. Otherwise split[1] is
            // read, so the data must split into at least two parts or the index throws. The last
            // part, the amount typed, is sent as the amount.
            String[] split = CodeUtils.splitString((String) data, ":!:");
            DialogHelper.dismissDialogs();
            ProgressHelper.show(this, "Loading", this);
            String message = split[0];
            String extra;
            String lastPart;
            // Data "X:!:Y:!:Z" sends "X" as the message, "Y" as the extra and "Z" in the seventh
            // position. "X:!:Z" sends "X", "" and "Z".
            if (split.length == 3) {
                lastPart = split[2];
                extra = split[1];
            } else {
                lastPart = split[1];
                extra = "";
            }
            AppRuntime.socketClient.sendMultifinanceAction3(this.customerId, this.sourceAccount, this.productCode, this.productType, this.status, this.inputField, lastPart, this.saveAlias, this.alias, message, extra);
        } else if (dialogType == 4105) {
            // Reconnects the socket with the session's PIN flag and last transaction id, then
            // re-shows the dialog for the step reached. In state 1, the event goes to the base
            // class.
            switch (this.state) {
                case 2:
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
                    if (this.paymentResponse.getAmount().equals("F")) {
                        DialogHelper.showConfirmation(this, 4103, this.title, this.paymentResponse.getDescription(), this.getString(R.string.batal), this.getString(R.string.send), this);
                    } else {
                        // The remark must be numeric. For example, "50000" becomes 50000L for the
                        // timed dialog, while a non-numeric remark makes parseLong throw
                        // NumberFormatException.
                        long minimumAmount = Long.parseLong(this.paymentResponse.getRemark());
                        DialogHelper.showConfirmationTimed(this, 4130, this.title, this.paymentResponse.getDescription(), this.getString(R.string.batal), this.getString(R.string.send), this, minimumAmount);
                    }
                    break;
                case 3:
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
                    DialogHelper.showConfirmationNoPin(this, 4104, this.title, this.receiptResponse.getText(), this.getString(R.string.ok), this);
                    break;
                default:
                    super.onSessionEvent(dialogType, data);
            }
        } else {
            super.onSessionEvent(dialogType, data);
        }
    }

    /**
     * Lets the base class handle the reply first, then posts the screen updates to the handler.
     * Replies with other tags, and mfin replies with codes other than 2 and 3, only dismiss
     * progress (mfin) or do nothing.
     */
    @Override
    public void notifySuccess(Payload responsePayload, Object arg1) {
        super.notifySuccess(responsePayload, arg1);
        // Copied into a final local so the anonymous Runnable can capture it.
        final Payload payload = responsePayload;
        this.postToHandler(new Runnable() {
            public void run() {
                if (payload.getTag().equals(PaymentSocketThread.mfinKeyword)) {
                    ProgressHelper.dismiss();
                    // Code 2 carries the payment detail. A "F" amount leads to the fixed
                    // confirmation 4103, and any other amount leads to the timed confirmation
                    // 4130, with the remark parsed as the minimum.
                    if (payload.getCode() == 2) {
                        AcPaymentMultifinance.this.state = 2;
                        AcPaymentMultifinance.this.paymentResponse = (MultiFinanceDetail) payload;
                        DebugLog.info(AcPaymentMultifinance.this.paymentResponse.getReference());
                        DebugLog.info(AcPaymentMultifinance.this.paymentResponse.getDescription());
                        if (AcPaymentMultifinance.this.paymentResponse.getAmount().equals("F")) {
                            AcPaymentMultifinance.this.status = AcPaymentMultifinance.this.paymentResponse.getAmount();
                            DialogHelper.showConfirmation(AcPaymentMultifinance.this, 4103, AcPaymentMultifinance.this.title, AcPaymentMultifinance.this.paymentResponse.getDescription(), AcPaymentMultifinance.this.getString(R.string.batal), AcPaymentMultifinance.this.getString(R.string.send), AcPaymentMultifinance.this);
                        } else {
                            long minimumAmount = Long.parseLong(AcPaymentMultifinance.this.paymentResponse.getRemark());
                            DialogHelper.showConfirmationTimed(AcPaymentMultifinance.this, 4130, AcPaymentMultifinance.this.title, AcPaymentMultifinance.this.paymentResponse.getDescription(), AcPaymentMultifinance.this.getString(R.string.batal), AcPaymentMultifinance.this.getString(R.string.send), AcPaymentMultifinance.this, minimumAmount);
                        }
                    } else if (payload.getCode() == 3) {
                        AcPaymentMultifinance.this.state = 3;
                        AcPaymentMultifinance.this.receiptResponse = (MfinResponse) payload;
                        // Overwrites the cached MultiFinanceInfo with the receipt so the next
                        // screen can read it. If initData ran again afterward, its instanceof
                        // check would fail and no lists would load.
                        AppRuntime.cachedObjectA = AcPaymentMultifinance.this.receiptResponse;
                        AcPaymentMultifinance.this.launchIntent = new Intent(AcPaymentMultifinance.this, AcShareResi.class);
                        AcPaymentMultifinance.this.launchIntent.putExtra("description", AcPaymentMultifinance.this.receiptResponse.getText());
                        AcPaymentMultifinance.this.startActivity(AcPaymentMultifinance.this.launchIntent);
                    }
                } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPaymentMultifinance.this, AcPaymentMultifinance.this.getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse mtkResponse = (MtkResponse) payload;
                    AcPaymentMultifinance.this.mToken = mtkResponse.getText();
                }

            }
        });

    }

    /**
     * Closing a confirmation without an answer ends the flow, while other ids go to the base
     * class.
     */
    @Override
    public void onDialogDismiss(int id, Object data) {
        switch (id) {
            case 4103:
            // Dismissing either confirmation ends the flow.
            case 4130: {
                DialogHelper.dismissDialogs();
                this.finishCurrentFlow();
                break;
            }
            default: {
                super.onDialogDismiss(id, data);
            }
        }
    }

    /**
     * Routes taps after the base class's rapid-click guard. Each list button opens its picker only
     * when its data exists, and the tags open the matching branch in onItemClick.
     */
    @Override
    public void onClick(View v) {
        if (BaseActivity.isRapidClick()) {
            return;
        }

        if (this.btnSourceAccount == v) {
            // With a single account there is nothing to pick, so the button does nothing. An
            // account list of size zero also does nothing here.
            if (this.sourceAccounts.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", this.sourceAccountLabels, this);
            }
        } else if (this.btnOption == v) {
            // Switching modes requires saved bills, so without them the screen stays in
            // typed-entry mode.
            if (this.bills != null) {
                DialogHelper.showListDialog(this, "0x1002", this.options, this);
            }
        } else if (this.btnMerchant == v) {
            if (this.merchants != null) {
                DialogHelper.showListDialog(this, "0x1003", this.merchantNames, this);
            }
        } else if (this.btnBillList == v) {
            if (this.bills != null) {
                DialogHelper.showListDialog(this, "0x1004", this.billLabels, this);
            }
        } else if (this.btnNext == v) {
            // Validates, checks the connection, then fills the fields through readInputs before
            // the runnable reads them.
            if (this.validateInput()) {
                if (!this.checkConnectionState()) {
                    return;
                }

                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    this.readInputs();
                    Runnable runnable = new Runnable() {
                        public void run() {
                            AppRuntime.socketClient.sendMultifinanceAction2(AcPaymentMultifinance.this.customerId, AcPaymentMultifinance.this.sourceAccount, AcPaymentMultifinance.this.productCode, AcPaymentMultifinance.this.productType, AcPaymentMultifinance.this.inputField, AcPaymentMultifinance.this.saveAlias, AcPaymentMultifinance.this.alias);
                        }
                    };
                    // Called from a click on the UI thread, so the Android runOnUiThread runs the
                    // send at once instead of queueing it.
                    this.runOnUiThread(runnable);
                } else {
                    // With no socket client, this only connects. Nothing is sent, so the user has
                    // to press Next again.
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        } else {
            super.onClick(v);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the form layout to the base setup, which builds the screen from it.
        this.setupActivity(savedInstanceState, R.layout.l_pembayaran_form);
    }

    /**
     * The list's tag tells which picker the pick came from. Untagged lists are ignored, and each
     * pick updates the button text and, where needed, the stored index.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = parent.getTag();
        if (tag != null) {
            DialogHelper.dismissDialogs();

            String listId = (String) tag;
            if (listId.equals("0x1001")) {
                this.btnSourceAccount.setText(this.sourceAccountLabels.get(position));
                return;
            } else if (listId.equals("0x1002")) {
                this.btnOption.setText(this.options[position]);
                this.setInputMode(position);
                return;
            } else if (listId.equals("0x1003")) {
                // The index is kept for readInputs. Picking position 2 sets merchantIndex 2, so
                // merchantNames[2] and merchantCodes[2] are sent later.
                this.merchantIndex = position;
                this.btnMerchant.setText(this.merchantNames.get(position));
                return;
            } else if (listId.equals("0x1004")) {
                this.billIndex = position;
                this.btnBillList.setText(this.billLabels.get(position));
                return;
            }
        }

    }

    /**
     * Binds the form widgets and routes their clicks to onClick. The customer-number label and
     * field are always hidden, and the first input panel starts visible.
     */
    @Override
    public void initViews() {
        this.llInputOption = (LinearLayout) this.findViewById(R.id.ll_input_option);
        this.llInputField1 = (LinearLayout) this.findViewById(R.id.ll_input_field_1);
        this.llInputField1.setVisibility(View.VISIBLE);
        this.llBillList = (LinearLayout) this.findViewById(R.id.ll_daftar_pembayaran);
        this.tvCustNo = (TextView) this.findViewById(R.id.tv_input_cust_no);
        this.tvCustNo.setVisibility(View.GONE);
        this.tvMerchant = (TextView) this.findViewById(R.id.tv_input_merchant);
        this.tvField1 = (TextView) this.findViewById(R.id.tv_input_field_1);
        this.tvBillList = (TextView) this.findViewById(R.id.tv_daftar_pembayaran);
        this.btnSourceAccount = (Button) this.findViewById(R.id.btn_rek_sumber);
        this.btnOption = (Button) this.findViewById(R.id.btn_pilih_opsi);
        this.btnMerchant = (Button) this.findViewById(R.id.btn_input_merchant);
        this.btnBillList = (Button) this.findViewById(R.id.btn_daftar_pembayaran);
        this.btnNext = (Button) this.findViewById(R.id.next);
        this.etCustNo = (EditText) this.findViewById(R.id.et_input_cust_no);
        this.etCustNo.setVisibility(View.GONE);
        this.etField1 = (EditText) this.findViewById(R.id.et_input_field_1);
        this.etAlias = (EditText) this.findViewById(R.id.et_alias);
        this.toggleSaveAlias = (ToggleButton) this.findViewById(R.id.save_alias);
        this.btnSourceAccount.setOnClickListener(this);
        this.btnOption.setOnClickListener(this);
        this.btnMerchant.setOnClickListener(this);
        this.btnBillList.setOnClickListener(this);
        this.toggleSaveAlias.setOnCheckedChangeListener(saveAliasListener);
        this.btnNext.setOnClickListener(this);
    }

    /**
     * Sets the label texts and shows the first entry of each list as the default pick. It needs
     * initData to have loaded at least one account and one merchant; otherwise get(0) fails. The
     * bill button is filled only when saved bills exist.
     */
    @Override
    public void initListeners() {
        this.tvMerchant.setText(this.getString(R.string.label_multifinance_1));
        this.tvField1.setText(this.getString(R.string.label_multifinance_2));
        this.tvBillList.setText(this.getString(R.string.label_multifinance_3));
        this.btnSourceAccount.setText(this.sourceAccountLabels.get(0));
        this.btnOption.setText(this.options[0]);
        this.btnMerchant.setText(this.merchantNames.get(0));
        if (this.bills != null) {
            this.btnBillList.setText(this.billLabels.get(0));
        }
    }

    /**
     * Sets screen id 4, the title and nav bar, state 1, and the mode labels. Then it loads all
     * lists from the cached MultiFinanceInfo, whose reference becomes the customer id sent with
     * every request.
     */
    @Override
    public void initData() {
        this.setScreenId(4);
        this.title = this.getString(R.string.title_pembayaran_multifinance);
        this.setNavBarTitle(this.getString(R.string.back), this.title);
        this.state = 1;
        this.options = this.getResources().getStringArray(R.array.ary_pilihopsi_payment_multifinance);
        Object cachedObject = AppRuntime.cachedObjectA;
        // A missing cache, or one holding another type, such as a receipt left by a finished
        // payment, loads nothing.
        if (cachedObject != null && (cachedObject instanceof MultiFinanceInfo)) {
            this.paymentData = (MultiFinanceInfo) cachedObject;
            this.customerId = this.paymentData.getReference();
            this.loadAccountLists();
            this.loadMerchants();
            this.loadBills();
        }

    }
}
