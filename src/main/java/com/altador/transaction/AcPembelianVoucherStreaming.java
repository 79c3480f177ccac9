/*
 * Runs a voucher-streaming purchase screen. It reads a cached account-and-payee payload, then lets
 * the user either type a customer number for a chosen payee or pick a saved payment. It then runs
 * a socket exchange made of an inquiry followed by a payment that carries the entered PIN string.
 * Parallel ArrayLists hold one payee or denomination per index, with a placeholder at index 0, so
 * list-dialog positions index straight into them. selectmode decides which source fills the payee
 * lists, and pendingStep records how far the exchange has got so dialogs can be shown again after
 * session events. Responses arrive through notifySuccess, and the final one is cached in
 * AppRuntime and handed to AcShareResi.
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
import app.input.InputFilterHelper;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payload;
import app.model.Payment;
import app.model.PaymentType;
import app.payment.response.MtkResponse;
import app.payment.response.PaymentAccountListPayload;
import app.payment.response.StreamMessagePayload;
import app.payment.response.StreamResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

public class AcPembelianVoucherStreaming extends BaseNavActivity implements AdapterView.OnItemClickListener {
    /**
     * Set from the cached payload's message code in initData and sent with every inquiry, payment
     * and token request.
     */
    private String token;
    private String sourceAccount;
    private String payeeId;
    private String payeeCode;
    private String payeeTag;
    private String customerNo;
    private String saveAliasFlag;
    private String aliasValue;
    private String purchaseResult;
    private String title;
    private String selectedAlias;
    private String denomId;
    private PaymentAccountListPayload sessionData;
    /**
     * 0 means manual entry (typed customer number for a chosen payee) and 1 means a saved payment
     * picked from voucherLabels; validateInput, readInputs and updateVisibility all branch on it.
     */
    private int selectmode;
    /**
     * Mirrors the save-alias toggle as 1 or 0; readInputs turns it into the "1"/"0" saveAliasFlag,
     * but only in manual mode.
     */
    private int saveAliasChecked;
    /**
     * Remembered separately for each mode so that switching modes in the option dialog reselects
     * the row last chosen in that mode.
     */
    private int selectedPayeeIndex = 0;
    private int selectedVoucherIndex;
    /**
     * 1 before the inquiry, 2 once the inquiry response arrives, 3 once the payment response
     * arrives; dialog 4112 and session event 4105 use it to pick which confirmation to show again.
     */
    private int pendingStep;
    /**
     * The inquiry response; its message is the text of the PIN confirmation dialog 4103, so that
     * dialog must never be shown before this is set.
     */
    private StreamMessagePayload step2Response;
    private StreamResponse step3Response;
    private ArrayList<FromAccount> accountList;
    private ArrayList<String> accountNames;
    private ArrayList<String> accountNumbers;
    private ArrayList<String> accountTypes;
    private ArrayList<String> payeeCodes;
    private ArrayList<String> payeeNames;
    private ArrayList<String> payeeIds;
    private ArrayList<String> payeeTags;
    private ArrayList<String> payeeTypes;
    private ArrayList<String> denomIds;
    private ArrayList<String> denomCodes;
    private ArrayList<String> denomTags;
    private ArrayList<MailMessage> payeeList;
    /**
     * One PaymentType list per row of payeeNames, at the same index; selectPayee builds the
     * denomination lists from the entry at the chosen index.
     */
    private ArrayList<ArrayList<PaymentType>> payeeVoucherLists;
    private ArrayList<PaymentType> selectedVoucherItems;
    /**
     * Dialog labels for saved payments in "provider - customer number - nickname" form; index 0 is
     * a placeholder, and index i matches index i of voucherNumbers and voucherCodes.
     */
    private ArrayList<String> voucherLabels;
    /**
     * Starts from a string-array resource; loadManualEntryLists can shrink it to its first entry
     * alone, which also stops the option dialog from opening.
     */
    private String[] optionNames;
    private ArrayList<String> voucherCodes;
    private ArrayList<String> denomNames;
    private ArrayList<String> voucherNumbers;
    private ArrayList<Payment> voucherList;
    private LinearLayout optionLayout;
    private TextView voucherTypeLabel;
    private LinearLayout voucherCountLayout;
    private TextView voucherCountLabel;
    private TextView voucherInputLabel;
    private TextView purchaseListLabel;
    private EditText voucherInput;
    private LinearLayout purchaseListLayout;
    private LinearLayout optionLayout2;
    private EditText aliasInput;
    private Button optionButton;
    private Button sourceAccountButton;
    private Button voucherTypeButton;
    private Button voucherCountButton;
    private Button purchaseListButton;
    private Button nextButton;
    private TextView custNoLabel;
    private EditText custNoInput;
    private ToggleButton saveAliasToggle;

    /**
     * Keeps saveAliasChecked in step with the toggle so readInputs does not have to query the
     * view.
     */
    public CompoundButton.OnCheckedChangeListener saveAliasListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            saveAliasChecked = isChecked ? 1 : 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedState) {
        // The base class loads the layout and calls the init hooks below; the fields they share
        // must be ready before any of them is used.
        super.setupActivity(savedState, R.layout.l_pembelian_form);
    }

    @Override
    public void initViews() {
        // Every clickable view found here routes to onClick, which tells them apart by reference.
        sourceAccountButton = (Button) findViewById(R.id.btn_rek_sumber);
        optionButton = (Button) findViewById(R.id.btn_pilih_opsi);

        optionLayout = (LinearLayout) findViewById(R.id.ll_input_option);
        custNoLabel = (TextView) findViewById(R.id.tv_input_cust_no);
        // The customer-number label and field are hidden and never shown again here; the typed
        // number is read from voucherInput instead.
        custNoLabel.setVisibility(View.GONE);
        custNoInput = (EditText) findViewById(R.id.et_input_cust_no);
        custNoInput.setVisibility(View.GONE);
        voucherTypeLabel = (TextView) findViewById(R.id.tv_voucher_type);
        voucherTypeButton = (Button) findViewById(R.id.btn_voucher_type);

        voucherCountLayout = (LinearLayout) findViewById(R.id.ll_jumlah_voucher);
        voucherCountLabel = (TextView) findViewById(R.id.tv_jumlah_voucher);
        voucherCountButton = (Button) findViewById(R.id.btn_jumlah_voucher);
        voucherInputLabel = (TextView) findViewById(R.id.tv_input_voucher);
        voucherInputLabel.setVisibility(View.VISIBLE);
        voucherInput = (EditText) findViewById(R.id.et_input_voucher);
        voucherInput.setVisibility(View.VISIBLE);

        purchaseListLayout = (LinearLayout) findViewById(R.id.ll_daftar_pembelian);
        purchaseListLabel = (TextView) findViewById(R.id.tv_daftar_pembelian);
        purchaseListButton = (Button) findViewById(R.id.btn_daftar_pembelian);

        optionLayout2 = (LinearLayout) findViewById(R.id.ll_input_option2);
        saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
        aliasInput = (EditText) findViewById(R.id.et_alias);
        nextButton = (Button) findViewById(R.id.next);

        sourceAccountButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        voucherTypeButton.setOnClickListener(this);
        voucherCountButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        purchaseListButton.setOnClickListener(this);

        // Caps typed customer numbers or emails at 50 characters.
        InputFilterHelper.InputFilters.setMaxLength(voucherInput, 50);

        saveAliasToggle.setOnCheckedChangeListener(saveAliasListener);

        // Depends on optionNames and selectmode having been set already, because it reads both.
        updateVisibility();
    }

    /**
     * Shows manual-entry widgets when at least one option exists, then switches to the
     * saved-payment layout only when there is a real choice (more than one option) and saved mode
     * is active. Each call clears the typed number and alias, so changing mode throws away earlier
     * input.
     */
    private void updateVisibility() {
        if (optionNames.length >= 1) {
            optionLayout.setVisibility(View.VISIBLE);
            voucherCountLayout.setVisibility(View.VISIBLE);
            optionLayout2.setVisibility(View.VISIBLE);
            purchaseListLayout.setVisibility(View.GONE);
            voucherInputLabel.setVisibility(View.VISIBLE);
            voucherInput.setVisibility(View.VISIBLE);
            voucherInput.getText().clear();
            aliasInput.getText().clear();

            // With a single option the saved list is never shown, even if selectmode is 1.
            if (optionNames.length > 1 && selectmode == 1) {
                purchaseListLayout.setVisibility(View.VISIBLE);
                optionLayout2.setVisibility(View.GONE);
                optionLayout.setVisibility(View.GONE);
                voucherCountLayout.setVisibility(View.VISIBLE);
                voucherInputLabel.setVisibility(View.GONE);
                voucherInput.setVisibility(View.GONE);
                voucherInput.getText().clear();
            }
        }
    }

    @Override
    public void initListeners() {
        voucherInputLabel.setText(getString(R.string.label_voucher_streaming4));
        voucherTypeLabel.setText(getString(R.string.label_voucher_streaming5));
        voucherCountLabel.setText(getString(R.string.label_voucher_streaming6));
        purchaseListLabel.setText(getString(R.string.label_voucher_streaming1));

        // Assumes loadAccounts produced at least one account; the first one is the default source.
        sourceAccount = accountNames.get(0);
        sourceAccountButton.setText(sourceAccount);
        optionButton.setText(optionNames[0]);

        // The order matters. populateVoucherList leaves selectmode at 1, then loadManualEntryLists resets
        // it to 0 whenever payees exist, so manual entry starts active and its payee lists are the
        // ones shown.
        populateVoucherList();
        // selectedVoucherIndex still has its default of 0 here, so the button shows the
        // placeholder label.
        if (voucherLabels.size() > 0) {
            purchaseListButton.setText(voucherLabels.get(selectedVoucherIndex));
        }

        loadManualEntryLists();
        // After loadManualEntryLists, index 0 is the placeholder payee row (or the empty row added
        // by populateVoucherList if there were no payees).
        voucherTypeButton.setText(payeeNames.get(0));
        // Fills the denomination lists for that placeholder row and resets the denomination button
        // through selectDenomination(0).
        selectPayee(0);
    }

    /**
     * Rebuilds the shared payee lists in place from the saved payee messages, with a placeholder
     * row at index 0 that carries a single PaymentType. Does nothing when payeeList is null, and
     * in that case selectmode keeps whatever value it had.
     */
    void loadManualEntryLists() {
        if (payeeList != null) {
            payeeNames.clear();
            payeeIds.clear();
            payeeTags.clear();
            payeeVoucherLists.clear();
            payeeNames.add("Pilih Salah Satu");
            payeeIds.add("");
            payeeTags.add("");
            ArrayList<PaymentType> emptyTypes = new ArrayList<>();
            emptyTypes.add(new PaymentType("0", "", "0"));
            payeeVoucherLists.add(emptyTypes);
            int count = payeeList.size();
            for (int i = 0; i < count; i++) {
                MailMessage mailMsg = payeeList.get(i);
                payeeNames.add(mailMsg.getMailId());
                payeeIds.add(mailMsg.getSubject());
                payeeTags.add(mailMsg.getBody());
                // Each payee supplies its own denomination list through getLinks, stored at the
                // same index as its name.
                payeeVoucherLists.add(mailMsg.getLinks());
            }

            selectmode = 0;
            // Without saved payments, saved mode cannot be used, so only the first option is kept;
            // onClick then refuses to open the option dialog because the array length is 1.
            if (voucherList == null) {
                String pilihSalahSatu = optionNames[0];
                optionNames = new String[1];
                optionNames[0] = pilihSalahSatu;
            }
        }
    }

    /**
     * Fills the same payee lists from saved payments, so that index i+1 here and index i+1 of
     * voucherLabels both refer to payment i. selectmode becomes 1 even when there are no payments.
     */
    void populateVoucherList() {
        voucherList = sessionData.getPaymentList();
        if (voucherList != null) {
            payeeNames.clear();
            payeeIds.clear();
            payeeTags.clear();
            payeeVoucherLists.clear();
            // The blank row keeps payment indices aligned with the placeholder at index 0 of
            // voucherLabels.
            payeeNames.add("");
            payeeIds.add("");
            payeeTags.add("");
            ArrayList<PaymentType> emptyTypes = new ArrayList<>();
            emptyTypes.add(new PaymentType("", "", ""));
            payeeVoucherLists.add(emptyTypes);
            int count = voucherList.size();
            for (int i = 0; i < count; i++) {
                Payment payment = voucherList.get(i);
                payeeNames.add(payment.getServiceProviderName());
                payeeIds.add(payment.getServiceProviderCode());
                payeeTags.add(payment.getServiceType());
                payeeVoucherLists.add(payment.getPaymentTypes());
            }
        }
        selectmode = 1;
    }

    /**
     * Builds the saved-payment dialog labels along with the customer numbers and nicknames that
     * readInputs takes from them. All lists start with a filler at index 0, so a dialog position
     * can be used directly; with two payments, position 2 selects the second payment's number and
     * nickname.
     */
    void loadVoucherOptions() {
        voucherList = sessionData.getPaymentList();
        voucherLabels = new ArrayList<>();
        voucherLabels.add("Pilih Salah Satu");
        if (voucherList != null) {
            voucherNumbers = new ArrayList<>();
            voucherCodes = new ArrayList<>();
            // Replaces the payee lists made earlier in initData and loadPayees with fresh ones, so
            // the later clear-and-refill calls act on these instances.
            payeeNames = new ArrayList<>();
            payeeIds = new ArrayList<>();
            payeeTags = new ArrayList<>();
            voucherNumbers.add("");
            voucherCodes.add("");
            payeeNames.add("");
            payeeIds.add("");
            payeeTags.add("");
            int count = voucherList.size();
            for (int i = 0; i < count; i++) {
                Payment payment = voucherList.get(i);
                voucherCodes.add(payment.getNickName());
                voucherNumbers.add(payment.getCustNo());
                payeeNames.add(payment.getServiceProviderName());
                payeeIds.add(payment.getServiceProviderCode());
                payeeTags.add(payment.getServiceType());
                String label = payment.getServiceProviderName() + " - " + payment.getCustNo() + " - " + payment.getNickName();
                voucherLabels.add(label);
            }
        }
    }

    @Override
    public void initData() {
        // pendingStep starts at 1 so that session events and dialog 4112 fall back to the base
        // class until an inquiry response arrives.
        setScreenId(4);
        title = getString(R.string.title_pembelian_voucherstreaming);
        setNavBarTitle(getString(R.string.back), title);
        pendingStep = 1;
        optionNames = getResources().getStringArray(R.array.ary_pilih_opsi_pembayaran_voucherstreaming);
        Object cached = AppRuntime.cachedObjectA;
        // Nothing is loaded unless the cached object is a PaymentAccountListPayload; the lists and
        // sessionData stay null otherwise.
        if (cached != null && cached instanceof PaymentAccountListPayload) {
            sessionData = (PaymentAccountListPayload) cached;
            token = sessionData.getMessageCode();
            selectedVoucherItems = new ArrayList<>();
            denomNames = new ArrayList<>();
            payeeNames = new ArrayList<>();
            payeeIds = new ArrayList<>();
            // These are cleared and refilled in place by loadManualEntryLists, populateVoucherList and
            // selectPayee, so they must exist before those run.
            payeeVoucherLists = new ArrayList<>();
            denomIds = new ArrayList<>();
            denomCodes = new ArrayList<>();
            denomTags = new ArrayList<>();
            // Accounts and payees are loaded before loadVoucherOptions because it reassigns
            // payeeNames, payeeIds and payeeTags last.
            loadAccounts();
            loadPayees();
            loadVoucherOptions();
        }
    }

    /**
     * Copies each source account's name, number and type into three index-aligned lists;
     * accountNames feeds both the default source and the account dialog.
     */
    void loadAccounts() {
        accountList = sessionData.getAccounts();
        if (accountList != null) {
            accountNames = new ArrayList<>();
            accountNumbers = new ArrayList<>();
            accountTypes = new ArrayList<>();
            int count = accountList.size();
            for (int i = 0; i < count; i++) {
                FromAccount account = accountList.get(i);
                accountNames.add(account.getAccountName());
                accountNumbers.add(account.getAccountNumber());
                accountTypes.add(account.getAccountType());
                DebugLog.info("******* initFromAcc : " + accountNames + " " + accountNumbers + " " + accountTypes);
            }
        }
    }

    /**
     * Flattens the saved payee messages into parallel lists, taking name, id, tag, code and type
     * from the message's id, subject, body, sender and receiver getters.
     */
    void loadPayees() {
        payeeList = sessionData.getPayees();
        if (payeeList != null) {
            payeeNames = new ArrayList<>();
            payeeIds = new ArrayList<>();
            payeeTags = new ArrayList<>();
            payeeCodes = new ArrayList<>();
            payeeTypes = new ArrayList<>();
            int count = payeeList.size();
            for (int i = 0; i < count; i++) {
                MailMessage mailMsg = payeeList.get(i);
                payeeNames.add(mailMsg.getMailId());
                payeeIds.add(mailMsg.getSubject());
                payeeTags.add(mailMsg.getBody());
                payeeCodes.add(mailMsg.getSender());
                payeeTypes.add(mailMsg.getReceiver());
            }
            DebugLog.info("******* initPayee : " + payeeNames + " " + payeeIds + " " + payeeTags + " " + payeeCodes + " " + payeeTypes);
        }
    }

    /**
     * Makes the payee at index the current one and rebuilds the denomination lists from its
     * PaymentType list, with a placeholder at index 0. Denomination names are added only for a
     * real payee, so the placeholder row (index 0) leaves denomNames with one entry and the
     * denomination dialog will not open. The index must be valid for every payee list and for
     * payeeVoucherLists.
     */
    void selectPayee(int index) {
        // payeeCode holds the payee's display name from payeeNames, and that is the value sent as
        // payeeCode in the requests.
        payeeCode = payeeNames.get(index);
        payeeId = payeeIds.get(index);
        payeeTag = payeeTags.get(index);
        selectedVoucherItems = payeeVoucherLists.get(index);
        int count = selectedVoucherItems.size();
        denomIds.clear();
        denomCodes.clear();
        denomTags.clear();
        denomNames.clear();
        denomNames.add("Pilih Salah Satu");
        denomIds.add("");
        denomCodes.add("");
        denomTags.add("");
        int i = 0;
        while (i < count) {
            denomIds.add(selectedVoucherItems.get(i).getId());
            denomCodes.add(selectedVoucherItems.get(i).getExtra());
            denomTags.add(selectedVoucherItems.get(i).getName());
            // Ids, codes and tags are still added for index 0, so denomIds can hold more rows than
            // denomNames.
            if (index != 0) {
                denomNames.add(selectedVoucherItems.get(i).getName());
            }
            i++;
        }
        // Resetting to the placeholder denomination keeps a denomination from a previous payee
        // from being carried over.
        selectDenomination(0);
    }

    /**
     * Stores the chosen denomination's id and PaymentType name; the name is sent as selectedAlias.
     * Position 0 is the placeholder, whose id and name are both empty strings.
     */
    void selectDenomination(int index) {
        voucherCountButton.setText(denomNames.get(index));
        denomId = denomIds.get(index);
        selectedAlias = denomTags.get(index);
        String code = denomCodes.get(index);
    }

    /**
     * Checks input only in manual mode; saved mode always passes. An empty alias fails when
     * save-alias is on. After that, payee tag "1" needs a non-empty number, tag "2" needs a valid
     * email (empty input and bad format give different messages), and any other tag passes. The
     * placeholder payee has an empty tag, so it also passes. Each failure shows error dialog 4099
     * and returns false.
     */
    private boolean validateInput() {
        String errorMsg = voucherInput.getText().toString();
        int errorResId = 0;
        if (selectmode == 0) {
            if (saveAliasToggle.isChecked() && aliasInput.getText().toString().equals("")) {
                errorResId = R.string.e_purgopay_alias_empty;
            } else {
                if (payeeTag.equals("1")) {
                    if (voucherInput.getText().toString().equals("") || voucherInput.getText().toString() == null) {
                        errorResId = R.string.e_voucherstreaming1;
                    } else {
                        return true;
                    }
                } else if (payeeTag.equals("2")) {
                    // For tag "2", an empty field is reported as missing; a non-empty field that
                    // fails the email check falls through to the invalid-email message.
                    if (voucherInput.getText().toString().equals("") && !CodeUtils.isValidEmail(errorMsg)) {
                        errorResId = R.string.e_voucherstreaming2;
                    } else if (CodeUtils.isValidEmail(errorMsg)) {
                        return true;
                    } else {
                        errorResId = R.string.e_req_smsnotif_invalid_email;
                    }
                } else {
                    return true;
                }
                DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(errorResId), getString(R.string.back), this);
                return false;
            }
            DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(errorResId), getString(R.string.back), this);
            return false;
        }
        return true;
    }

    /**
     * Copies the form into the fields that inquireVoucherStreaming and payVoucherStreaming send.
     * Saved mode takes the number and nickname stored at selectedVoucherIndex and always sends
     * saveAliasFlag "0".
     */
    private void readInputs() {
        sourceAccount = sourceAccountButton.getText().toString();
        if (selectmode == 0) {
            customerNo = voucherInput.getText().toString();
            aliasValue = aliasInput.getText().toString();
            if (saveAliasChecked == 1) {
                saveAliasFlag = "1";
            } else {
                saveAliasFlag = "0";
            }
        } else {
            saveAliasFlag = "0";
            customerNo = voucherNumbers.get(selectedVoucherIndex);
            aliasValue = voucherCodes.get(selectedVoucherIndex);
        }
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> dialogItems;
        // Drops taps that the base class judges to be too quick after the previous one.
        if (BaseActivity.isRapidClick()) {
            return;
        }
        if (sourceAccountButton == view) {
            // Each picker opens only when there is more than one entry, because a single entry is
            // either the only choice or just the placeholder.
            if (accountNames.size() > 1) {
                dialogItems = accountNames;
                // The string tag is returned by parent.getTag() in onItemClick, which uses it to
                // route the chosen position.
                DialogHelper.showListDialog(this, "0x1001", dialogItems, this);
            }
        } else if (optionButton == view) {
            if (optionNames.length > 1) {
                DialogHelper.showListDialog(this, "0x1002", optionNames, this);
            }
        } else if (voucherTypeButton == view) {
            if (payeeNames.size() > 1) {
                dialogItems = payeeNames;
                DialogHelper.showListDialog(this, "0x1003", dialogItems, this);
            }
        } else if (voucherCountButton == view) {
            if (denomNames.size() > 1) {
                dialogItems = denomNames;
                DialogHelper.showListDialog(this, "0x1004", dialogItems, this);
            }
        } else if (purchaseListButton == view) {
            if (voucherLabels.size() > 1) {
                dialogItems = voucherLabels;
                DialogHelper.showListDialog(this, "0x1005", dialogItems, this);
            }
        } else if (nextButton == view) {
            if (validateInput()) {
                // checkConnectionState decides by itself whether to go on; when it returns false,
                // no progress indicator is shown.
                if (!checkConnectionState()) {
                    return;
                }
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    // Inputs are read only after validation and once the socket exists, just
                    // before the inquiry is sent; its response arrives in notifySuccess.
                    readInputs();
                    AppRuntime.socketClient.inquireVoucherStreaming(token, sourceAccount, payeeCode, payeeId, customerNo, selectedAlias, denomId, saveAliasFlag, aliasValue);
                } else {
                    // With no socket client, a connection is started and no inquiry is sent; the
                    // user has to tap next again.
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onDialogAction(int dialogId, Object selectedItem) {
        switch (dialogId) {
            case 4099:
                DialogHelper.dismissDialogs();
                break;
            case 4104:
                DialogHelper.dismissDialogs();
                finishCurrentFlow();
                break;
            case 4102:
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmation(this, 4103, title, step2Response.getMessage(), getString(R.string.batal), getString(R.string.send), this);
                break;
            case 4112:
                // Shows again the dialog that matches how far the exchange has got; before any
                // response, the base class handles it.
                if (pendingStep == 2) {
                    DialogHelper.dismissDialogs();
                    DialogHelper.showConfirmation(this, 4103, title, step2Response.getMessage(), getString(R.string.batal), getString(R.string.send), this);
                } else if (pendingStep == 3) {
                    DialogHelper.dismissDialogs();
                    DialogHelper.showConfirmationNoPin(this, 4104, title, step3Response.getMessage(), getString(R.string.ok), this);
                } else {
                    super.onDialogAction(dialogId, selectedItem);
                }
                break;
            case 4103:
                ProgressHelper.show(this, "Loading", this);
                AppRuntime.socketClient.requestMToken(token);
                break;
            default:
                super.onDialogAction(dialogId, selectedItem);
                break;
        }
    }

    @Override
    public void onDialogDismiss(int dismissedDialogId, Object arg2) {
        switch (dismissedDialogId) {
            case 4103:
                DialogHelper.dismissDialogs();
                finishCurrentFlow();
                break;
            default:
                super.onDialogDismiss(dismissedDialogId, arg2);
                break;
        }
    }

    @Override
    public void onSessionEvent(int sessionId, Object data) {
        switch (sessionId) {
            case 4105:
                if (pendingStep == 2) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
                    DialogHelper.showConfirmation(this, 4103, title, step2Response.getMessage(), getString(R.string.batal), getString(R.string.send), this);
                } else if (pendingStep == 3) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
                    DialogHelper.showConfirmationNoPin(this, 4104, title, step3Response.getMessage(), getString(R.string.ok), this);
                } else {
                    super.onSessionEvent(sessionId, data);
                }
                break;
            case 4103:
                // Reads step2Response before the data check, so this event relies on an inquiry
                // response having arrived.
                DebugLog.info(step2Response.getMessage());
                if (data != null) {
                    String pin = (String) data;
                    DialogHelper.dismissDialogs();
                    if (!checkConnectionState()) {
                        return;
                    }
                    ProgressHelper.show(this, "Loading", this);
                    // the entered value may carry a second part after the ":!:" separator
                    if (pin.contains(":!:")) {
                        String[] pinParts = CodeUtils.splitString(pin, ":!:");
                        // A value with the separator is sent as two arguments; for example "a:!:b"
                        // sends "a" and "b", while a plain value is sent with an empty second
                        // argument.
                        AppRuntime.socketClient.payVoucherStreaming(token, sourceAccount, payeeCode, payeeId, customerNo, selectedAlias, denomId, saveAliasFlag, aliasValue, pinParts[0], pinParts[1]);
                        break;
                    } else {
                        AppRuntime.socketClient.payVoucherStreaming(token, sourceAccount, payeeCode, payeeId, customerNo, selectedAlias, denomId, saveAliasFlag, aliasValue, pin, "");
                        break;
                    }
                }
                break;
            default:
                super.onSessionEvent(sessionId, data);
                break;
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object data) {
        super.notifySuccess(payload, data);
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (payload.getTag().equals(PaymentSocketThread.TAG_VOUCHER_STREAMING)) {
                    ProgressHelper.dismiss();
                    if (payload.getCode() == 2) {
                        pendingStep = 2;
                        step2Response = (StreamMessagePayload) payload;
                        DebugLog.info(step2Response.getMessage());
                        DialogHelper.showConfirmation(AcPembelianVoucherStreaming.this, 4103, title, step2Response.getMessage(), getString(R.string.batal), getString(R.string.send), AcPembelianVoucherStreaming.this);
                    } else if (payload.getCode() == 3) {
                        pendingStep = 3;
                        step3Response = (StreamResponse) payload;
                        // AcShareResi is given the final response through the shared AppRuntime
                        // slot as well as the description extra.
                        AppRuntime.cachedObjectA = step3Response;
                        launchIntent = new Intent(AcPembelianVoucherStreaming.this, AcShareResi.class);
                        launchIntent.putExtra("description", step3Response.getMessage());
                        startActivity(launchIntent);
                    }
                } else if (payload.getTag().equals(PaymentSocketThread.TAG_MTOKEN)) {
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPembelianVoucherStreaming.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse mtkResult = (MtkResponse) payload;
                    // Keeps the token text from the reply; the user sees only the toast.
                    purchaseResult = mtkResult.getText();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getTag() != null) {
            DialogHelper.dismissDialogs();
            String listId = (String) parent.getTag();
            if (listId.equals("0x1001")) {
                sourceAccount = accountNames.get(position);
                sourceAccountButton.setText(sourceAccount);
            } else if (listId.equals("0x1002")) {
                // The option position doubles as the mode value, so the order of entries in the
                // resource array must be manual entry, then saved payments.
                selectmode = position;
                if (position == 0) {
                    loadManualEntryLists();
                    // Each mode restores its own remembered row after its payee lists are rebuilt,
                    // so the denomination and saved-entry choices match the lists now in use.
                    selectPayee(selectedPayeeIndex);
                } else if (position == 1) {
                    populateVoucherList();
                    selectPayee(selectedVoucherIndex);
                }
                optionButton.setText(optionNames[position]);
                updateVisibility();
            } else if (listId.equals("0x1003")) {
                selectedPayeeIndex = position;
                selectPayee(position);
                voucherTypeButton.setText(payeeNames.get(selectedPayeeIndex));
                // The input label follows the payee tag; for other tags the previous label stays
                // in place.
                if (payeeTag.equals("1")) {
                    voucherInputLabel.setText(getString(R.string.label_voucher_streaming4));
                } else if (payeeTag.equals("2")) {
                    voucherInputLabel.setText(getString(R.string.label_voucher_streaming3));
                }
            } else if (listId.equals("0x1004")) {
                selectDenomination(position);
            } else if (listId.equals("0x1005")) {
                selectedVoucherIndex = position;
                // In saved mode the payee lists come from populateVoucherList, so this position
                // points at the same payment as voucherLabels, voucherNumbers and voucherCodes.
                selectPayee(position);
                purchaseListButton.setText(voucherLabels.get(selectedVoucherIndex));
            }
        }
    }
}
