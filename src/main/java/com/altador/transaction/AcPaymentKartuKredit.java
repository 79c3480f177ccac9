/*
 * Runs the credit card payment screen. initData takes a cached AccountListPayload and splits it
 * into parallel lists of source accounts, card banks and saved cards. The user either types a new
 * card number under a chosen bank (mode 0) or picks a saved card (mode 1), and applySelection sets
 * the nominal bounds for that choice. Next validates the form, copies it into request fields and
 * sends an inquiry over AppRuntime.socketClient. A reply with code 2 stores the reference and
 * shows a confirmation. The PIN entered there sends the payment, and a reply with code 3 opens
 * AcShareResi with the result notice. requestStep records which of these replies arrived last.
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
import app.input.InputFilterHelper;
import app.log.DebugLog;
import app.model.Bank;
import app.model.FromAccount;
import app.model.Payload;
import app.model.Payment;
import app.payment.response.AccountListPayload;
import app.payment.response.MtkResponse;
import app.payment.response.NotePayload;
import app.payment.response.PaymentDetailPayload;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;

/**
 * Also acts as the item listener for every list dialog it opens; the string tag on each list tells
 * onItemClick which selection it is.
 */
public class AcPaymentKartuKredit extends BaseNavActivity implements AdapterView.OnItemClickListener {
    /**
     * Set only in initData, and only when AppRuntime.cachedObjectA holds an AccountListPayload;
     * every parse method reads from it.
     */
    private AccountListPayload paymentInfo;
    /**
     * The inquiry reply (code 2). Its reference becomes transactionId, its details fill each
     * confirmation dialog, and its amount goes into the final payment request.
     */
    private PaymentDetailPayload cardInquiry;
    /**
     * The payment reply (code 3). Its notice is passed to the receipt screen and shown again when
     * the flow is resumed.
     */
    private NotePayload paymentResult;

    private ArrayList<FromAccount> sourceAccounts;
    private ArrayList<Bank> cardAccounts;
    private ArrayList<Payment> billList;
    /**
     * Read from a string array resource. setPaymentMode shows entry 0 for mode 0 and entry 1 for
     * mode 1.
     */
    private String[] optionLabels;

    /**
     * The cardAccount lists run in parallel: index i of each describes the i-th bank, and
     * selectedAccountIndex indexes all of them. This list holds each bank's getCode value, which
     * readFormValues sends as productCode in mode 0.
     */
    private ArrayList<String> cardAccountNumbers;
    private ArrayList<String> cardAccountNames;
    private ArrayList<Long> cardAccountMinAmounts;
    private ArrayList<Integer> cardAccountLengths;
    private ArrayList<Integer> cardAccountCodes;
    private ArrayList<Long> cardAccountMaxAmounts;

    /**
     * The bill lists run in parallel, one entry per saved card, all indexed by selectedBillIndex.
     */
    private ArrayList<String> billNumbers;

    /**
     * Holds each saved card's nickname; in mode 1 it is sent as the alias.
     */
    private ArrayList<String> billCodes;
    private ArrayList<String> billProductCodes;

    private ArrayList<String> billProviderNames;
    private ArrayList<Long> billMinAmounts;
    private ArrayList<Long> billMaxAmounts;
    /**
     * List dialog labels built as custNo + " - " + nickName, for example "123 - Home".
     */
    private ArrayList<String> billDisplayNames;

    /**
     * Only the numbers appear in the source account dialog; names and balances are collected but
     * nothing here reads them.
     */
    private ArrayList<String> sourceAccountNumbers;
    private ArrayList<String> sourceAccountNames;
    private ArrayList<String> sourceAccountBalances;

    /**
     * Taken from paymentInfo.getTitle() and sent as the first argument of the inquiry.
     */
    private String customerId;
    private String alias;
    private String saveAliasFlag;
    /**
     * From nominal through transactionId, these fields hold the request values that readFormValues
     * fills. transactionId is the exception: it comes from the inquiry reply.
     */
    private String nominal;
    private String sourceAccountNo;
    private String customerNumber;
    private String bankName;
    private String productCode;
    private String transactionId;

    /**
     * 0 means a new card number is typed, 1 means a saved card is used. It starts at 0, and
     * setPaymentMode changes it.
     */
    private int paymentMode = 0;
    private int selectedBillIndex = 0;
    private int selectedAccountIndex = 0;
    private int saveAliasChecked = 0;
    /**
     * The exact number of digits the card number must have. It stays 16 until applySelection loads
     * the bank's card length.
     */
    private int maxLength = 16;
    /**
     * The digit count of amountValue, used as the length cap on the nominal fields. For example,
     * amountValue 5000000 gives 7.
     */
    private int amountLength = 0;
    private String mToken;

    /**
     * Set to 1 in initData, 2 after the inquiry reply and 3 after the payment reply.
     * onDialogAction and onSessionEvent use it to decide which dialog to show again.
     */
    private int requestStep;
    /**
     * minAmount and amountValue are inclusive bounds for the nominal. A value equal to either one
     * passes validateInput.
     */
    private long minAmount = 0;
    private long amountValue = 0;


    /**
     * Keeps the toggle as 0/1. readFormValues turns it into the "1"/"0" flag sent to the server.
     */
    public CompoundButton.OnCheckedChangeListener saveAliasListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            saveAliasChecked = isChecked ? 1 : 0;
        }
    };
    private Button btnSourceAccount;
    private Button btnOption;
    private LinearLayout llOptionInput;
    private TextView tvCustomerNo;
    private EditText etCustomerNo;
    private Button btnMerchant;
    private Button btnBankName;
    private LinearLayout llPaymentInput;
    private EditText etPaymentInput;
    private LinearLayout llPaymentList;
    private EditText etPaymentList;
    private TextView tvPaymentList;
    private ToggleButton toggleSaveAlias;
    private EditText etAlias;
    private LinearLayout llPaymentListContainer;
    private Button btnPaymentList;
    private Button btnNext;

    // Copies the current form values (or the selected saved card) into the request fields.
    private void readFormValues() {
        // The source account is read from the button text, so onItemClick only needs to change
        // that text.
        sourceAccountNo = btnSourceAccount.getText().toString();
        // In mode 1 this value is overwritten below by the saved card's provider name.
        bankName = btnBankName.getText().toString();

        switch (paymentMode) {
            case 0:
                customerNumber = etCustomerNo.getText().toString();
                productCode = cardAccountNumbers.get(selectedAccountIndex);
                alias = etAlias.getText().toString();
                nominal = etPaymentInput.getText().toString();
                // Turns the 0/1 toggle state into the string flag that the inquiry and payment
                // requests carry.
                if (saveAliasChecked == 1) {
                    saveAliasFlag = "1";
                } else {
                    saveAliasFlag = "0";
                }
                break;
            case 1:
                // Mode 1 takes the card number, alias, product and provider from the selected
                // saved card. The alias flag is always "0" here, whatever the toggle says.
                customerNumber = billNumbers.get(selectedBillIndex);
                alias = billCodes.get(selectedBillIndex);
                productCode = billProductCodes.get(selectedBillIndex);
                bankName = billProviderNames.get(selectedBillIndex);
                saveAliasFlag = "0";
                nominal = etPaymentList.getText().toString();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the six cardAccount lists. When getBanks returns null, the lists stay null, and
     * initListeners skips the bank button. Non-numeric type, length or amount fields make parseInt
     * or parseLong throw, which stops initData.
     */
    private void parseCardAccounts() {
        cardAccounts = this.paymentInfo.getBanks();
        if (cardAccounts != null) {
            cardAccountNumbers = new ArrayList<String>();
            cardAccountNames = new ArrayList<String>();
            cardAccountCodes = new ArrayList<Integer>();
            cardAccountLengths = new ArrayList<Integer>();
            cardAccountMinAmounts = new ArrayList<Long>();
            cardAccountMaxAmounts = new ArrayList<Long>();
            int count = cardAccounts.size();
            for (int i = 0; i < count; i++) {
                Bank bank = cardAccounts.get(i);
                cardAccountNumbers.add(bank.getCode());
                cardAccountNames.add(bank.getName());

                cardAccountCodes.add(Integer.parseInt(bank.getTypeCode()));
                // The card length becomes maxLength in applySelection. The card number must then
                // have exactly this many digits.
                cardAccountLengths.add(Integer.parseInt(bank.getCardLength()));
                cardAccountMinAmounts.add(Long.parseLong(bank.getMinAmount()));
                cardAccountMaxAmounts.add(Long.parseLong(bank.getMaxAmount()));
            }
        }
    }

    /**
     * Builds the bill lists the same way from the saved cards. Its min and max amounts are parsed
     * as longs and become the bounds when that card is selected.
     */
    private void parseBillList() {
        billList = this.paymentInfo.getCreditCards();
        if (billList != null) {
            billNumbers = new ArrayList<String>();
            billCodes = new ArrayList<String>();
            billDisplayNames = new ArrayList<String>();
            billProductCodes = new ArrayList<String>();
            billProviderNames = new ArrayList<String>();
            billMinAmounts = new ArrayList<Long>();
            billMaxAmounts = new ArrayList<Long>();
            for (Payment payment : billList) {
                billCodes.add(payment.getNickName());
                billNumbers.add(payment.getCustNo());
                billProductCodes.add(payment.getServiceProviderCode());
                billProviderNames.add(payment.getServiceProviderName());
                billMinAmounts.add(Long.parseLong(payment.getMinAmount()));
                billMaxAmounts.add(Long.parseLong(payment.getMaxAmount()));
                billDisplayNames.add(payment.getCustNo() + " - " + payment.getNickName());
            }
        }
    }

    /**
     * Builds the source account lists. Balances are kept as the strings the payload supplies, with
     * no parsing.
     */
    private void parseSourceAccounts() {
        sourceAccounts =  this.paymentInfo.getAccounts();
        if (sourceAccounts != null) {
            sourceAccountNumbers = new ArrayList<String>();
            sourceAccountNames = new ArrayList<String>();
            sourceAccountBalances = new ArrayList<String>();
            int count = sourceAccounts.size();
            for (int i = 0; i < count; i++) {
                FromAccount sourceAccount = sourceAccounts.get(i);
                sourceAccountNumbers.add(sourceAccount.getAccountNumber());
                sourceAccountNames.add(sourceAccount.getAccountName());

                sourceAccountBalances.add(sourceAccount.getBalance());
            }
        }
    }

    /**
     * Checks the fields of the current mode in a fixed order, and the first failing check picks
     * the message. On failure it shows an error dialog of type 4099, which onDialogAction only
     * dismisses, and returns false. When every check passes, it returns true with no dialog.
     */
    private boolean validateInput() {
        String customerNo;
        String nominalStr;
        String message = null;
        String positiveText = null;
        switch (paymentMode) {
            case 0:
                customerNo = etCustomerNo.getText().toString();
                nominalStr = etPaymentInput.getText().toString();
                // The message defaults to the length error with #MAXLEN# filled in. The length
                // branch below sets only positiveText and relies on this default. For example, 15
                // digits with maxLength 16 reports 16.
                message = getString(R.string.e_pay_cc_no_out_boundary).replace("#MAXLEN#",
                        "" + maxLength);
                if (customerNo.equals("") || customerNo.equals(null)) {
                    message = getString(R.string.e_pay_cc_no_empty);
                    positiveText = getString(R.string.back);
                } else if (customerNo.length() != maxLength) {
                    positiveText = getString(R.string.back);
                } else if (!CodeUtils.isLuhnValid(customerNo) || CodeUtils.hasLetter(customerNo) || customerNo.contains(" ")) {
                    message = getString(R.string.e_pay_cc_no_invalid);
                    positiveText = getString(R.string.back);
                } else if (nominalStr.equals("") || nominalStr.equals(null)) {
                    message = getString(R.string.e_pay_cc_nominal_empty);
                    positiveText = getString(R.string.back);
                } else if (Long.parseLong(nominalStr) < minAmount) {
                    message = getString(R.string.e_pay_cc_nominal_out_boundary).replace("#MINLEN#",
                            "Rp. " + CodeUtils.formatThousands(minAmount) + ",00");
                    positiveText = getString(R.string.back);
                } else if (Long.parseLong(nominalStr) > amountValue) {
                    message = getString(R.string.e_purgopay_nominal_out_boundary_max).replace("#MAXAMOUNT#",
                            CodeUtils.formatThousands(amountValue));
                    positiveText = getString(R.string.back);
                } else if (saveAliasChecked == 1) {
                    if (etAlias.getText().toString().equals("")) {
                        message = getString(R.string.e_pay_cc_alias_empty);
                        positiveText = getString(R.string.back);
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
                break;
            // Mode 1 needs no card number checks, because the saved card supplies the number. Only
            // the nominal bounds of the selected saved card apply.
            case 1:
                nominalStr = etPaymentList.getText().toString();
                if (nominalStr.equals("") || nominalStr.equals(null)) {
                    message = getString(R.string.e_pay_cc_nominal_empty);
                    positiveText = getString(R.string.back);
                } else if (Long.parseLong(nominalStr) < minAmount) {
                    message = getString(R.string.e_pay_cc_nominal_out_boundary).replace("#MINLEN#",
                            "Rp. " + CodeUtils.formatThousands(minAmount) + ",00");
                    positiveText = getString(R.string.back);
                } else if (Long.parseLong(nominalStr) > amountValue) {
                    message = getString(R.string.e_purgopay_nominal_out_boundary_max).replace("#MAXAMOUNT#",
                            CodeUtils.formatThousands(amountValue));
                    positiveText = getString(R.string.back);
                } else {
                    return true;
                }
                break;
            default:
                // Any mode other than 0 or 1 passes without checks.
                return true;
        }
        DialogHelper.showOneButtonDialog(this, 4099, "Error", message, positiveText, this);
        return false;
    }

    // type 0: bank selected for a new card number, type 1: saved card selected.
    private void applySelection(int index, int type) {
        switch (type) {
            case 0:
                cardAccountCodes.get(index).intValue();
                // The bank's card length sets both the required length and the cap on the card
                // number field.
                int length = cardAccountLengths.get(index).intValue();
                this.maxLength = length;
                this.minAmount = cardAccountMinAmounts.get(index).longValue();
                this.amountValue = cardAccountMaxAmounts.get(index).longValue();
                // For example, a max amount of 999999999 gives amountLength 9, so the nominal
                // field accepts at most 9 characters.
                this.amountLength = String.valueOf(this.amountValue).length();
                InputFilterHelper.InputFilters.setMaxLength(etCustomerNo, maxLength);
                InputFilterHelper.InputFilters.setMaxLength(etPaymentInput, amountLength);
                break;
            case 1:
                // A saved card changes only the nominal bounds and the cap on etPaymentList.
                // maxLength keeps the bank value, and mode 1 does not check it.
                this.minAmount = this.billMinAmounts.get(index).longValue();
                this.amountValue = this.billMaxAmounts.get(index).longValue();
                this.amountLength = String.valueOf(this.amountValue).length();
                InputFilterHelper.InputFilters.setMaxLength(this.etPaymentList, this.amountLength);
                break;
            default:
                break;
        }
    }

    /**
     * Any mode other than 0 goes to mode 1. Both modes share minAmount, amountValue and
     * amountLength, so each switch calls applySelection with that mode's current index. Without
     * it, the other mode's limits would stay in force.
     */
    private void setPaymentMode(int mode) {
        if (mode == 0) {
            paymentMode = 0;
            btnOption.setText(optionLabels[0]);
            llOptionInput.setVisibility(View.VISIBLE);
            llPaymentListContainer.setVisibility(View.GONE);
            btnBankName.setVisibility(View.VISIBLE);
            applySelection(selectedAccountIndex, 0);
        } else {
            paymentMode = 1;
            btnOption.setText(optionLabels[1]);
            llOptionInput.setVisibility(View.GONE);
            llPaymentListContainer.setVisibility(View.VISIBLE);
            btnBankName.setVisibility(View.GONE);
            applySelection(selectedBillIndex, 1);
        }
    }

    /**
     * Routes dialog results by the type each dialog was opened with. Types not handled here go to
     * the base class.
     */
    @Override
    public void onDialogAction(int type, Object output) {
        if (type == 4099) {
            DialogHelper.dismissDialogs();
        } else if (type == 4104) {
            DialogHelper.dismissDialogs();
            // Type 4104 is the notice shown at step 3. Confirming it ends the flow.
            finishCurrentFlow();
        } else if (type == 4102) {
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_kartu_kredit), this.cardInquiry.getDetails(),
                    getString(R.string.batal), getString(R.string.send), this);
        } else if (type == 4112) {
            // Shows the dialog for the current step again: the confirmation after the inquiry, or
            // the notice after payment. Any other step falls through to the base class.
            if (requestStep == 2) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_kartu_kredit), this.cardInquiry.getDetails(),
                        getString(R.string.batal), getString(R.string.send), this);
                return;
            } else if (requestStep == 3) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pembayaran_kartu_kredit), this.paymentResult.getNotice(),
                        getString(R.string.ok), this);
                return;
            }
            super.onDialogAction(type, output);
        } else if (type == 4103) {
            // An action on the confirmation (type 4103) shows a progress dialog and sends
            // sendMtkAction1 with the inquiry reference. The reply is handled by the mtkAlias
            // branch in notifySuccess.
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.sendMtkAction1(transactionId);
        } else {
            super.onDialogAction(type, output);
        }

    }

    /**
     * Type 4103 carries the PIN entered on the confirmation and sends the payment. Type 4105
     * reconnects the socket and shows the dialog for the current step again. Everything else goes
     * to the base class.
     */
    @Override
    public void onSessionEvent(int type, Object output) {
        PaymentSocketThread client;
        // If checkConnectionState returns false for type 4103, nothing is sent and no dialog is
        // dismissed.
        if (type == 4103 && !checkConnectionState()) {
            return;
        }
        if (type == 4103) {
            // A null output means no PIN came back, so nothing is sent.
            if (output != null) {
                String pin = (String) output;
                String[] components = null;
                DialogHelper.dismissDialogs();
                ProgressHelper.show(this, "Loading", this);

                // The entered value may carry a second token part after ":!:".
                if (pin.contains(":!:")) {
                    // For example, "abc:!:xyz" sends "abc" as the PIN and "xyz" as the last
                    // argument. Without the separator, the whole value is the PIN and the last
                    // argument is "".
                    components = CodeUtils.splitString(pin, ":!:");
                    client = AppRuntime.socketClient;
                    String reference = this.transactionId;
                    String fromAccount = this.sourceAccountNo;
                    String provider = this.bankName;
                    String product = this.productCode;
                    String custNo = this.customerNumber;
                    // The amount comes from the server's inquiry reply, and the typed nominal is
                    // sent next to it. Every other field is the one readFormValues filled for the
                    // inquiry.
                    String amount = this.cardInquiry.getAmount();
                    String nominalValue = this.nominal;
                    String aliasFlag = this.saveAliasFlag;
                    String aliasName = this.alias;
                    pin = components[0];
                    client.sendCreditCardAction3(reference, fromAccount, provider, product, custNo, amount, nominalValue, aliasFlag, aliasName, pin, components[1]);
                    return;
                }
                client = AppRuntime.socketClient;
                String reference = this.transactionId;
                String fromAccount = this.sourceAccountNo;
                String provider = this.bankName;
                String product = this.productCode;
                String custNo = this.customerNumber;
                String amount = this.cardInquiry.getAmount();
                String nominalValue = this.nominal;
                String aliasFlag = this.saveAliasFlag;
                String aliasName = this.alias;
                client.sendCreditCardAction3(reference, fromAccount, provider, product, custNo, amount, nominalValue, aliasFlag, aliasName, pin, "");
            }
        } else if (type == 4105) {
            // Reconnects with the PIN flag and last transaction id from the user session, then
            // shows the step's dialog again. Steps other than 2 and 3 go to the base class.
            if (requestStep == 2) {
                DialogHelper.dismissDialogs();
                TimerManager.startIndicator();
                AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
                DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_kartu_kredit), this.cardInquiry.getDetails(),
                        getString(R.string.batal), getString(R.string.send), this);
                return;
            } else if (requestStep == 3) {
                DialogHelper.dismissDialogs();
                TimerManager.startIndicator();
                AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
                DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pembayaran_kartu_kredit), this.paymentResult.getNotice(),
                        getString(R.string.ok), this);
                return;
            }
            super.onSessionEvent(type, output);
        } else {
            super.onSessionEvent(type, output);
        }

    }

    @Override
    public void onDialogDismiss(int type, Object output) {
        // Dismissing the confirmation without acting on it ends the whole flow, not only the
        // dialog.
        if (type == 4103) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else {
            super.onDialogDismiss(type, output);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that isRapidClick reports are dropped before any branch runs.
        if (BaseActivity.isRapidClick()) {
            return;
        }
        if (btnSourceAccount == view) {
            // The source account list opens only when there are at least two accounts. A single
            // account stays fixed on the button.
            if (sourceAccountNumbers != null && sourceAccountNumbers.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", sourceAccountNumbers, this);
            }
        } else if (btnOption == view) {
            // The mode picker opens only when saved cards were parsed. Without them, only mode 0
            // is reachable.
            if (billList != null) {
                DialogHelper.showListDialog(this, "0x1002", optionLabels, this);
            }
        } else if (btnBankName == view) {
            // As with source accounts, a single bank makes the button inert.
            if (cardAccountNames.size() > 1) {
                DialogHelper.showListDialog(this, "0x1003", cardAccountNames, this);
            }
        } else if (btnPaymentList == view) {
            if (billList.size() > 1) {
                DialogHelper.showListDialog(this, "0x1004", billDisplayNames, this);
            }
        } else if (btnNext == view) {
            // Sends nothing when validateInput returns false; that method has already shown the
            // error.
            if (validateInput()) {
                ProgressHelper.show(this, "Loading", this);
                readFormValues();
                if (!checkConnectionState()) {
                    return;
                }
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    readFormValues();
                    // Sends the inquiry. Its reply arrives in notifySuccess with code 2 and moves
                    // the flow to step 2.
                    AppRuntime.socketClient.sendCreditCardAction2(customerId, sourceAccountNo,
                            bankName,
                            productCode,
                            customerNumber,
                            nominal,
                            saveAliasFlag,
                            alias);
                } else {
                    // When no socket client exists, this press only starts a connection, and the
                    // inquiry is not sent.
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Builds the activity from the l_pembayaran_form layout through the base class setup.
        super.setupActivity(bundle, R.layout.l_pembayaran_form);
    }

    @Override
    public void notifySuccess(Payload payload, Object serverStamp) {
        // The base class handles the payload first. The screen logic then runs inside
        // postToHandler.
        super.notifySuccess(payload, serverStamp);

        postToHandler(new Runnable() {
            public void run() {
                // Only replies tagged pkkKeyword or mtkAlias are handled here. For a pkk reply
                // with a code other than 2 or 3, only the progress dialog is dismissed.
                if (payload.getTag().equals(PaymentSocketThread.pkkKeyword)) {
                    ProgressHelper.dismiss();
                    if (payload.getCode() == 2) {
                        requestStep = 2;
                        cardInquiry = (PaymentDetailPayload) payload;
                        // The reference is kept because both the payment request and
                        // sendMtkAction1 need it.
                        transactionId = cardInquiry.getReference();
                        DebugLog.info(cardInquiry.getReference());
                        DebugLog.info(cardInquiry.getDetails());
                        // This confirmation has type 4103. A PIN entered there comes back through
                        // onSessionEvent, an action through onDialogAction, and a dismiss through
                        // onDialogDismiss.
                        DialogHelper.showConfirmation(AcPaymentKartuKredit.this, 4103, getString(R.string.title_pembayaran_kartu_kredit),
                                cardInquiry.getDetails(),
                                getString(R.string.batal), getString(R.string.send),
                                AcPaymentKartuKredit.this);
                    } else if (payload.getCode() == 3) {
                        requestStep = 3;
                        paymentResult = (NotePayload) payload;
                        // The result is cached in AppRuntime.cachedObjectA. That replaces the
                        // account list cached there, and the receipt screen receives the notice as
                        // the "description" extra.
                        AppRuntime.cachedObjectA = paymentResult;
                        launchIntent= new Intent(AcPaymentKartuKredit.this, AcShareResi.class);
                        launchIntent.putExtra("description",paymentResult.getNotice());
                        startActivity(launchIntent);
                    }
                } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPaymentKartuKredit.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse mtkResponse = (MtkResponse) payload;
                    // Stores the text of the mtkAlias reply in mToken after a success toast.
                    mToken = mtkResponse.getText();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View listItem, int position, long id) {
        // Lists without a tag are ignored, and the open dialog stays up.
        if (listView.getTag() != null) {

            DialogHelper.dismissDialogs();
            String tag = (String) listView.getTag();
            if (tag.equals("0x1001")) {
                // Only the button text changes; readFormValues reads the account from it later.
                btnSourceAccount.setText(this.sourceAccountNumbers.get(position));
            } else if (tag.equals("0x1002")) {
                btnOption.setText(optionLabels[position]);
                // Returns early because setPaymentMode already applies the limits for the new
                // mode.
                setPaymentMode(position);
                return;
            } else {
                int index;
                int type;

                if (tag.equals("0x1003")) {
                    selectedAccountIndex = position;
                    btnBankName.setText(this.cardAccountNames.get(position));
                    index = selectedAccountIndex;
                    type = 0;
                } else if (tag.equals("0x1004")) {
                    selectedBillIndex = position;
                    btnPaymentList.setText(this.billDisplayNames.get(position));
                    index = selectedBillIndex;
                    type = 1;
                } else {
                    return;
                }
                // Loads the limits of the chosen bank or saved card. Any other tag returns above
                // without touching them.
                applySelection(index, type);
            }
        }
    }

    /**
     * Binds the views, shows the bank row and both nominal input rows, and sets numeric input on
     * the nominal and card number fields. llOptionInput and llPaymentListContainer keep the
     * visibility the layout gives them until a mode is picked, while paymentMode starts at 0.
     */
    @Override
    public void initViews() {
        btnSourceAccount = (Button) findViewById(R.id.btn_rek_sumber);
        btnOption = (Button) findViewById(R.id.btn_pilih_opsi);
        llOptionInput = (LinearLayout) findViewById(R.id.ll_input_option);
        tvCustomerNo = (TextView) findViewById(R.id.tv_input_cust_no);
        etCustomerNo = (EditText) findViewById(R.id.et_input_cust_no);
        this.btnMerchant = (Button) findViewById(R.id.btn_input_merchant);
        btnMerchant.setVisibility(View.GONE);
        LinearLayout llCcBank = (LinearLayout) findViewById(R.id.ll_cc_bank);
        btnBankName = (Button) findViewById(R.id.btn_cc_nama_bank);
        llPaymentInput = (LinearLayout) findViewById(R.id.ll_cc_pembayaran_input);
        etPaymentInput = (EditText) findViewById(R.id.et_cc_pembayaran_input);
        llPaymentList = (LinearLayout) findViewById(R.id.ll_cc_pembayaran_daftar);
        etPaymentList = (EditText) findViewById(R.id.et_cc_pembayaran_daftar);
        tvPaymentList = (TextView) findViewById(R.id.tv_daftar_pembayaran);

        llCcBank.setVisibility(View.VISIBLE);
        llPaymentInput.setVisibility(View.VISIBLE);
        llPaymentList.setVisibility(View.VISIBLE);

        etPaymentInput.setKeyListener(InputFilterHelper.InputFilters.numericKeyListener());
        etPaymentList.setKeyListener(InputFilterHelper.InputFilters.numericKeyListener());
        // At this point amountLength is still 0 unless applySelection has already run. The real
        // caps are set when a bank or saved card is applied.
        InputFilterHelper.InputFilters.setMaxLength(etPaymentInput , amountLength);
        InputFilterHelper.InputFilters.setMaxLength(etPaymentList , amountLength);


        toggleSaveAlias = (ToggleButton) findViewById(R.id.save_alias);
        etAlias = (EditText) findViewById(R.id.et_alias);
        TextView tvAlias = (TextView) findViewById(R.id.tv_alias);

        llPaymentListContainer = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran);
        btnPaymentList = (Button) findViewById(R.id.btn_daftar_pembayaran);

        btnNext = (Button) findViewById(R.id.next);

        etCustomerNo.setKeyListener(InputFilterHelper.InputFilters.numericKeyListener());
        etAlias.setKeyListener(InputFilterHelper.InputFilters.aliasKeyListener());

        btnBankName.setOnClickListener(this);
        btnSourceAccount.setOnClickListener(this);
        btnOption.setOnClickListener(this);
        // The toggle has its own listener, and the buttons go through onClick.
        toggleSaveAlias.setOnCheckedChangeListener(saveAliasListener);
        btnPaymentList.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    /**
     * Fills each selector button with the first entry of its list, skipping any list that was
     * never built.
     */
    @Override
    public void initListeners() {
        tvCustomerNo.setText(getString(R.string.nomor_kartu_kredit));
        tvPaymentList.setText("Favourite Kartu Kredit");

        if (this.sourceAccountNumbers != null) {
            btnSourceAccount.setText(this.sourceAccountNumbers.get(0));
        }

        if (optionLabels != null) {
            btnOption.setText(optionLabels[0]);
        }
        if (cardAccountNumbers != null) {
            btnBankName.setText(this.cardAccountNames.get(0));
        }
        if (this.billNumbers != null) {
            // Saved card 0 is preselected, but its limits load only when mode 1 is chosen, through
            // setPaymentMode.
            selectedBillIndex = 0;
            btnPaymentList.setText(this.billDisplayNames.get(0));
        }
        if (cardAccountNumbers != null) {
            // Loads the first bank's card length and nominal bounds, so mode 0 starts with the
            // right limits.
            applySelection(0, 0);
        }
    }

    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pembayaran_kartu_kredit));
        requestStep = 1;
        optionLabels = getResources().getStringArray(R.array.ary_pilih_opsi_kartu_kredit);
        // Anything other than an AccountListPayload leaves every list null. The buttons then stay
        // empty, and the null checks elsewhere skip them.
        Object object = AppRuntime.cachedObjectA;
        if (object != null && (object instanceof AccountListPayload)) {
            this.paymentInfo = (AccountListPayload) AppRuntime.cachedObjectA;
            this.customerId = paymentInfo.getTitle();
            // Each parse call reads paymentInfo, so all three run only after it is set from the
            // cache.
            parseSourceAccounts();
            parseCardAccounts();
            parseBillList();
        }
    }
}
