/*
 * Drives a transfer form screen with three target modes: typed account number with bank, a saved
 * target list, and a proxy such as email or phone number. initData reads the inquiry response from
 * AppRuntime.cachedObjectA into parallel lists. initViews binds the widgets, and initListeners
 * then fills the buttons from those lists, so both must run before it. The next button validates
 * and snapshots the form, then calls sendBIfastAction2. A payload with code 2 opens a confirmation
 * dialog, the session event for action 4103 sends sendBIfastAction3 with the same snapshot, and a
 * payload with code 3 opens AcShareResi with the receipt. flowStep records which of these stages
 * was reached, so interrupted dialogs can be shown again.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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
import app.log.DebugLog;
import app.model.Bank;
import app.model.FromAccount;
import app.model.Payload;
import app.model.TransferRequest;
import app.model.TransferTargetItem;
import app.payment.response.BankTransferResponse;
import app.payment.response.FastPaymentDescription;
import app.payment.response.FastPaymentInfo;
import app.payment.response.MtkResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import app.widget.input.InputFilters;

import java.util.ArrayList;

/**
 * Acts as the click, list-item and toggle listener for its own widgets, and as the dialog and
 * session callback target passed to DialogHelper, ProgressHelper and AppRuntime.
 */
public class AcTransferBIfast extends BaseNavActivity implements
        AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {

	/**
	 * Widgets are looked up in initViews; every button here except the toggle routes its clicks to
	 * onClick.
	 */
	private Button sourceAccountButton, targetSourceButton;
	private Button bankNameButton, proxyTypeButton, targetAccountButton;
	private Button targetListButton, currencyButton;
	private EditText accountNumberInput, aliasInput;
	private EditText amountInput, proxyIdInput;
	private EditText custRefInput, noteInput;

	private LinearLayout bankInputLayout, targetListLayout;
	private LinearLayout bifastInputLayout, bifastExtraLayout;
	private LinearLayout accountInputLayout;
	private LinearLayout aliasLayout;
	private LinearLayout custRefLayout;
	private ToggleButton saveAliasToggle;
	private TextView headerText;
	private TextView currencyLabel;
	private Button nextButton;

	/**
	 * Inquiry response taken from AppRuntime.cachedObjectA in initData; every list below is built
	 * from it, and stays null when it is missing.
	 */
	private BankTransferResponse transferInquiry;
	/**
	 * Parallel lists built by loadSourceAccounts: index i in each describes the same source
	 * account, and the labels have the form "name - number".
	 */
	private ArrayList<FromAccount> sourceAccountItems;
	private ArrayList<String> sourceAccountNames;
	private ArrayList<String> sourceAccountNumbers;
	private ArrayList<String> sourceAccountTypes;
	private ArrayList<String> sourceAccountLabels;
	/**
	 * Parallel bank lists built by loadBankList. Index 0 is a placeholder, so bank i of bankItems
	 * sits at index i + 1 in every list below.
	 */
	private ArrayList<Bank> bankItems;
	private ArrayList<String> bankCodes;
	private ArrayList<String> bankNames;
	private ArrayList<Integer> bankMinLengths;
	private ArrayList<Integer> bankMaxLengths;
	private ArrayList<Long> bankMinAmounts;
	private ArrayList<Long> bankMaxAmounts;
	private ArrayList<Integer> bankAccountLengths;
	/**
	 * Holds exactly three entries, in the order added in initListeners; the position picked here
	 * is passed straight to switchTransferMode as the mode.
	 */
	ArrayList<String> targetSourceOptions;
	/**
	 * Parallel lists built by loadBifastList, indexed by selectedBifastIndex; display labels have
	 * the form "proxyName - label - accountType".
	 */
	private ArrayList<TransferRequest> bifastItems;
	private ArrayList<String> bifastProxyNames;
	private ArrayList<String> bifastAccountNames;
	private ArrayList<String> bifastAccountNumbers;
	private ArrayList<String> bifastAccountTypes;
	private ArrayList<String> bifastLabels;
	private ArrayList<Long> bifastMinAmounts;
	private ArrayList<Long> bifastMaxAmounts;
	private ArrayList<Integer> bifastAccountLengths;
	private ArrayList<String> bifastDisplayLabels;
	/**
	 * Parallel lists built by loadTargetAccounts, indexed by selectedTargetIndex and sent with
	 * every transfer request.
	 */
	private ArrayList<TransferTargetItem> targetAccountItems;
	private ArrayList<String> targetAccountNames;
	private ArrayList<String> targetAccountNumbers;
	/**
	 * Index 0 is email and index 1 is phone number, matching the selectedProxyType values checked
	 * in validateInput, onClick and onItemClick.
	 */
	ArrayList<String> proxyTypeOptions;

	/**
	 * Set to 1 in initData, 2 when a code-2 payload arrives and 3 when a code-3 payload arrives;
	 * dialog action 4112 and session event 4105 use it to choose which dialog to show again.
	 */
	private int flowStep;
	/**
	 * 0 is typed account number, 1 is the saved target list and 2 is proxy; switchTransferMode
	 * sets it and it selects the validation branch.
	 */
	private int transferMode;
	private int selectedBankIndex;
	private int selectedBifastIndex;
	private int selectedTargetIndex;
	/**
	 * -1 until a proxy type is picked from the dialog; validateInput rejects -1 in mode 2.
	 */
	private int selectedProxyType;
	/**
	 * Reference from the inquiry response; passed first to sendBIfastAction2, sendBIfastAction3
	 * and sendMtkAction1.
	 */
	private String transferToken;
	private String sourceAccountLabel;
	private String targetBankCode;
	private String targetBankName;
	private String targetAccountNumber;
	private String amountText;
	private String amountValue;
	private String targetAccountName;
	private String custRefValue;
	private String noteValue;
	/**
	 * "1" only when the save-alias toggle is checked in mode 0 at the moment readFormValues runs,
	 * otherwise "0".
	 */
	private String saveAliasFlag;
	/**
	 * "1" for proxy mode and "0" otherwise; set in onClick right before sending.
	 */
	String bifastFlag;
	String proxyValue;
	/**
	 * "02" for email and "01" for phone; left unchanged when no proxy type is chosen.
	 */
	String proxyTypeCode;
	/**
	 * Copied from the inquiry's getDestination and getNote in initData and sent unchanged with
	 * both transfer requests.
	 */
	String sourceAccountNumber;
	String transferRefNumber;
	/**
	 * Server payloads kept so their descriptions can be shown again when a dialog is restored.
	 */
	private FastPaymentInfo transferConfirmation;
	private FastPaymentDescription transferReceipt;
	private String transferTitle;
	private String noRekTujuanLabel;
	private String daftarTujuanLabel;
	private String tokenMessage;
	/**
	 * Limits for the current bank and saved-list selection, refreshed by loadSelectedLimits;
	 * validateInput compares against them.
	 */
	private int minAccountLength, maxAccountLength, accountLengthLimit;
	private long minAmount, maxAmount;
	private long bifastMinAmount, bifastMaxAmount;
	private int bifastAccountLength;

	/**
	 * Starts every request field as an empty string so the send calls never receive null for them,
	 * and starts in mode 0 with no proxy type chosen.
	 */
	public AcTransferBIfast() {
        transferMode = 0;
        selectedBankIndex = 0;
        selectedBifastIndex = 0;
        selectedTargetIndex = 0;
        selectedProxyType = -1;
        transferToken = "";
        sourceAccountLabel = "";
        targetBankCode = "";
        targetBankName = "";
        targetAccountNumber = "";
        amountText = "";
        amountValue = "";
        custRefValue = "";
        noteValue = "";
        saveAliasFlag = "";
        targetAccountName = "";
        bifastFlag = "0";
        proxyValue = "";
        proxyTypeCode = "";
        sourceAccountNumber = "";
        transferRefNumber = "";
    }

    /**
     * Copies the visible form into the request fields that onClick and onSessionEvent send. Which
     * branch runs depends on the target-source button's text compared with targetSourceOptions,
     * not on transferMode.
     */
    private void readFormValues() {
        String sourceAccountText = (String) sourceAccountButton.getText();
        // The source button holds a "name - number" label, so part 0 is the account name; for
        // example, "SAVINGS - 1234567890" gives "SAVINGS".
        sourceAccountLabel = sourceAccountText.split(" - ")[0];
        amountValue = amountInput.getText().toString();
        // An empty amount is sent as "0", and empty reference and note fields as "~", so none of
        // them is sent empty.
        if (amountValue.equals("")) {
            amountValue = "0";
        }
        custRefValue = custRefInput.getText().toString();
        if (custRefValue.equals("")) {
            custRefValue = "~";
        }
        noteValue = noteInput.getText().toString();
        if (noteValue.equals("")) {
            noteValue = "~";
        }
        saveAliasFlag = "0";
        // Option 0 reads the typed account, the alias and the bank chosen at selectedBankIndex.
        if (targetSourceButton.getText().equals(targetSourceOptions.get(0))) {
            targetAccountNumber = accountNumberInput.getText().toString();
            targetAccountName = aliasInput.getText().toString();
            targetBankCode = bankCodes.get(selectedBankIndex);
            targetBankName = bankNames.get(selectedBankIndex);
            // amountText receives the number part of the source label, so "SAVINGS - 1234567890"
            // gives "1234567890".
            amountText = sourceAccountText.split(" - ")[1];
            if (saveAliasToggle.isChecked()) {
                saveAliasFlag = "1";
            }
        } else if (targetSourceButton.getText().equals(targetSourceOptions.get(1)))//daftar tujuan
        {
            // For the saved-list option amountText takes the currency button's text, and the
            // target fields are only filled when transferMode is 1.
            amountText = (String) currencyButton.getText();
            if (transferMode == 1) {
                String targetListText = (String) targetListButton.getText();
                targetAccountNumber = targetListText.split(" - ")[0];
                targetAccountName = targetListText.split(" - ")[1];
                targetBankName = targetListText.split(" - ")[2];
                // Splitting "proxyName - label - accountType" places the proxy name in
                // targetAccountNumber, the label in targetAccountName, the account type in
                // targetBankName, and the bifast account number at the same index in
                // targetBankCode.
                targetBankCode = bifastAccountNumbers.get(selectedBifastIndex);
            }
        } else//bifast
        {
            // Any other button text is option 2, where only the first part of the saved-list label
            // is taken; onClick then replaces the bank fields with empty strings.
            String targetListText = (String) targetListButton.getText();
            targetAccountNumber = targetListText.split(" - ")[0];
        }
    }

    /**
     * Builds the parallel bank lists, starting with a placeholder entry so index 0 stands for "no
     * bank chosen". Returns early, leaving every list null, when the response has no banks.
     */
    private void loadBankList() {
        bankItems = transferInquiry.getBanks();
        if (bankItems == null) {
            return;
        }
        bankCodes = new ArrayList<String>();
        bankNames = new ArrayList<String>();
        bankMinLengths = new ArrayList<Integer>();
        bankMaxLengths = new ArrayList<Integer>();
        bankMinAmounts = new ArrayList<Long>();
        bankMaxAmounts = new ArrayList<Long>();
        bankAccountLengths = new ArrayList<Integer>();
        // The placeholder has all-zero limits, so in modes 1 and 2 with no bank chosen, minAmount
        // and maxAmount are both 0.
        bankCodes.add("DEFAULT");
        bankNames.add(getString(R.string.pilih_bank_tujuan));
        bankMinLengths.add(Integer.valueOf(Integer.parseInt("0")));
        bankMaxLengths.add(Integer.valueOf(Integer.parseInt("0")));
        bankMinAmounts.add(Long.valueOf(Long.parseLong("0")));
        bankMaxAmounts.add(Long.valueOf(Long.parseLong("0")));
        bankAccountLengths.add(Integer.valueOf(Integer.parseInt("0")));
        int i = 0;
        for (int size = bankItems.size(); i < size; i++) {
            Bank bank = bankItems.get(i);
            bankCodes.add(bank.getCode());
            bankNames.add(bank.getName());
            // Integer.parseInt and Long.parseLong throw NumberFormatException if the server sends
            // a non-numeric limit.
            bankMinLengths.add(Integer.valueOf(Integer.parseInt(bank.getMinLength())));
            bankMaxLengths.add(Integer.valueOf(Integer.parseInt(bank.getMaxLength())));
            bankMinAmounts.add(Long.valueOf(Long.parseLong(bank.getMinAmount())));
            bankMaxAmounts.add(Long.valueOf(Long.parseLong(bank.getMaxAmount())));
            // Stores the digit count of the bank's maximum amount, later used as the amount
            // field's maximum length; a maximum of "25000000" gives 8.
            bankAccountLengths.add(Integer.valueOf(bank.getMaxAmount().length()));
        }
    }

    /**
     * Builds the source-account lists from the inquiry; returns early, leaving them null, when the
     * response has none.
     */
    private void loadSourceAccounts() {
        sourceAccountItems = transferInquiry.getFromAccounts();
        if (sourceAccountItems == null) {
            return;
        }
        sourceAccountNames = new ArrayList<String>();
        sourceAccountNumbers = new ArrayList<String>();
        sourceAccountTypes = new ArrayList<String>();
        sourceAccountLabels = new ArrayList<String>();
        int i = 0;
        for (int size = sourceAccountItems.size(); i < size; i++) {
            FromAccount account = sourceAccountItems.get(i);
            sourceAccountNames.add(account.getName());
            sourceAccountNumbers.add(account.getNumber());
            sourceAccountTypes.add(account.getType());
            // Label format "name - number" is what readFormValues and initListeners split on " -
            // ".
            sourceAccountLabels.add((new StringBuilder(String.valueOf(account.getName()))).append(" - ").append(account.getNumber()).toString());
        }
    }

    /**
     * Builds the saved-list lists; returns early, leaving them null, when the response has no
     * transfers.
     */
    private void loadBifastList() {
        bifastItems = transferInquiry.getTransfers();
        if (bifastItems == null) {
            return;
        }
        bifastProxyNames = new ArrayList<String>();
        bifastAccountNames = new ArrayList<String>();
        bifastAccountNumbers = new ArrayList<String>();
        bifastAccountTypes = new ArrayList<String>();
        bifastLabels = new ArrayList<String>();
        bifastMinAmounts = new ArrayList<Long>();
        bifastMaxAmounts = new ArrayList<Long>();
        bifastAccountLengths = new ArrayList<Integer>();
        bifastDisplayLabels = new ArrayList<String>();
        int i =0;
        for (int size = bifastItems.size(); i < size; i++) {
            TransferRequest transferRequest = bifastItems.get(i);
            bifastProxyNames.add(transferRequest.getProxyName());
            bifastAccountNames.add(transferRequest.getAccountName());
            bifastAccountNumbers.add(transferRequest.getAccountNumber());
            bifastAccountTypes.add(transferRequest.getAccountType());
            bifastLabels.add(transferRequest.getLabel());
            bifastMinAmounts.add(Long.valueOf(Long.parseLong(transferRequest.getMinAmount())));
            bifastMaxAmounts.add(Long.valueOf(Long.parseLong(transferRequest.getMaxAmount())));
            // Same digit-count rule as the bank list: a maximum amount of "100000000" gives 9.
            bifastAccountLengths.add(Integer.valueOf(transferRequest.getMaxAmount().length()));
            // Builds the "proxyName - label - accountType" label that readFormValues later splits
            // into three parts.
            bifastDisplayLabels.add((new StringBuilder(String.valueOf(transferRequest.getProxyName()))).append(" - ").append(transferRequest.getLabel()).append(" - ").append(transferRequest.getAccountType()).toString());
        }
    }

    /**
     * Builds the target lists from getTujuanTrx; sends read index selectedTargetIndex of both
     * lists, so they must be non-empty when a request is sent.
     */
    private void loadTargetAccounts() {
        targetAccountItems = transferInquiry.getTujuanTrx();
        if (targetAccountItems == null) {
            return;
        }
        targetAccountNames = new ArrayList<String>();
        targetAccountNumbers = new ArrayList<String>();
        int i =0;
        for (int size = targetAccountItems.size(); i < size; i++) {
            TransferTargetItem t = targetAccountItems.get(i);
            targetAccountNames.add(t.getName());
            targetAccountNumbers.add(t.getNumber());
        }
    }

    /**
     * Copies the limits for selectedBankIndex and selectedBifastIndex into the scalar fields that
     * validateInput and the length filters read; it must run again whenever either index changes.
     */
    private void loadSelectedLimits() {
        minAccountLength = bankMinLengths.get(selectedBankIndex).intValue();
        maxAccountLength = bankMaxLengths.get(selectedBankIndex).intValue();
        minAmount = bankMinAmounts.get(selectedBankIndex).longValue();
        maxAmount = bankMaxAmounts.get(selectedBankIndex).longValue();
        accountLengthLimit = bankAccountLengths.get(selectedBankIndex).intValue();
        // The saved-list limits keep their previous values, 0 at first, when the response had no
        // transfers.
        if (bifastItems != null && !bifastItems.isEmpty()) {
            bifastMinAmount = bifastMinAmounts.get(selectedBifastIndex).longValue();
            bifastMaxAmount = bifastMaxAmounts.get(selectedBifastIndex).longValue();
            bifastAccountLength = bifastAccountLengths.get(selectedBifastIndex).intValue();
        }
    }

    /**
     * Checks the form for the current mode and returns true only when it may be sent; on failure
     * it shows one error dialog with code 4099 and returns false. The error texts are prepared
     * first and only the first failing check is reported.
     */
    private boolean validateInput() {
        amountValue = amountInput.getText().toString();
        // Amount limits are formatted with thousands separators before being placed into the
        // message template.
        String minAmountStr = CodeUtils.formatThousands(minAmount);
        String maxAmountStr = CodeUtils.formatThousands(maxAmount);
        String amountErrorMsg = getString(R.string.e_trf_amount_out_boundary)
                .replace("#MINAMOUNT#", minAmountStr)
                .replace("#MAXAMOUNT#", maxAmountStr);
        String bifastAmountErrorMsg = "";
        if (bifastItems != null) {
            String bifastMinStr = CodeUtils.formatThousands(bifastMinAmount);
            String bifastMaxStr = CodeUtils.formatThousands(bifastMaxAmount);
            bifastAmountErrorMsg = getString(R.string.e_trf_amount_out_boundary)
                    .replace("#MINAMOUNT#", bifastMinStr)
                    .replace("#MAXAMOUNT#", bifastMaxStr);
        }
        String lengthErrorMsg = getString(R.string.e_trf_dest_acc_out_boundary)
                .replace("#MINLEN#", (new StringBuilder()).append(minAccountLength).toString())
                .replace("#MAXLEN#", (new StringBuilder()).append(maxAccountLength).toString());
        // When the minimum and maximum lengths are equal, a single-length message is used instead;
        // for a bank with both limits at 10 only "#MAXLEN#" is filled.
        String lengthErrorMsg1 = lengthErrorMsg;
        if (minAccountLength == maxAccountLength) {
            lengthErrorMsg1 = getString(R.string.e_trf_dest_acc_out_boundary_1)
                    .replace("#MAXLEN#", (new StringBuilder()).append(maxAccountLength).toString());
        }
        String errorMessage;
        // Mode 1 only checks that an amount is present and within the saved-list limits; the bank,
        // account, proxy and alias checks do not apply to it.
        if (transferMode != 0 && transferMode != 2) {
            if (!amountValue.equals("")) {
                long inputAmount = Long.parseLong(amountInput.getText().toString());
                if (inputAmount >= bifastMinAmount && inputAmount <= bifastMaxAmount) {
                    DebugLog.info((new StringBuilder("g_lonMinAmount2\t\t\t\t-\t\t\t\t\t")).append(bifastMinAmount).toString());
                    DebugLog.info((new StringBuilder("g_lonMaxAmount2\t\t\t\t-\t\t\t\t\t")).append(bifastMaxAmount).toString());
                    return true;
                } else {
                    errorMessage = bifastAmountErrorMsg;
                }
            } else {
                errorMessage = getString(R.string.e_trf_pos_nominal);
            }
        } else {
            // Modes 0 and 2 share this chain. Each check names its mode, except the alias check,
            // which applies in both modes whenever the toggle is checked.
            int accountNumberLength = accountNumberInput.getText().toString().length();
            if (selectedProxyType == -1 && transferMode == 2) {
                errorMessage = getString(R.string.e_trf_proxy_type_not_choosen);
            } else if (proxyIdInput.getText().toString().isEmpty() && transferMode == 2) {
                errorMessage = getString(R.string.e_trf_bifast_proxyid);
            } else if (selectedProxyType == 0
                    && transferMode == 2
                    && !CodeUtils.isValidEmail((proxyIdInput.getText().toString()))) {
                errorMessage = getString(R.string.e_trf_bifast_email_format);
            } else if (selectedBankIndex == 0 && transferMode == 0) {
                errorMessage = getString(R.string.e_trf_bank_not_choosen);
            } else if (accountNumberInput.getText().toString().isEmpty() && transferMode == 0) {
                errorMessage = getString(R.string.e_trf_norek_tujuan_empty);
            } else if ((accountNumberLength < minAccountLength
                    || accountNumberLength > maxAccountLength)
                    && transferMode == 0) {
                errorMessage = lengthErrorMsg1;
            } else if (aliasInput.getText().toString().equals("") && saveAliasToggle.isChecked()) {
                errorMessage = getString(R.string.e_trf_alias_empty);
            } else if (!amountValue.equals("")) {
                long inputAmount = Long.parseLong(amountInput.getText().toString());
                // In mode 2 the bank maximum is skipped, and the fixed bounds below apply instead.
                // For example, with no bank chosen minAmount is 0, so 5000 passes here but fails
                // the next check because it is below 10000.
                if (inputAmount >= minAmount && (inputAmount <= maxAmount || transferMode == 2)) {
                    // The lower bound of 10000 applies in modes 0 and 2, and the upper bound of
                    // 100000000 only in mode 2, so in mode 0 an amount over the bank maximum has
                    // already failed above.
                    if (inputAmount < 10000L || (inputAmount > 100000000L && transferMode == 2)) {
                        errorMessage = getString(R.string.e_trf_amount_out_boundary)
                                .replace("#MINAMOUNT#", "10.000")
                                .replace("#MAXAMOUNT#", "100.000.000");
                    } else {
                        return true;
                    }
                } else {
                    errorMessage = amountErrorMsg;
                }
            } else {
                errorMessage = getString(R.string.e_trf_bifast_nominal);
            }
        }
        // Dialog code 4099 is handled in onDialogAction by dismissing only, which leaves the form
        // as it was for correction.
        DialogHelper.showOneButtonDialog(this, 4099, "Error", errorMessage, getString(R.string.back), this);
        return false;
    }

    @Override
    public void onDialogAction(int dialogAction, Object data) {
        if (dialogAction == 4099) {
            DialogHelper.dismissDialogs();
        } else if (dialogAction == 4104) {
            // Code 4104 belongs to the receipt dialog shown without a PIN, and its button closes
            // the screen.
            DialogHelper.dismissDialogs();
            closeScreen();
        } else if (dialogAction == 4102) {
            DialogHelper.dismissDialogs();
            // Re-opens the confirmation with the stored description, so transferConfirmation must
            // already be set when code 4102 arrives.
            DialogHelper.showConfirmation(this, 4103, transferTitle, transferConfirmation.getDescription(), getString(R.string.batal), getString(R.string.send), this);
        } else {
            // Code 4112 restores the dialog that matches the current stage; at flowStep 1 it falls
            // through to the superclass.
            if (dialogAction == 4112) {
                if (flowStep == 2) {
                    DialogHelper.dismissDialogs();
                    DialogHelper.showConfirmation(this, 4103, transferTitle, transferConfirmation.getDescription(), getString(R.string.batal), getString(R.string.send), this);
                    return;
                }
                if (flowStep == 3) {
                    DialogHelper.dismissDialogs();
                    DialogHelper.showConfirmationNoPin(this, 4104, transferTitle, transferReceipt.getDescription(), getString(R.string.ok), this);
                    return;
                }
            } else if (dialogAction == 4103) {
                // The confirmation's code 4103 shows a progress indicator and requests a token
                // with the same transfer reference; notifySuccess handles the reply under
                // mtkAlias.
                ProgressHelper.show(this, "Loading", this);
                AppRuntime.socketClient.sendMtkAction1(transferToken);
                return;
            }
            super.onDialogAction(dialogAction, data);
        }
    }

    @Override
    public void onSessionEvent(int action, Object data) {
        String okToContinue = "";
        String COTI = "";
        // Nothing is sent when action 4103 arrives without data.
        if (action == 4103) {
            if (data != null) {
                okToContinue = (String) data;
                DialogHelper.dismissDialogs();
                // checkConnectionState runs after the dialogs are dismissed, so a failed check
                // leaves no dialog open.
                if (!checkConnectionState()) {
                    return;
                }
                ProgressHelper.show(this, "Loading", this);
                // The input may carry a second value after the ":!:" separator
                if (okToContinue.contains(":!:")) {
                    String tokenParts[] = CodeUtils.splitString(okToContinue, ":!:");
                    COTI = tokenParts[1];
                    okToContinue = tokenParts[0];
                }
                // This sends the values that readFormValues collected before sendBIfastAction2,
                // unchanged. Editing the form after the first send does not change what is sent
                // here.
                AppRuntime.socketClient.sendBIfastAction3(transferToken, sourceAccountLabel, bifastFlag, proxyValue, targetBankCode, targetBankName, targetAccountNumber, amountText, amountValue, custRefValue, noteValue, targetAccountNames.get(selectedTargetIndex), targetAccountNumbers.get(selectedTargetIndex), proxyTypeCode, sourceAccountNumber, transferRefNumber, saveAliasFlag, targetAccountName, okToContinue, COTI);
            }
        } else {
            // Action 4105 reconnects the socket before showing the stage dialog again; at flowStep
            // 1 it falls through to the superclass.
            if (action == 4105) {
                if (flowStep == 2) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                    DialogHelper.showConfirmation(this, 4103, transferTitle, transferConfirmation.getDescription(), getString(R.string.batal), getString(R.string.send), this);
                    return;
                }
                if (flowStep == 3) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                    DialogHelper.showConfirmationNoPin(this, 4104, transferTitle, transferReceipt.getDescription(), getString(R.string.ok), this);
                    return;
                }
            }
            super.onSessionEvent(action, data);
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object data) {
        super.notifySuccess(payload, data);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Replies are told apart by tag: fastAlias carries the transfer result and
                // mtkAlias the token reply.
                if (payload.getTag().equals(PaymentSocketThread.fastAlias)) {
                    ProgressHelper.dismiss();
                   // Code 2 means confirmation and code 3 means receipt; any other code only
                   // dismisses the progress indicator.
                   if(payload.getCode()==2) {
                       flowStep = 2;
                       transferConfirmation = (FastPaymentInfo) payload;
                       DialogHelper.showConfirmation(AcTransferBIfast.this, 4103, transferTitle, transferConfirmation.getDescription(), getString(R.string.batal), getString(R.string.send), AcTransferBIfast.this);
                   }
                   else if(payload.getCode()==3){
                       flowStep = 3;
                       transferReceipt = (FastPaymentDescription) payload;
                       // The receipt goes into the same static slot initData reads the inquiry
                       // from, and its description is also passed as an extra.
                       AppRuntime.cachedObjectA = transferReceipt;
                       launchIntent=new Intent(AcTransferBIfast.this,AcShareResi.class);
                       launchIntent.putExtra("description",transferReceipt.getDescription());
                       startActivity(launchIntent);
                   }


                }
                else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    Toast.makeText(AcTransferBIfast.this, AcTransferBIfast.this.getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    // Keeps the token reply's text in tokenMessage after showing a success toast.
                    tokenMessage = ((MtkResponse) payload).getText();
                }
            }  
        });
    }

    @Override
    public void onDialogDismiss(int actionCode, Object data) {
        if (actionCode == 4103) {
            DialogHelper.dismissDialogs();
            closeScreen();
        } else {
            super.onDialogDismiss(actionCode, data);
        }
    }

    /**
     * Sets transferMode and shows the layouts for that mode; values other than 0 to 2 change
     * nothing. Each case also resets the amount field's maximum length to the limit of its mode.
     */
    public void switchTransferMode(int modeIndex) {
        switch (modeIndex) {
            case 0:
                transferMode = 0;
                headerText.setText(noRekTujuanLabel);
                accountInputLayout.setVisibility(View.VISIBLE);
                bankInputLayout.setVisibility(View.VISIBLE);
                bifastInputLayout.setVisibility(View.GONE);
                targetListLayout.setVisibility(View.GONE);
                aliasLayout.setVisibility(View.VISIBLE);
                // In mode 0 the amount length follows the selected bank, for example 8 characters
                // when its maximum is 25000000.
                InputFilters.setMaxLength(amountInput, accountLengthLimit);
                return;

            case 1:
                transferMode = 1;
                headerText.setText(daftarTujuanLabel);
                bankInputLayout.setVisibility(View.GONE);
                accountInputLayout.setVisibility(View.GONE);
                bifastInputLayout.setVisibility(View.GONE);
                targetListLayout.setVisibility(View.VISIBLE);
                aliasLayout.setVisibility(View.GONE);
                // Only mode 1 makes the currency label and button visible, and modes 0 and 2 leave
                // their visibility unchanged.
                currencyLabel.setVisibility(View.VISIBLE);
                currencyButton.setVisibility(View.VISIBLE);
                InputFilters.setMaxLength(amountInput, bifastAccountLength);
                return;

            case 2:
                transferMode = 2;
                headerText.setText("");
                accountInputLayout.setVisibility(View.GONE);
                bankInputLayout.setVisibility(View.GONE);
                bifastInputLayout.setVisibility(View.VISIBLE);
                targetListLayout.setVisibility(View.GONE);
                aliasLayout.setVisibility(View.GONE);
                // A fixed 16-character limit keeps the digits-only amount within a long, which
                // holds up to 19 digits, for Long.parseLong in validateInput.
                InputFilters.setMaxLength(amountInput, 16);
                return;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        if (saveAliasToggle == compoundbutton) {
            // This only logs. The toggle state is read directly in validateInput and readFormValues.
            DebugLog.info((new StringBuilder(isChecked ? "Switch : " : "Switch : ")).append(isChecked).toString());
        }
    }


    @Override
    public void onClick(View v) {
        // Ignores clicks that BaseActivity reports as too quick.
        if (BaseActivity.isRapidClick()) {
            return;
        }
        if (sourceAccountButton == v) {
            // The source account and currency pickers open only with more than one entry, since a
            // single entry is already shown on the button.
            if (sourceAccountLabels != null && sourceAccountLabels.size() > 1) {
                // The string tag passed here comes back as the list view's tag in onItemClick,
                // which uses it to tell the pickers apart.
                DialogHelper.showListDialog(this, "0x1001", sourceAccountLabels, this);
            }
            return;
        } else if (targetSourceButton == v) {
            if (targetSourceOptions != null && targetSourceOptions.size() > 0) {
                DialogHelper.showListDialog(this, "0x1002", targetSourceOptions, this);
            }
            DebugLog.info((new StringBuilder("g_lstRekTujuan  -  ")).append(targetSourceOptions).toString());
            return;
        } else if (bankNameButton == v) {
            // The bank list always holds the placeholder at index 0, so this checks that the list
            // was built.
            if (bankNames != null && !bankNames.get(0).equals("")) {
                DialogHelper.showListDialog(this, "0x1005", bankNames, this);
            }
            return;
        } else if (targetListButton == v) {
            if (bifastDisplayLabels != null && bifastDisplayLabels.size() > 0) {
                DialogHelper.showListDialog(this, "0x1003", bifastDisplayLabels, this);
            }
            return;
        } else if (targetAccountButton == v) {
            if (targetAccountNumbers != null) {
                DialogHelper.showListDialog(this, "0x1006", targetAccountNumbers, this);
            }
            return;
        } else if (proxyTypeButton == v) {
            if (proxyTypeOptions != null) {
                DialogHelper.showListDialog(this, "0x1007", proxyTypeOptions, this);
            }
            return;
        } else if (currencyButton == v) {
            if (bifastAccountNames != null && bifastAccountNames.size() > 1) {
                DialogHelper.showListDialog(this, "0x1004", bifastAccountNames, this);
            }
            return;
        } else if (nextButton == v) {
            // Validation runs first, then the connection check, and only then is the form read, so
            // nothing is copied from a form that failed a check.
            if (validateInput()) {
                if (!checkConnectionState()) {
                    return;
                }
                if (AppRuntime.socketClient != null) {
                    readFormValues();
                    // Mode 2 sends the proxy ID with empty bank fields, replacing the values
                    // readFormValues just set.
                    if (transferMode == 2) {
                        bifastFlag = "1";
                        proxyValue = proxyIdInput.getText().toString();
                        targetBankCode = "";
                        targetBankName = "";
                    } else {
                        bifastFlag = "0";
                        proxyValue = "";
                    }
                    // Maps the picker position to the proxy type code; with no pick the previous
                    // code, "" at first, is sent.
                    if (selectedProxyType == 0) {
                        proxyTypeCode = "02";
                    } else if (selectedProxyType == 1) {
                        proxyTypeCode = "01";
                    }
                    ProgressHelper.show(this, "Loading", this);
                    // Sends the first request; its reply arrives in notifySuccess as a code-2
                    // confirmation payload.
                    AppRuntime.socketClient.sendBIfastAction2(transferToken, sourceAccountLabel, bifastFlag, proxyValue, targetBankCode, targetBankName, targetAccountNumber, amountText, amountValue, custRefValue, noteValue, targetAccountNames.get(selectedTargetIndex), targetAccountNumbers.get(selectedTargetIndex), proxyTypeCode, sourceAccountNumber, transferRefNumber, saveAliasFlag, targetAccountName);
                    return;
                } else {
                    // Without a socket client nothing is sent; only a connection is started, and
                    // the user must press next again.
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        } else {
            super.onClick(v);
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_transfer_form);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        if (adapterview.getTag() != null) {
            DialogHelper.dismissDialogs();
            String tag = (String) adapterview.getTag();
            Button targetButton;
            ArrayList<String> list;
            // Source account, currency and target account fall through to the final setText. Their
            // button text is the selection, and readFormValues reads it back.
            if (tag.equals("0x1001")) {
                targetButton = sourceAccountButton;
                list = sourceAccountLabels;
            } else if (tag.equals("0x1002")) {
                // Position 0, 1 or 2 in the target-source list is also the transfer mode.
                targetSourceButton.setText(targetSourceOptions.get(position));
                switchTransferMode(position);
                return;
            } else if (tag.equals("0x1003")) {
                selectedBifastIndex = position;
                targetListButton.setText(bifastDisplayLabels.get(position));
                // Choosing a saved target also sets the currency button to the account name at the
                // same index.
                currencyButton.setText(bifastAccountNames.get(selectedBifastIndex));
                bifastAccountLength = bifastAccountLengths.get(selectedBifastIndex).intValue();
                loadSelectedLimits();
                if (transferMode == 1) {
                    InputFilters.setMaxLength(amountInput, bifastAccountLength);
                }
                return;
            } else if (tag.equals("0x1004")) {
                targetButton = currencyButton;
                list = bifastAccountNames;
            } else if (tag.equals("0x1005")) {
                // Position 0 is the placeholder bank, which validateInput rejects in mode 0.
                selectedBankIndex = position;
                bankNameButton.setText(bankNames.get(position));
                accountLengthLimit = bankAccountLengths.get(selectedBankIndex).intValue();
                loadSelectedLimits();
                if (transferMode == 0) {
                    InputFilters.setMaxLength(amountInput, accountLengthLimit);
                }
                // Caps the account number at the selected bank's maximum length; the placeholder
                // gives 0.
                InputFilters.setMaxLength(accountNumberInput, maxAccountLength);
                return;
            } else if (!tag.equals("0x1006")) {
                if (tag.equals("0x1007")) {
                    // Changing the proxy type clears the ID field so an entry made for one type is
                    // not kept for the other.
                    selectedProxyType = position;
                    proxyTypeButton.setText(proxyTypeOptions.get(position));
                    if (selectedProxyType == 0) {
                        proxyIdInput.setText("");
                        proxyIdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        return;
                    }
                    if (selectedProxyType == 1) {
                        proxyIdInput.setText("");
                        // Phone numbers are limited to digit input through a key listener, while
                        // email uses an email input type.
                        proxyIdInput.setKeyListener(InputFilters.numberKeyListener());
                        return;
                    }
                }
                return;
            } else {
                // Only the target-account picker records its index, because sends read both target
                // lists at selectedTargetIndex.
                selectedTargetIndex = position;
                targetButton = targetAccountButton;
                list = targetAccountNumbers;
            }
            targetButton.setText(list.get(position));
        }
    }

    @Override
    public void initViews() {
        sourceAccountButton = (Button) findViewById(R.id.btn_rek_sumber);
        saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
        headerText = (TextView) findViewById(R.id.tv_header);
        targetSourceButton = (Button) findViewById(R.id.btn_rek_tujuan);
        bankInputLayout = (LinearLayout) findViewById(R.id.ll_input_bank_name);
        bifastExtraLayout = (LinearLayout) findViewById(R.id.ll_input_tambahan_bifast);
        bankNameButton = (Button) findViewById(R.id.btn_bank_name);
        accountInputLayout = (LinearLayout) findViewById(R.id.ll_input_rek_tujuan);
        accountNumberInput = (EditText) findViewById(R.id.et_input_rek_tujuan);
        bifastInputLayout = (LinearLayout) findViewById(R.id.ll_input_bifast);
        proxyIdInput = (EditText) findViewById(R.id.et_input_nohp_email);
        targetListLayout = (LinearLayout) findViewById(R.id.ll_daftar_rek_tujuan);
        targetListButton = (Button) findViewById(R.id.btn_daftar_rek_tujuan);
        currencyLabel = (TextView) findViewById(R.id.tv_currency);
        currencyButton = (Button) findViewById(R.id.btn_currency);
        amountInput = (EditText) findViewById(R.id.et_amount);
        aliasLayout = (LinearLayout) findViewById(R.id.ll_simpan_alias);
        aliasInput = (EditText) findViewById(R.id.et_alias);
        custRefLayout = (LinearLayout) findViewById(R.id.ll_input_cust_ref);
        custRefInput = (EditText) findViewById(R.id.et_cust_ref);
        noteInput = (EditText) findViewById(R.id.et_berita);
        proxyTypeButton = (Button) findViewById(R.id.btn_proxy_type);
        targetAccountButton = (Button) findViewById(R.id.btn_tujuanTrx);
        nextButton = (Button) findViewById(R.id.next);
        bankInputLayout.setVisibility(View.VISIBLE);
        custRefLayout.setVisibility(View.VISIBLE);
        bifastExtraLayout.setVisibility(View.VISIBLE);
        // Digit-only key listeners on the amount and account fields are what let validateInput
        // parse the amount with Long.parseLong.
        amountInput.setKeyListener(InputFilters.numberKeyListener());
        InputFilters.applyAmountFormat(amountInput);
        accountNumberInput.setKeyListener(InputFilters.numberKeyListener());
        InputFilters.setMaxLength(aliasInput, 15);
        custRefInput.setKeyListener(InputFilters.textKeyListener());
        noteInput.setKeyListener(InputFilters.textKeyListener());
        aliasInput.setKeyListener(InputFilters.aliasKeyListener());
        sourceAccountButton.setOnClickListener(this);
        targetSourceButton.setOnClickListener(this);
        targetAccountButton.setOnClickListener(this);
        proxyTypeButton.setOnClickListener(this);
        bankNameButton.setOnClickListener(this);
        targetListButton.setOnClickListener(this);
        currencyButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        saveAliasToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void initListeners() {
        targetSourceOptions = new ArrayList<String>();
        targetSourceOptions.add(getString(R.string.no_rek_tujuan));
        targetSourceOptions.add(getString(R.string.daftar_tujuan_transfer));
        targetSourceOptions.add(getString(R.string.daftar_tujuan_bifast));
        // The target button is set to the first target number, which matches selectedTargetIndex
        // starting at 0.
        sourceAccountButton.setText(sourceAccountLabels.get(0));
        targetSourceButton.setText(targetSourceOptions.get(0));
        bankNameButton.setText(bankNames.get(0));
        targetAccountButton.setText(targetAccountNumbers.get(0));
        proxyTypeOptions = new ArrayList<String>();
        proxyTypeOptions.add(getString(R.string.email));
        proxyTypeOptions.add(getString(R.string.nomor_hp));
        proxyTypeButton.setText(R.string.pilih_proxy_type);
        // Overrides the bank name just set from index 0, which is the same placeholder text.
        bankNameButton.setText(getString(R.string.pilih_bank_tujuan));
        // Without saved targets the currency button shows the number part of the first source
        // account label.
        if (bifastItems != null && !bifastItems.isEmpty()) {
            targetListButton.setText(bifastDisplayLabels.get(0));
            currencyButton.setText(bifastAccountNames.get(0));
        } else {
            String sourceAccountText = (String) sourceAccountButton.getText();
            currencyButton.setText(sourceAccountText.split(" - ")[1]);
        }
        // Limits must be loaded before the length filters below, which read maxAccountLength and
        // accountLengthLimit.
        loadSelectedLimits();
        InputFilters.setMaxLength(accountNumberInput, maxAccountLength);
        InputFilters.setMaxLength(custRefInput, 27);
        InputFilters.setMaxLength(noteInput, 16);
        InputFilters.setMaxLength(amountInput, accountLengthLimit);
        switchTransferMode(0);
    }

    @Override
    public void initData() {
        // Starts at flowStep 1 so that dialog and session restores before any reply fall through
        // to the superclass.
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_transferBifast));
        flowStep = 1;
        Object obj = AppRuntime.cachedObjectA;
        // The inquiry is read only when the cached object is a BankTransferResponse; otherwise
        // every list stays null.
        if (obj != null && (obj instanceof BankTransferResponse)) {
            transferInquiry = (BankTransferResponse) obj;
            transferToken = transferInquiry.getReference();
            sourceAccountNumber = transferInquiry.getDestination();
            transferRefNumber = transferInquiry.getNote();
            // Each loader fills its own lists from transferInquiry, and loadSelectedLimits later
            // reads the bank and saved-list results by index.
            loadSourceAccounts();
            loadBankList();
            loadBifastList();
            loadTargetAccounts();
        }
        transferTitle = getString(R.string.title_transferBifast);
        noRekTujuanLabel = getString(R.string.no_rek_tujuan);
        daftarTujuanLabel = getString(R.string.daftar_tujuan_transfer);
    }
}
