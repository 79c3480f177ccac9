/*
 * Runs the Android screen for a transfer to an account at another bank, in one of two modes:
 * typing a destination account and bank (mode 0) or picking a saved destination (mode 1). initData
 * unpacks the TobInfo held in AppRuntime.cachedObjectA into parallel lists, initViews binds the
 * widgets, and initListeners fills the default button texts, applies limits and enters mode 0.
 * Because it reads lists that initData fills, initListeners needs initData to have run first. Next
 * validates the form, gathers its values into fields and sends a transfer request over
 * AppRuntime.socketClient. A reply with code 2 opens a confirmation dialog (4103) whose entered
 * value returns through onSessionEvent and sends the confirmation, and a reply with code 3 opens
 * AcShareResi. The field step (1, 2, 3) decides which dialog is shown again after a reconnect.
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
import app.log.DebugLog;
import app.model.Bank;
import app.model.FromAccount;
import app.model.Payload;
import app.model.TransferRequest;
import app.payment.response.MtkResponse;
import app.payment.response.TobInfo;
import app.payment.response.TobResponse;
import app.payment.response.TwbResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import app.input.InputFilterHelper.InputFilters;

import java.util.ArrayList;

/**
 * Pick-lists opened through DialogHelper.showListDialog report back through onItemClick, where the
 * adapter view's tag string names the list; the save-alias toggle reports through
 * onCheckedChanged.
 */
public class AcTransferOtherBank extends BaseNavActivity implements AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only hands the form layout to the base setup; none of the init methods below is called
        // from this class.
        super.setupActivity(savedInstanceState, R.layout.l_transfer_form);
    }

    private ArrayList<FromAccount> sourceAccList;
    /**
     * Parallel to sourceAccList: entry i of each list belongs to source account i, and the display
     * entry is "number - name", which collectFormValues later splits on " - ".
     */
    private ArrayList<String> sourceNumberList, sourceNameList, sourceCurrencyList, sourceDisplayList;
    /**
     * loadBanks builds the bank lists in parallel, with a placeholder at index 0 (code "DEFAULT",
     * all limits zero), so bankList.get(i) lines up with index i + 1 and intIndex 0 means no bank
     * picked.
     */
    private ArrayList<Bank> bankList;
    private ArrayList<String> bankCodeList, bankNameList;
    private ArrayList<Integer> intMinLengthBankList, intMaxLengthBankList, intLengthBankList;
    private ArrayList<Long> lonMinAmountBankList, lonMaxAmountBankList;
    /**
     * Two fixed entries: index 0 is manual entry and index 1 is the saved list, and the chosen
     * index goes straight into setMode.
     */
    ArrayList<String> destAccountList;
    /**
     * Saved destinations with no placeholder entry, so altIndex i maps directly to
     * altAccList.get(i); the lists stay null when the TobInfo has no saved accounts.
     */
    private ArrayList<TransferRequest> altAccList;
    private ArrayList<String> altNumberList, altCurrencyList, altBankCodeList, altBankNameList, altAliasList, altDisplayList;
    private ArrayList<Integer> intLengthList;
    private ArrayList<Long> lonMinAmountList, lonMaxAmountList;

    /**
     * The TobInfo taken from the runtime cache in initData; every list above is built from it.
     */
    private TobInfo bankData;
    /**
     * Set only from a code-2 reply; the PIN confirmation dialog reads its message whenever it is
     * shown again.
     */
    private TobResponse transferResponse;
    /**
     * Set only from a code-3 reply; its description feeds the receipt dialog and the AcShareResi
     * launch.
     */
    private TwbResponse tokenResponse;
    private String tokenResult;

    private EditText destAccountInput, amountInput, custRefInput, aliasInput;
    private Button sourceAccountButton, nextButton, bankNameButton, destAccountButton, destAccountListButton, currencyButton;
    /**
     * step is 1 while filling the form, 2 after a code-2 reply and 3 after a code-3 reply; mode 0
     * is manual entry and 1 is the saved list; intIndex and altIndex index the bank and
     * saved-destination lists.
     */
    private int step, mode = 0, intIndex = 0, altIndex = 0;
    private TextView headerText, currencyLabel;
    private LinearLayout destAccountLayout, bankNameLayout, custRefLayout, aliasLayout, destListLayout;

    private ToggleButton saveAliasToggle;

    private String productCode, sourceAccNumber, amountText;
    /**
     * Copied from the lists by applyLimits; the "2" variants belong to the chosen saved
     * destination, the others to the chosen bank.
     */
    private int intMaxLength, intMinLength, amountLength, amountLength2;
    private long lonMinAmount, lonMaxAmount, lonMinAmount2, lonMaxAmount2;

    private String title, noDestAccountText, addDestAccountText, custRef;

    /**
     * Filled by collectFormValues on Next and read again by the confirmation send in
     * onSessionEvent, so they must stay unchanged between the two requests.
     */
    private String saveAliasFlag, alias, destBankCode, destBankName, destAccountNumber, currency;

    /**
     * Dialog codes in use here: 4099 closes an error dialog, 4104 closes the receipt note and ends
     * the flow, 4102 and 4112 reopen the dialog for the current step, and 4103 requests an mtk
     * action.
     */
    @Override
    public void onDialogAction(int requestCode, Object value) {
        switch (requestCode){
            case 4099:
                DialogHelper.dismissDialogs();
                break;

            case 4104:
                DialogHelper.dismissDialogs();
                finishCurrentFlow();
                break;

            case 4102:
                DialogHelper.dismissDialogs();
                // Needs transferResponse, which is only set once a code-2 reply has arrived.
                DialogHelper.showConfirmation(this, 4103, title, transferResponse.getMessage(), getString(R.string.batal), getString(R.string.send),this);
                break;

            case 4112:
                // At step 2 the PIN confirmation comes back; at step 3 the one-button receipt note
                // (4104) comes back, and its OK ends the flow.
                if (step == 2){
                    DialogHelper.dismissDialogs();
                    DialogHelper.showConfirmation(this, 4103, title, transferResponse.getMessage(), getString(R.string.batal), getString(R.string.send), this);
                }
                else if(step == 3){
                    DialogHelper.dismissDialogs();
                    DialogHelper.showConfirmationNoPin(this, 4104, title, tokenResponse.getDescription(), getString(R.string.ok), this);
                }
                else super.onDialogAction(requestCode, value);
                break;

            case 4103:
                ProgressHelper.show(this, "Loading", this);
                // The reply has the mtkAlias tag and is handled in notifySuccess, which stores its
                // token in tokenResult.
                AppRuntime.socketClient.sendMtkAction1(productCode);
                break;

            default:
                super.onDialogAction(requestCode, value);
                break;
        }
    }

    /**
     * 4103 delivers the value entered in the confirmation dialog and sends the confirmation; 4105
     * reconnects the socket and reopens the dialog for the current step.
     */
    @Override
    public void onSessionEvent(int requestCode, Object value) {
        switch (requestCode){
            case 4103:
                // A null value does nothing, and the dialog stays open.
                if (value!=null){
                    String pinValue = (String) value;
                    String token = "";

                    DialogHelper.dismissDialogs();
                    // When there is no connection the method returns with the dialogs already
                    // closed and nothing sent.
                    if (!checkConnectionState()) return;
                    ProgressHelper.show(this, "Loading", this);
                    // The session value may carry a second code after ":!:", e.g. "123456:!:XYZ"
                    // sends PIN "123456" and code "XYZ". Without the separator, the token is
                    // sent as an empty string.
                    if (pinValue.contains(":!:")){
                        String codes[]= CodeUtils.splitString(pinValue, ":!:");
                        token = codes[1];
                        pinValue = codes[0];
                    }
                    // Resends the values gathered at Next with the PIN and token added; the reply
                    // comes back to notifySuccess with the tob tag.
                    AppRuntime.socketClient.sendOtherBankTransferConfirmation(productCode, sourceAccNumber, destBankCode, destBankName, destAccountNumber, currency, amountText, custRef, saveAliasFlag, alias, pinValue, token);
                }
                break;

            case 4105:
                if (step == 2){
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    // The session is restored with the stored PIN flag and last transaction id
                    // before the confirmation is shown again, so Send has a live socket.
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
                    DialogHelper.showConfirmation(this, 4103, title, transferResponse.getMessage(), getString(R.string.batal), getString(R.string.send),this);
                }
                else if(step == 3){
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
                    DialogHelper.showConfirmationNoPin(this, 4104, title, tokenResponse.getDescription(), getString(R.string.ok), this);
                }
                else super.onSessionEvent(requestCode, value);
                break;

            default:
                super.onSessionEvent(requestCode, value);
                break;
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object obj) {
        super.notifySuccess(payload, obj);
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (payload.getTag().equals(PaymentSocketThread.tobKeyword)){
                    ProgressHelper.dismiss();
                    // Codes other than 2 and 3 only close the progress dialog, which leaves step
                    // unchanged.
                    if (payload.getCode() == 2){
                        step = 2;
                        transferResponse = (TobResponse) payload;
                        DebugLog.info(transferResponse.getMessage());
                        DialogHelper.showConfirmation(AcTransferOtherBank.this, 4103, title, transferResponse.getMessage(), getString(R.string.batal), getString(R.string.send), AcTransferOtherBank.this);
                    }
                    else if(payload.getCode() == 3){
                        step = 3;
                        tokenResponse =(TwbResponse) payload;
                        // Replaces the TobInfo in the runtime cache, so AcShareResi can read the
                        // reply; the TobInfo is no longer cached after this.
                        AppRuntime.cachedObjectA = tokenResponse;
                        launchIntent = new Intent(AcTransferOtherBank.this, AcShareResi.class);
                        launchIntent.putExtra("description",tokenResponse.getDescription());
                        startActivity(launchIntent);
                    }
                }else if(payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    Toast.makeText(AcTransferOtherBank.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse mtk = (MtkResponse) payload;
                    tokenResult = mtk.getToken();
                }
            }
        });
    }

    @Override
    public void onDialogDismiss(int requestCode, Object value) {
        // Dismissing the PIN confirmation abandons the transfer instead of returning to the form.
        if (requestCode == 4103){
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        }
        else super.onDialogDismiss(requestCode, value);
    }

    /**
     * Switches which inputs are visible. Mode 0 shows the account, bank and alias inputs; mode 1
     * shows the saved list and its currency. Any other value changes nothing, including the mode
     * field.
     */
    public void setMode(int mod){
        switch (mod){
            case 0:
                mode = 0;
                headerText.setText(noDestAccountText);
                destAccountLayout.setVisibility(View.VISIBLE);
                bankNameLayout.setVisibility(View.VISIBLE);
                destListLayout.setVisibility(View.GONE);
                aliasLayout.setVisibility(View.VISIBLE);
                currencyLabel.setVisibility(View.GONE);
                currencyButton.setVisibility(View.GONE);
                // Each mode caps the amount input with its own length: the chosen bank's for
                // manual entry and the saved destination's for the list.
                InputFilters.setMaxLength(amountInput, amountLength);
                break;

            case 1:
                mode = 1;
                headerText.setText(addDestAccountText);
                destAccountLayout.setVisibility(View.GONE);
                bankNameLayout.setVisibility(View.GONE);
                destListLayout.setVisibility(View.VISIBLE);
                aliasLayout.setVisibility(View.GONE);
                currencyLabel.setVisibility(View.VISIBLE);
                currencyButton.setVisibility(View.VISIBLE);
                InputFilters.setMaxLength(amountInput, amountLength2);
                break;
        }
    }

    /**
     * The parse calls throw NumberFormatException on any bank field that is not a plain integer,
     * which stops the screen from loading. When getBanks returns null, every bank list stays null.
     */
    private void loadBanks() {
        bankList = bankData.getBanks();

        if (bankList != null){

            bankCodeList = new ArrayList<String>();
            bankNameList = new ArrayList<String>();

            intMinLengthBankList = new ArrayList<Integer>();
            intMaxLengthBankList = new ArrayList<Integer>();
            lonMinAmountBankList = new ArrayList<Long>();
            lonMaxAmountBankList = new ArrayList<Long>();
            intLengthBankList = new ArrayList<Integer>();

            // The placeholder keeps the list indices one ahead of bankList, and its zero limits
            // are what applyLimits copies until a bank is picked.
            bankCodeList.add("DEFAULT");
            bankNameList.add(getString(R.string.pilih_bank_tujuan));

            intMinLengthBankList.add(0);
            intMaxLengthBankList.add(0);
            lonMinAmountBankList.add(Long.parseLong("0"));
            lonMaxAmountBankList.add(Long.parseLong("0"));
            intLengthBankList.add(0);

            int size = bankList.size();
            for (int i = 0; i < size; i++) {
                Bank bank = bankList.get(i);

                bankCodeList.add(bank.getCode());
                bankNameList.add(bank.getName());

                intMinLengthBankList.add(Integer.parseInt(bank.getMinLength()));
                intMaxLengthBankList.add(Integer.parseInt(bank.getMaxLength()));
                lonMinAmountBankList.add(Long.parseLong(bank.getMinAmount()));
                lonMaxAmountBankList.add(Long.parseLong(bank.getMaxAmount()));
                // Stores the digit count of the maximum amount, used as the amount input's max
                // length; for example, a maximum of "25000000" gives 8.
                intLengthBankList.add(bank.getMaxAmount().length());
            }
        }
    }

    private void loadSourceAccounts() {
        sourceAccList = bankData.getSourceAccounts();

        if (sourceAccList != null){
            sourceNumberList = new ArrayList<String>();
            sourceNameList = new ArrayList<String>();
            sourceCurrencyList = new ArrayList<String>();
            sourceDisplayList = new ArrayList<String>();

            int size = sourceAccList.size();
            for (int i = 0; i < size; i++) {
                FromAccount account = sourceAccList.get(i);
                sourceNumberList.add(account.getNumber());
                sourceNameList.add(account.getName());
                sourceCurrencyList.add(account.getCurrency());
                // collectFormValues takes the account number as the text before the first " - ".
                sourceDisplayList.add(account.getNumber() + " - " + account.getName());
            }
        }
    }

    /**
     * Builds the saved-destination lists. Unlike the bank lists there is no placeholder, and the
     * same parse rules apply to the amount fields.
     */
    private void loadAltAccounts() {
        altAccList = bankData.getAltAccounts();

        if (altAccList != null){

            altNumberList = new ArrayList<String>();
            altCurrencyList = new ArrayList<String>();
            altBankCodeList = new ArrayList<String>();
            altBankNameList = new ArrayList<String>();
            altAliasList = new ArrayList<String>();

            lonMinAmountList = new ArrayList<Long>();
            lonMaxAmountList = new ArrayList<Long>();
            intLengthList = new ArrayList<Integer>();
            altDisplayList = new ArrayList<String>();

            int size = altAccList.size();
            for (int i = 0; i < size; i++) {
                TransferRequest account = altAccList.get(i);

                altNumberList.add(account.getNumber());
                altCurrencyList.add(account.getCurrency());
                altBankCodeList.add(account.getBankCode());
                altBankNameList.add(account.getBankName());
                altAliasList.add(account.getAlias());

                lonMinAmountList.add(Long.parseLong(account.getMinAmount()));
                lonMaxAmountList.add(Long.parseLong(account.getMaxAmount()));
                intLengthList.add(account.getMaxAmount().length());
                // The three-part "number - alias - bank name" form is what collectFormValues
                // splits to recover the destination, alias and bank name.
                altDisplayList.add(account.getNumber() + " - " + account.getAlias() + " - " + account.getBankName());
            }
        }
    }

    /**
     * Copies the limits for the current intIndex and altIndex into scalar fields; callers must
     * update the indices first. At intIndex 0 the bank limits are all zero.
     */
    private void applyLimits(){
        intMinLength = intMinLengthBankList.get(intIndex);
        intMaxLength = intMaxLengthBankList.get(intIndex);
        lonMinAmount = lonMinAmountBankList.get(intIndex);
        lonMaxAmount = lonMaxAmountBankList.get(intIndex);
        amountLength = intLengthBankList.get(intIndex);

        // Without saved destinations the "2" limits keep their default zero.
        if (altAccList !=null){
            lonMinAmount2 = lonMinAmountList.get(altIndex);
            lonMaxAmount2 = lonMaxAmountList.get(altIndex);
            amountLength2 = intLengthList.get(altIndex);
        }
    }

    /**
     * Returns true when the form may be sent; otherwise shows one error dialog (code 4099) and
     * returns false. The messages are built up front, and the checks run in order, so the first
     * failure wins.
     */
    private boolean validateAmount(){

        amountText = amountInput.getText().toString();
        String Message, DialogTitle;
        String minAmountText = CodeUtils.formatThousands(lonMinAmount);
        String maxAmountText = CodeUtils.formatThousands(lonMaxAmount);
        DialogTitle = "Error";

        String lengthBoundaryMessage = getString(R.string.e_trf_dest_acc_out_boundary);
        lengthBoundaryMessage = lengthBoundaryMessage.replace("#MINLEN#", "" + intMinLength);
        lengthBoundaryMessage = lengthBoundaryMessage.replace("#MAXLEN#", "" + intMaxLength);

        // When both lengths are equal, for example 10 and 10, a single-length message is used that
        // names only that one length.
        if (intMinLength == intMaxLength){
            lengthBoundaryMessage = getString(R.string.e_trf_dest_acc_out_boundary_1);
            lengthBoundaryMessage = lengthBoundaryMessage.replace("#MAXLEN#", "" + intMaxLength);
        }

        String amountBoundaryMessage = getString(R.string.e_trf_amount_out_boundary);
        amountBoundaryMessage = amountBoundaryMessage.replace("#MINAMOUNT#", minAmountText);
        amountBoundaryMessage = amountBoundaryMessage.replace("#MAXAMOUNT#", maxAmountText);

        // Limits of the saved destination accounts; stays empty when there are none
        String altAmountBoundaryMessage = "";
        if (altAccList !=null){
            String minAmountText2 = CodeUtils.formatThousands(lonMinAmount2);
            String maxAmountText2 = CodeUtils.formatThousands(lonMaxAmount2);
            altAmountBoundaryMessage = getString(R.string.e_trf_amount_out_boundary);
            altAmountBoundaryMessage = altAmountBoundaryMessage.replace("#MINAMOUNT#", minAmountText2);
            altAmountBoundaryMessage = altAmountBoundaryMessage.replace("#MAXAMOUNT#", maxAmountText2);
        }

        if (mode == 0){
            String destAcc = destAccountInput.getText().toString();
            // The bank check comes first because at intIndex 0 the length limits are the
            // placeholder's zeros.
            if (intIndex == 0){
                Message = getString(R.string.e_trf_bank_not_choosen);
                DialogHelper.showOneButtonDialog(this, 4099, DialogTitle, Message, getString(R.string.back), this);
                return false;
            }
            else if(destAcc.length() < intMinLength || destAcc.length() > intMaxLength){
                DialogHelper.showOneButtonDialog(this, 4099, DialogTitle, lengthBoundaryMessage, getString(R.string.back), this);
                return false;
            }
            else if(aliasInput.getText().toString().equals("") && saveAliasToggle.isChecked()){
                Message = getString(R.string.e_trf_alias_empty);
                DialogHelper.showOneButtonDialog(this, 4099, DialogTitle, Message, getString(R.string.back), this);
                return false;
            }

            if (amountText.equals("")){
                Message = getString(R.string.e_trf_pos_nominal);
                DialogHelper.showOneButtonDialog(this, 4099, DialogTitle, Message, getString(R.string.back), this);
                return false;
            }
            else {
                long amountNoComma = Long.parseLong(amountInput.getText().toString());
                // Inclusive range. For example, with a minimum of 10000 and a maximum of 25000000,
                // 5000 fails and 10000 passes.
                if (amountNoComma < lonMinAmount || amountNoComma > lonMaxAmount){
                    DialogHelper.showOneButtonDialog(this, 4099, DialogTitle, amountBoundaryMessage, getString(R.string.back), this);
                    return false;
                }
                else return true;
            }
        }
        else {
            // For a saved destination, the account and bank are fixed by the list, so only the
            // amount is checked.
            if (amountText.equals("")){
                Message = getString(R.string.e_trf_pos_nominal);
                DialogHelper.showOneButtonDialog(this, 4099, DialogTitle, Message, getString(R.string.back), this);
                return false;
            }
            else {
                long amountNoComma = Long.parseLong(amountInput.getText().toString());
                if (amountNoComma < lonMinAmount2 || amountNoComma > lonMaxAmount2){
                    DialogHelper.showOneButtonDialog(this, 4099, DialogTitle, altAmountBoundaryMessage, getString(R.string.back), this);
                    return false;
                }
                else {
                    DebugLog.info("g_lonMinAmount2\t\t\t\t-\t\t\t\t\t" + lonMinAmount2);
                    DebugLog.info("g_lonMaxAmount2\t\t\t\t-\t\t\t\t\t" + lonMaxAmount2);
                    return true;
                }
            }
        }
    }

    /**
     * Turns the widget texts into the fields sent by both the transfer request and its
     * confirmation, and must run before either send.
     */
    private void collectFormValues(){
        // Values shared by both modes
        String srcAcc = (String) sourceAccountButton.getText();
        String[] mCode = srcAcc.split(" - ");
        sourceAccNumber = mCode[0];
        amountText = amountInput.getText().toString();
        // An empty amount is sent as "0", and an empty reference as "~", so no field goes out
        // empty.
        if (amountText.equals("")) amountText = "0";
        custRef = custRefInput.getText().toString();
        if (custRef.equals("")) custRef = "~";
        saveAliasFlag = "0";

        // If mode is manual
        if (destAccountButton.getText().equals(destAccountList.get(0))){
            destAccountNumber = destAccountInput.getText().toString();
            alias = aliasInput.getText().toString();
            destBankCode = bankCodeList.get(intIndex);
            destBankName = bankNameList.get(intIndex);
            // The currency is taken as the text after the first " - " in the source display entry.
            String[] cCode = srcAcc.split(" - ");
            currency = cCode[1];

            if (saveAliasToggle.isChecked()){
                saveAliasFlag = "1";
            }
        }

        // If mode is from list
        else{
            currency = (String) currencyButton.getText();
            String dstAcc = (String) destAccountListButton.getText();
            String[] dCode = dstAcc.split(" - ");
            destAccountNumber = dCode[0];
            alias = dCode[1];
            destBankName = dCode[2];
            // The bank code is not in the display text, so it comes from the list at altIndex,
            // which must still match the displayed entry.
            destBankCode = altBankCodeList.get(altIndex);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (saveAliasToggle == buttonView){
            if (isChecked){
                DebugLog.info("Switch : " + isChecked);
            }
            else {
                DebugLog.info("Switch : " + isChecked);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
        if (adapterView.getTag() != null){
            DialogHelper.dismissDialogs();
            String requestCode = (String) adapterView.getTag();
            if (requestCode.equals("0x1001")){
                sourceAccountButton.setText(sourceDisplayList.get(arg2));
            }
            else if(requestCode.equals("0x1002")){
                destAccountButton.setText(destAccountList.get(arg2));
                // Position 0 or 1 in destAccountList doubles as the mode number.
                setMode(arg2);
            }
            else if(requestCode.equals("0x1003")){
                altIndex = arg2;
                destAccountListButton.setText(altDisplayList.get(altIndex));
                currencyButton.setText(altCurrencyList.get(altIndex));
                // applyLimits sets amountLength2 again from altIndex, so the same value is written
                // twice.
                amountLength2 = intLengthList.get(altIndex);

                applyLimits();
                InputFilters.setMaxLength(amountInput, amountLength2);
            }
            else if(requestCode.equals("0x1004")){

            }
            else if(requestCode.equals("0x1005")){
                intIndex = arg2;
                bankNameButton.setText(bankNameList.get(intIndex));
                amountLength = intLengthBankList.get(intIndex);
                // The limits must be refreshed before the filters, so the caps use the newly
                // picked bank's lengths.
                applyLimits();
                InputFilters.setMaxLength(amountInput, amountLength);
                InputFilters.setMaxLength(destAccountInput, intMaxLength);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are ignored.
        if (BaseActivity.isRapidClick()){
            return;
        }
        if (sourceAccountButton == v){
            // A list with one entry or none is not opened, because there is nothing else to pick.
            if (sourceDisplayList.size() <= 1)
                return;
            DialogHelper.showListDialog(this, "0x1001", sourceDisplayList, this);
        }
        else if (destAccountButton == v){
            // The mode chooser is offered only when saved destinations exist; otherwise the screen
            // stays in manual mode.
            if (altAccList !=null)
                DialogHelper.showListDialog(this, "0x1002", destAccountList, this);
            String destAcc = "g_lstRekTujuan  -  ";
            DebugLog.info(destAcc + destAccountList);
        }
        else if (bankNameButton == v){
            // Opens only when real banks follow the placeholder entry.
            if (bankNameList.size() <= 1 || bankNameList.get(0).equals(""))
                return;
            DialogHelper.showListDialog(this, "0x1005", bankNameList, this);
        }
        else if (destAccountListButton == v){
            if (altDisplayList.size() <= 1)
                return;
            DialogHelper.showListDialog(this, "0x1003", altDisplayList, this);
        }
        else if (currencyButton == v){

        }
        else if (nextButton == v){
            if (validateAmount()){
                if (!checkConnectionState()) return;
                // Without a socket client this branch only starts a connection and sends nothing.
                if (AppRuntime.socketClient != null){
                    collectFormValues();
                    ProgressHelper.show(this, "Loading", this);
                    // The reply is handled in notifySuccess under the tob tag, with code 2 or 3.
                    AppRuntime.socketClient.sendOtherBankTransferAction2(productCode, sourceAccNumber, destBankCode, destBankName, destAccountNumber, currency, amountText, custRef, saveAliasFlag, alias);
                }else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        }
        else super.onClick(v);
    }

    /*
     *
     *  Life Cycle Methods
     *
     * */

    @Override
    public void initViews() {
        sourceAccountButton = (Button) findViewById(R.id.btn_rek_sumber);
        saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);

        headerText = (TextView) findViewById(R.id.tv_header);
        destAccountButton = (Button) findViewById(R.id.btn_rek_tujuan);
        bankNameLayout = (LinearLayout) findViewById(R.id.ll_input_bank_name);
        bankNameButton = (Button) findViewById(R.id.btn_bank_name);
        destAccountLayout = (LinearLayout) findViewById(R.id.ll_input_rek_tujuan);
        destAccountInput = (EditText) findViewById(R.id.et_input_rek_tujuan);
        destListLayout = (LinearLayout) findViewById(R.id.ll_daftar_rek_tujuan);
        destAccountListButton = (Button) findViewById(R.id.btn_daftar_rek_tujuan);
        currencyLabel = (TextView) findViewById(R.id.tv_currency);
        currencyButton = (Button) findViewById(R.id.btn_currency);
        amountInput = (EditText) findViewById(R.id.et_amount);
        aliasLayout = (LinearLayout) findViewById(R.id.ll_simpan_alias);
        aliasInput = (EditText) findViewById(R.id.et_alias);
        custRefLayout = (LinearLayout) findViewById(R.id.ll_input_cust_ref);
        custRefInput = (EditText) findViewById(R.id.et_cust_ref);

        nextButton = (Button) findViewById(R.id.next);

        bankNameLayout.setVisibility(View.VISIBLE);
        custRefLayout.setVisibility(View.VISIBLE);
        currencyLabel.setVisibility(View.GONE);
        currencyButton.setVisibility(View.GONE);

        // The amount and account fields accept digits only, and the amount also gets thousands
        // formatting.
        amountInput.setKeyListener(InputFilters.numericKeyListener());
        InputFilters.addThousandsFormatter(amountInput);

        destAccountInput.setKeyListener(InputFilters.numericKeyListener());

        // The alias is capped at 15 characters, and its key listener accepts letters only.
        InputFilters.setMaxLength(aliasInput, 15);

        custRefInput.setKeyListener(InputFilters.alphanumericKeyListener());
        aliasInput.setKeyListener(InputFilters.letterKeyListener());

        sourceAccountButton.setOnClickListener(this);
        destAccountButton.setOnClickListener(this);
        bankNameButton.setOnClickListener(this);
        destAccountListButton.setOnClickListener(this);
        currencyButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        saveAliasToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void initListeners() {
        // Sets the starting texts. sourceDisplayList and bankNameList must be non-null and
        // non-empty here, which needs a TobInfo in the cache.
        destAccountList = new ArrayList<>();
        destAccountList.add(getString(R.string.no_rek_tujuan));
        destAccountList.add(getString(R.string.daftar_tujuan_transfer));

        sourceAccountButton.setText(sourceDisplayList.get(0));
        destAccountButton.setText(destAccountList.get(0));
        bankNameButton.setText(bankNameList.get(0));

        if (altAccList !=null){
            destAccountListButton.setText(altDisplayList.get(0));
            currencyButton.setText(altCurrencyList.get(0));
        }

        // Both indices are still 0, so the account field's cap comes from the placeholder until a
        // bank is picked in onItemClick.
        applyLimits();
        InputFilters.setMaxLength(destAccountInput, intMaxLength);
        InputFilters.setMaxLength(custRefInput, 16);
        InputFilters.setMaxLength(amountInput, amountLength);

        setMode(0);
    }

    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_transferOtherBank));
        // step starts at 1, so reconnect events do not reopen any dialog until a reply arrives.
        step = 1;

        // When the cache holds no TobInfo, productCode and every list stay null.
        if (AppRuntime.cachedObjectA != null && AppRuntime.cachedObjectA instanceof TobInfo){
            bankData = (TobInfo) AppRuntime.cachedObjectA;
            productCode = bankData.getProductCode();
            loadSourceAccounts();
            loadBanks();
            loadAltAccounts();
        }

        title = getString(R.string.title_transferOtherBank);
        noDestAccountText = getString(R.string.no_rek_tujuan);
        addDestAccountText = getString(R.string.daftar_tujuan_transfer);
    }
}
