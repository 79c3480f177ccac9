/*
 * Runs an education payment screen that first sends an inquiry and then, after a confirmation
 * dialog, the payment. initData takes a PaymentListPayload from AppRuntime.cachedObjectA and
 * builds parallel lists of accounts, institutions and favourite payments. initListeners then fills
 * the buttons, so it needs both the lists from initData and the widgets bound in initViews. The
 * Next button calls sendEducationAction2, and notifySuccess handles the reply: code 2 opens a
 * confirmation dialog, and code 3 opens AcShareResi. The PIN entered in the dialog reaches
 * onSessionEvent, which calls sendEducationAction3, while responseStage records which reply came
 * last.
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
import app.input.filter.InputFilters;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payload;
import app.model.Payment;
import app.model.PaymentType;
import app.payment.response.DescriptionPayload;
import app.payment.response.MtkResponse;
import app.payment.response.PaymentListPayload;
import app.payment.response.TextResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

/**
 * Education payment screen with two input modes:
 * - mode 0: choose an institution and enter the student number manually
 * - mode 1: pick an entry from the saved favourite payments
 * <p>
 * Two-step flow: inquiry (sendEducationAction2) followed by payment (sendEducationAction3).
 */
public class AcPaymentPendidikan extends BaseNavActivity implements AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {

    // UI widgets
    private Button btnFromAccount;
    private Button btnOptionSelect;
    private Button btnChooseInstitution;
    private Button btnPaymentType;
    private Button btnNext;
    private Button btnDaftarPembayaran;

    private EditText etNim;
    private EditText etAlias;

    private TextView tvNim;
    private TextView tvDaftarPembayaran;

    private LinearLayout llInputOption;
    private LinearLayout llInputOption2;
    private LinearLayout llDaftarPembayaran;

    private ToggleButton toggleSaveAlias;

    // data lists
    private ArrayList<FromAccount> accountList;
    /**
     * Index-aligned with accountList, as are accountNameList and accountTypeList. Stays null when
     * the payload has no accounts.
     */
    private ArrayList<String> accountNumbers;
    private ArrayList<String> accountNameList;
    private ArrayList<String> accountTypeList;
    /**
     * Loaded from a string array resource; index 0 labels manual institution entry and index 1
     * labels the favourites list, matching selectedMethodIndex and the position passed to
     * showPopupWindow.
     */
    private String[] methodNames;
    private ArrayList<MailMessage> institutionList;
    private ArrayList<String> minLengths;
    private ArrayList<String> maxLengths;
    /**
     * Shared by both modes: getCompatibleCharacters fills it from institutions and getFavList from
     * favourites, so its indices always refer to whichever source was loaded last;
     * institutionCodes and paymentTypeGroups follow the same indices.
     */
    private ArrayList<String> institutionNames;
    private ArrayList<String> institutionCodes;
    private ArrayList<ArrayList<PaymentType>> paymentTypeGroups;
    private ArrayList<String> paymentTypeNames;
    private ArrayList<String> paymentTypeCodes;
    /**
     * Payment types of the entry currently chosen by setItemsForSpinner; paymentTypeNames,
     * paymentTypeCodes and paymentTypeLabels are rebuilt from it in the same order.
     */
    private ArrayList<PaymentType> paymentTypes;
    private ArrayList<String> paymentTypeLabels;
    private ArrayList<Payment> paymentList;      // favourite/saved payments
    private ArrayList<String> favouriteNicknames;
    private ArrayList<String> favouriteCustNos;
    /**
     * Display strings for the favourites dialog, one per saved payment, index-aligned with
     * favouriteCustNos and favouriteNicknames.
     */
    private ArrayList<String> favouriteList;

    // response payloads
    private PaymentListPayload paymentListPayload;
    private DescriptionPayload descriptionPayload;
    private TextResponse textResponse;

    // 1 = form, 2 = inquiry answered, 3 = payment answered
    private int responseStage;

    // selection state
    private int selectedMethodIndex;
    /**
     * Never reassigned, so the first institution is the starting choice.
     */
    private int initialIndex = 0;
    /**
     * Remembered separately from selectedInstitutionIndex, so that switching modes in onItemClick
     * restores the last choice made in each mode.
     */
    private int selectedFavouriteIndex = 0;
    private int selectedInstitutionIndex = 0;
    /**
     * Index into the shared institution lists for the active mode; selectedPaymentIndex indexes
     * the payment type lists.
     */
    private int selectedEntryIndex = 0;
    private int selectedPaymentIndex = 0;

    // form data
    private String customerName;
    private String fromAcc;
    private String institutionName;
    private String institutionCode;
    private String nim;
    private String paymentMethod;
    private String paymentMethodName;
    /**
     * "1" or "0" from the save-alias toggle; sent with both the inquiry and the payment.
     */
    private String saveAliasFlag;
    private String alias;
    private String mtokenInput;
    /**
     * Set only in onSessionEvent, from the description payload or from the amount typed in the
     * range dialog, and passed to sendEducationAction3.
     */
    private String amount;
    private String dialogTitle;

    /**
     * Taken from the chosen institution's max length and applied to etNim as an input limit.
     */
    private int nimMaxLength;
    /**
     * Input length limit for the alias field.
     */
    private int maxLength = 15;

    /**
     * Copies the current account, institution code and payment type into the form fields before
     * the inquiry is sent. Always returns true. An empty institution or payment type list makes
     * get throw IndexOutOfBoundsException.
     */
    private boolean getValidObj() {
        fromAcc = btnFromAccount.getText().toString();
        institutionCode = institutionCodes.get(selectedEntryIndex);
        paymentMethod = paymentTypeCodes.get(selectedPaymentIndex);
        paymentMethodName = btnPaymentType.getText().toString();
        return true;
    }

    /**
     * Any value other than 0 is treated as favourites mode, which hides the institution and NIM
     * inputs and shows the favourites row.
     */
    private void showPopupWindow(int method) {
        if (method == 0) {
            btnOptionSelect.setText(methodNames[0]);
            llInputOption.setVisibility(View.VISIBLE);
            tvNim.setVisibility(View.VISIBLE);
            etNim.setVisibility(View.VISIBLE);
            llInputOption2.setVisibility(View.VISIBLE);
            llDaftarPembayaran.setVisibility(View.GONE);
        } else {
            btnOptionSelect.setText(methodNames[1]);
            llInputOption.setVisibility(View.GONE);
            tvNim.setVisibility(View.GONE);
            etNim.setVisibility(View.GONE);
            llInputOption2.setVisibility(View.GONE);
            llDaftarPembayaran.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the shared institution lists from the institution list of the payload, resets both
     * selection indices and marks manual mode active. When institutionList is null, the lists and
     * the mode index are left as they were.
     */
    void getCompatibleCharacters() {
        selectedEntryIndex = 0;
        selectedPaymentIndex = 0;
        if (institutionList != null) {
            institutionNames.clear();
            institutionCodes.clear();
            paymentTypeGroups.clear();
            int size = institutionList.size();
            for (int i = 0; i < size; i++) {
                MailMessage institution = institutionList.get(i);
                institutionNames.add(institution.getName());
                institutionCodes.add(institution.getCode());
                paymentTypeGroups.add(institution.getPaymentTypes());
            }
            selectedMethodIndex = 0;
            if (institutionList == null) {
                String first = methodNames[0];
                methodNames = new String[]{first};
            }
        }
    }

    /**
     * Re-reads the favourites from the payload on every call and refills the shared lists with
     * their provider names, codes and payment types. Mode 1 is marked active even when the payload
     * has no favourites.
     */
    void getFavList() {
        selectedEntryIndex = 0;
        selectedPaymentIndex = 0;
        paymentList = paymentListPayload.getPaymentList();
        if (paymentList != null) {
            institutionNames.clear();
            institutionCodes.clear();
            paymentTypeGroups.clear();
            int size = paymentList.size();
            for (int i = 0; i < size; i++) {
                Payment next = paymentList.get(i);
                institutionNames.add(next.getServiceProviderName());
                institutionCodes.add(next.getServiceProviderCode());
                paymentTypeGroups.add(next.getPaymentTypes());
            }
        }
        selectedMethodIndex = 1;
    }

    /**
     * Splits each account into number, name and type lists so that a dialog position maps straight
     * back to an account.
     */
    void getAccList() {
        accountList = paymentListPayload.getAccounts();
        if (accountList != null) {
            accountNumbers = new ArrayList<>();
            accountNameList = new ArrayList<>();
            accountTypeList = new ArrayList<>();
            int size = accountList.size();
            for (int i = 0; i < size; i++) {
                FromAccount next = accountList.get(i);
                accountNumbers.add(next.getAccountNo());
                accountNameList.add(next.getAccountName());
                accountTypeList.add(next.getAccountType());
            }
        }
    }

    /**
     * Collects per-institution min and max lengths as strings and parses the starting max length.
     * For example, a max of "16" gives nimMaxLength 16, which initListeners applies to etNim. A
     * non-numeric value throws NumberFormatException.
     */
    void getItemsForSpinner() {
        institutionList = paymentListPayload.getInstitutions();
        if (institutionList != null) {
            minLengths = new ArrayList<>();
            maxLengths = new ArrayList<>();
            int size = institutionList.size();
            for (int i = 0; i < size; i++) {
                MailMessage institution = institutionList.get(i);
                minLengths.add(institution.getMinLength());
                maxLengths.add(institution.getMaxLength());
            }
            Integer.parseInt(minLengths.get(initialIndex));
            nimMaxLength = Integer.parseInt(maxLengths.get(initialIndex));
        }
    }

    /**
     * Builds the favourites display lines as "provider - customer number - nickname", for example
     * "Univ A - 12345 - Budi". It also replaces the institution name and code lists created in
     * initData. favouriteList is empty, not null, when there are no favourites.
     */
    void getSpinnerDesc() {
        paymentList = paymentListPayload.getPaymentList();
        favouriteList = new ArrayList<>();
        if (paymentList != null) {
            favouriteCustNos = new ArrayList<>();
            favouriteNicknames = new ArrayList<>();
            institutionNames = new ArrayList<>();
            institutionCodes = new ArrayList<>();
            int size = paymentList.size();
            for (int i = 0; i < size; i++) {
                Payment next = paymentList.get(i);
                institutionNames.add(next.getServiceProviderName());
                institutionCodes.add(next.getServiceProviderCode());
                favouriteNicknames.add(next.getNickName());
                favouriteCustNos.add(next.getCustNo());
                favouriteList.add(next.getServiceProviderName() + " - " + next.getCustNo() + " - " + next.getNickName());
            }
        }
    }

    /**
     * Handles button events from dialogs this activity shows. Type 4104 comes from the receipt
     * dialog and returns to the menu.
     */
    @Override
    public void onDialogAction(int type, Object object) {
        if (type == 4099) {
            DialogHelper.dismissDialogs();
        } else if (type == 4104) {
            DialogHelper.dismissDialogs();
            backToMenu();
        } else if (type == 4103 || type == 4119) {
            // A 4103 or 4119 button event asks for an mToken for customerName. The reply arrives in
            // notifySuccess under mtkAlias.
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.requestMtoken(customerName);
        } else if (type == 4102 || type == 4120 || (type == 4112 && responseStage == 2)) {
            DialogHelper.dismissDialogs();
            // An amount flag of "F" gives a plain confirmation tagged 4103. Any other value gives
            // a range dialog tagged 4119, where the user enters the amount.
            if (descriptionPayload.getAmount().equals("F")) {
                DialogHelper.showConfirmation(
                        this,
                        4103,
                        getString(R.string.title_pembayaran_pendidikan),
                        descriptionPayload.getDescription(),
                        getString(R.string.batal),
                        getString(R.string.send),
                        this);
                return;
            }
            // The lower limit is parsed from getCurrency and must be a plain integer string.
            long lowerLimit = Long.parseLong(descriptionPayload.getCurrency());
            String paymentAmountText = descriptionPayload.getAccountNo();
            if (paymentAmountText == null) {
                paymentAmountText = "0";
            }
            // Dots are removed and ",00" is dropped, so "1.500.000,00" becomes "1500000" and then
            // 1500000. Any other decimal part, such as ",50", is left in place and makes parseLong
            // throw.
            long paymentAmount = Long.parseLong(paymentAmountText.replace(".", "").replace(",00", ""));
            DialogHelper.showConfirmationTimedRange(
                    this,
                    4119,
                    getString(R.string.title_pembayaran_pendidikan),
                    descriptionPayload.getDescription(),
                    getString(R.string.batal),
                    getString(R.string.send),
                    this,
                    lowerLimit,
                    paymentAmount);
        } else if (type == 4112 && responseStage == 3) {
            // At stage 3 the payment reply text is shown again with a single OK button. That
            // button sends 4104, which returns to the menu.
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirmationNoPin(
                    this,
                    4104,
                    getString(R.string.title_pembayaran_pendidikan),
                    textResponse.getText(),
                    getString(R.string.ok),
                    this);
        } else {
            super.onDialogAction(type, object);
        }
    }

    @Override
    public void onSessionEvent(int type, Object object) {
        // This is an if, not an else-if. After sending, 4103 also reaches the final else below and
        // is passed to super.onSessionEvent.
        if (type == 4103) {
            if (!checkConnectionState()) {
                return;
            }
            // object is the text entered in the confirmation dialog. A null value sends nothing.
            if (object != null) {
                // In the fixed-amount case the amount is the raw text from the inquiry reply,
                // without the conversion used for the range dialog.
                amount = descriptionPayload.getAccountNo();
                String pin = (String) object;
                DialogHelper.dismissDialogs();
                ProgressHelper.show(this, "Loading", this);
                String token;
                // input may carry a second value after ":!:"
                if (pin.contains(":!:")) {
                    // For example, "123456:!:987654" gives pin "123456" and token "987654".
                    // Without the separator, the whole input is the PIN and the token is empty.
                    String[] parts = CodeUtils.split(pin, ":!:");
                    pin = parts[0];
                    token = parts[1];
                } else {
                    token = "";
                }
                AppRuntime.socketClient.sendEducationAction3(customerName, fromAcc, institutionName, institutionCode,
                        nim, paymentMethod, paymentMethodName, amount, saveAliasFlag, alias, pin, token);
            }
        }
        // The input takes the form "pin:%:amount" or "pin:!:token:%:amount". For example,
        // "123456:!:777:%:250000" gives amount "250000", PIN "123456" and token "777".
        if (type == 4119) {
            if (!checkConnectionState()) {
                return;
            }
            if (object != null) {
                String input = (String) object;
                // the entered amount follows ":%:"
                amount = CodeUtils.split(input, ":%:")[1];
                DialogHelper.dismissDialogs();
                ProgressHelper.show(this, "Loading", this);
                if (input.contains(":!:")) {
                    String[] parts = CodeUtils.split(input, ":!:");
                    String token = CodeUtils.split(parts[1], ":%:")[0];
                    AppRuntime.socketClient.sendEducationAction3(customerName, fromAcc, institutionName,
                            institutionCode, nim, paymentMethod, paymentMethodName, amount, saveAliasFlag, alias,
                            parts[0], token);
                } else {
                    AppRuntime.socketClient.sendEducationAction3(customerName, fromAcc, institutionName,
                            institutionCode, nim, paymentMethod, paymentMethodName, amount, saveAliasFlag, alias,
                            CodeUtils.split(input, ":%:")[0], "");
                }
            }
        } else {
            // At stage 2 or 3 this reconnects with the session host and port and shows the dialog
            // for that stage again. At stage 1, and for other types, the event goes to the base
            // class.
            if (type == 4105) {
                int stage = responseStage;
                if (stage == 2) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(
                            this,
                            AppRuntime.userSession.getHost(),
                            AppRuntime.userSession.getPort(),
                            this,
                            this);
                    if (descriptionPayload.getAmount().equals("F")) {
                        DialogHelper.showConfirmation(
                                this,
                                4103,
                                dialogTitle,
                                descriptionPayload.getDescription(),
                                getString(R.string.batal),
                                getString(R.string.send),
                                this);
                        return;
                    }
                    long lowerLimit = Long.parseLong(descriptionPayload.getCurrency());
                    String paymentAmountText = descriptionPayload.getAccountNo();
                    // Same conversion as in onDialogAction: null becomes 0, and "1.000,00"
                    // becomes 1000.
                    long paymentAmount = Long.parseLong((paymentAmountText == null ? "0" : paymentAmountText).replace(".", "").replace(",00", ""));
                    DialogHelper.showConfirmationTimedRange(
                            this,
                            4119,
                            dialogTitle,
                            descriptionPayload.getDescription(),
                            getString(R.string.batal),
                            getString(R.string.send),
                            this,
                            lowerLimit,
                            paymentAmount);
                    return;
                }
                if (stage == 3) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(
                            this,
                            AppRuntime.userSession.getHost(),
                            AppRuntime.userSession.getPort(),
                            this,
                            this);
                    DialogHelper.showConfirmationNoPin(
                            this,
                            4104,
                            dialogTitle,
                            textResponse.getText(),
                            getString(R.string.ok),
                            this);
                    return;
                }
            }
            super.onSessionEvent(type, object);
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object object) {
        super.notifySuccess(payload, object);
        // The payload handling runs inside runOnUi because it dismisses progress and opens dialogs
        // and activities.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Payment replies are told apart by getCode. Code 2 is the inquiry reply and code
                // 3 is the payment reply.
                if (payload.getTag().equals(PaymentSocketThread.pymtDescKeyword)) {
                    ProgressHelper.dismiss();
                    if (payload.getCode() == 2) {
                        // inquiry answered - show confirmation dialog
                        responseStage = 2;
                        descriptionPayload = (DescriptionPayload) payload;
                        DebugLog.logd(descriptionPayload.getBankCode());
                        DebugLog.logd(descriptionPayload.getDescription());
                        // The bank code of the inquiry reply replaces customerName, which later
                        // mToken requests and sendEducationAction3 pass on.
                        customerName = descriptionPayload.getBankCode();
                        if (descriptionPayload.getAmount().equals("F")) {
                            DialogHelper.showConfirmation(
                                    AcPaymentPendidikan.this,
                                    4103,
                                    dialogTitle,
                                    descriptionPayload.getDescription(),
                                    getString(R.string.batal),
                                    getString(R.string.send),
                                    AcPaymentPendidikan.this);
                        } else {
                            // Same amount conversion as in onDialogAction. The dialog receives the
                            // lower limit and the converted amount.
                            long lowerLimit = Long.parseLong(descriptionPayload.getCurrency());
                            String paymentAmountText = descriptionPayload.getAccountNo();
                            long paymentAmount = Long.parseLong((paymentAmountText == null ? "0" : paymentAmountText).replace(".", "").replace(",00", ""));
                            DialogHelper.showConfirmationTimedRange(
                                    AcPaymentPendidikan.this,
                                    4119,
                                    dialogTitle,
                                    descriptionPayload.getDescription(),
                                    getString(R.string.batal),
                                    getString(R.string.send),
                                    AcPaymentPendidikan.this,
                                    lowerLimit,
                                    paymentAmount);
                            DebugLog.logd(descriptionPayload.getAccountNo());
                        }
                    } else if (payload.getCode() == 3) {
                        // payment answered - show the receipt screen
                        responseStage = 3;
                        textResponse = (TextResponse) payload;
                        // The receipt replaces the PaymentListPayload in the shared cache. A later
                        // initData then finds no PaymentListPayload there and leaves the lists
                        // unbuilt.
                        AppRuntime.cachedObjectA = textResponse;
                        launchIntent = new Intent(AcPaymentPendidikan.this, AcShareResi.class);
                        launchIntent.putExtra("description", textResponse.getText());
                        startActivity(launchIntent);
                    }
                } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    // mToken response - dismiss progress and store value.
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPaymentPendidikan.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    // The mToken text is stored in mtokenInput; only a toast reports it to the
                    // user.
                    MtkResponse response = (MtkResponse) payload;
                    mtokenInput = response.getText();
                }
            }
        });
    }

    @Override
    public void onDialogDismiss(int type, Object object) {
        // Dismissing either confirmation dialog, fixed or range, leaves the screen through
        // backToMenu instead of staying on the form.
        if (type != 4103 && type != 4119) {
            super.onDialogDismiss(type, object);
        } else {
            DialogHelper.dismissDialogs();
            backToMenu();
        }
    }

    /**
     * Selects the entry at index in the shared lists and rebuilds the payment type lists from its
     * group. The labels are the same as the names. It then picks the first type, so an entry with
     * no payment types makes performAction throw.
     */
    void setItemsForSpinner(int index) {
        selectedPaymentIndex = 0;
        institutionName = institutionNames.get(index);
        institutionCode = institutionCodes.get(index);
        paymentTypes = paymentTypeGroups.get(index);
        int size = paymentTypes.size();
        paymentTypeCodes.clear();
        paymentTypeNames.clear();
        paymentTypeLabels.clear();
        for (int i = 0; i < size; i++) {
            paymentTypeNames.add(paymentTypes.get(i).getTrfMsg());
            paymentTypeCodes.add(paymentTypes.get(i).getUniqueID());
            paymentTypeLabels.add(paymentTypeNames.get(i));
        }
        performAction(0);
    }

    /**
     * Keeps the button label, payment code and payment name pointing at the same index so the
     * inquiry sends a matching pair.
     */
    void performAction(int index) {
        selectedPaymentIndex = index;
        btnPaymentType.setText(paymentTypeLabels.get(index));
        paymentMethod = paymentTypeCodes.get(selectedPaymentIndex);
        paymentMethodName = paymentTypeNames.get(selectedPaymentIndex);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        saveAliasFlag = isChecked ? "1" : "0";
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that come too fast, so a double tap on Next cannot send two inquiries.
        if (BaseActivity.isRapidClick()) {
            return;
        }
        if (btnFromAccount == v) {
            // Each list dialog opens only when there is more than one choice, because a single
            // entry is already preselected. The string tags are matched again in onItemClick.
            if (accountNumbers.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", accountNumbers, this);
            }
        } else if (btnOptionSelect == v) {
            // The mode chooser needs favourites to exist, so without them the screen stays in
            // manual mode.
            if (paymentList != null) {
                DialogHelper.showListDialog(this, "0x1002", methodNames, this);
            }
        } else if (btnChooseInstitution == v) {
            if (institutionNames.size() > 1) {
                DialogHelper.showListDialog(this, "0x1003", institutionNames, this);
            }
        } else if (btnPaymentType == v) {
            if (paymentTypeLabels.size() > 1) {
                DialogHelper.showListDialog(this, "0x1004", paymentTypeLabels, this);
            }
        } else if (btnDaftarPembayaran == v) {
            // getFavList switches the shared lists to favourites and resets the indices, so the
            // favourite and payment indices are restored afterwards.
            int paymentIndex = selectedPaymentIndex;
            getFavList();
            selectedEntryIndex = selectedFavouriteIndex;
            selectedPaymentIndex = paymentIndex;
            if (favouriteList.size() > 1) {
                DialogHelper.showListDialog(this, "0x1005", favouriteList, this);
            }
        } else if (btnNext == v) {
            if (getValidObj()) {
                // Only manual mode checks the input. An empty NIM is rejected, and so is an empty
                // alias when the save toggle is on. Favourites mode takes the NIM and alias from
                // the saved entry.
                if (selectedMethodIndex == 0) {
                    nim = etNim.getText().toString();
                    alias = etAlias.getText().toString();
                    nim.length();
                    if (etNim.getText().toString().equals("")) {
                        DialogHelper.showOneButtonDialog(
                                this,
                                4099,
                                "Error",
                                getString(R.string.e_pay_pendidikan_nimno_out_boundary),
                                getString(R.string.back),
                                this);
                        return;
                    }
                    if (toggleSaveAlias.isChecked() && etAlias.getText().toString().equals("")) {
                        DialogHelper.showOneButtonDialog(
                                this,
                                4099,
                                "Error",
                                getString(R.string.e_pay_pendidikan_alias_out_boundary),
                                getString(R.string.back),
                                this);
                        return;
                    }
                } else if (selectedMethodIndex == 1) {
                    nim = favouriteCustNos.get(selectedFavouriteIndex);
                    alias = favouriteNicknames.get(selectedFavouriteIndex);
                }
            }
            DialogHelper.dismissDialogs();
            if (!checkConnectionState()) {
                return;
            }
            ProgressHelper.show(this, "Loading", this);
            // Sends the inquiry. The reply comes back through notifySuccess with code 2, which
            // opens the confirmation dialog.
            AppRuntime.socketClient.sendEducationAction2(
                    customerName,
                    fromAcc,
                    institutionName,
                    institutionCode,
                    nim,
                    paymentMethod,
                    paymentMethodName,
                    saveAliasFlag,
                    alias);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.setupActivity(bundle, R.layout.l_pembayaran_pendidikan);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the list dialogs set a tag on the list view, so untagged lists are ignored.
        if (parent.getTag() != null) {
            DialogHelper.dismissDialogs();
            String tag = (String) parent.getTag();
            if (tag.equals("0x1001")) {
                fromAcc = accountNumbers.get(position);
                btnFromAccount.setText(fromAcc);
            } else if (tag.equals("0x1002")) {
                selectedMethodIndex = position;
                // Rebuilds the shared lists from the chosen source and reapplies that mode's
                // remembered selection before updating the visible inputs.
                if (position == 0) {
                    getCompatibleCharacters();
                    selectedEntryIndex = selectedInstitutionIndex;
                    setItemsForSpinner(selectedInstitutionIndex);
                } else if (position == 1) {
                    getFavList();
                    selectedEntryIndex = selectedFavouriteIndex;
                    setItemsForSpinner(selectedFavouriteIndex);
                }
                btnOptionSelect.setText(methodNames[position]);
                showPopupWindow(position);
            } else if (tag.equals("0x1003")) {
                selectedEntryIndex = position;
                selectedInstitutionIndex = position;
                Integer.parseInt(minLengths.get(position));
                // Choosing an institution changes how long a NIM may be, so the filter on etNim is
                // reset here.
                nimMaxLength = Integer.parseInt(maxLengths.get(selectedInstitutionIndex));
                setItemsForSpinner(selectedInstitutionIndex);
                btnChooseInstitution.setText(institutionNames.get(selectedInstitutionIndex));
                InputFilters.setMaxLength(etNim, nimMaxLength);
            } else if (tag.equals("0x1004")) {
                selectedPaymentIndex = position;
                performAction(position);
            } else if (tag.equals("0x1005")) {
                selectedEntryIndex = position;
                selectedFavouriteIndex = position;
                setItemsForSpinner(position);
                // The favourite selection refills the payment types from that favourite, and the
                // button shows its display line.
                btnDaftarPembayaran.setText(favouriteList.get(position));
            }
        }
    }

    @Override
    public void initViews() {
        btnFromAccount = (Button) findViewById(R.id.btn_from_acc);
        btnOptionSelect = (Button) findViewById(R.id.btn_pilih_opsi);
        btnChooseInstitution = (Button) findViewById(R.id.btn_choose_institution);
        btnPaymentType = (Button) findViewById(R.id.btn_payment_type);
        llInputOption = (LinearLayout) findViewById(R.id.ll_input_option);
        tvNim = (TextView) findViewById(R.id.tv_nim);
        etNim = (EditText) findViewById(R.id.et_nim);
        llInputOption2 = (LinearLayout) findViewById(R.id.ll_input_option2);
        toggleSaveAlias = (ToggleButton) findViewById(R.id.save_alias);
        etAlias = (EditText) findViewById(R.id.et_alias);
        btnNext = (Button) findViewById(R.id.next);
        llDaftarPembayaran = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran);
        btnDaftarPembayaran = (Button) findViewById(R.id.btn_daftar_pembayaran);
        tvDaftarPembayaran = (TextView) findViewById(R.id.tv_daftar_pembayaran);
        // This activity is the listener for every button, and onClick tells them apart by
        // identity.
        btnFromAccount.setOnClickListener(this);
        btnOptionSelect.setOnClickListener(this);
        btnChooseInstitution.setOnClickListener(this);
        btnPaymentType.setOnClickListener(this);
        // Key listeners from InputFilters are set on the NIM and alias fields. initListeners sets
        // the one on etNim again.
        etNim.setKeyListener(InputFilters.numberKeyListener());
        etAlias.setKeyListener(InputFilters.aliasKeyListener());
        toggleSaveAlias.setOnCheckedChangeListener(this);
        btnNext.setOnClickListener(this);
        btnDaftarPembayaran.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        selectedEntryIndex = 0;
        selectedPaymentIndex = 0;
        // Preselects the first account, so the payload must carry at least one account.
        fromAcc = accountNumbers.get(0);
        btnFromAccount.setText(fromAcc);
        tvDaftarPembayaran.setText("Favourite Pembayaran Pendidikan");
        String[] names = methodNames;
        if (names != null) {
            btnOptionSelect.setText(names[0]);
        }
        // getFavList runs only to label the favourites button. getCompatibleCharacters runs after
        // it, so the shared lists end up holding institutions, matching manual mode as the
        // starting mode.
        getFavList();
        if (favouriteList.size() > 0) {
            btnDaftarPembayaran.setText(favouriteList.get(selectedFavouriteIndex));
        }
        getCompatibleCharacters();
        // institutionNames must not be empty here, or get throws.
        btnChooseInstitution.setText(institutionNames.get(initialIndex));
        setItemsForSpinner(initialIndex);
        etNim.setKeyListener(InputFilters.numberKeyListener());
        // nimMaxLength comes from the first institution, parsed in getItemsForSpinner.
        InputFilters.setMaxLength(etNim, nimMaxLength);
        InputFilters.setMaxLength(etAlias, maxLength);
    }

    @Override
    public void initData() {
        // Resets the form to stage 1 with empty fields and the alias flag "0" before reading the
        // cached payload.
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pembayaran_pendidikan));
        responseStage = 1;
        dialogTitle = getString(R.string.title_pembayaran_pendidikan);
        methodNames = getResources().getStringArray(R.array.ary_pilih_opsi_pembayaran_pendidikan);
        customerName = "";
        fromAcc = "";
        institutionName = "";
        institutionCode = "";
        nim = "";
        paymentMethod = "";
        paymentMethodName = "";
        saveAliasFlag = "0";
        alias = "";
        Object obj = AppRuntime.cachedObjectA;
        // The lists are built only when the cache holds a PaymentListPayload. They are created
        // before the builders run, because getCompatibleCharacters and setItemsForSpinner clear
        // them instead of creating them.
        if (obj != null && obj instanceof PaymentListPayload) {
            paymentListPayload = (PaymentListPayload) obj;
            customerName = paymentListPayload.getReferenceCode();
            paymentTypes = new ArrayList<>();
            paymentTypeLabels = new ArrayList<>();
            institutionNames = new ArrayList<>();
            institutionCodes = new ArrayList<>();
            paymentTypeGroups = new ArrayList<>();
            paymentTypeCodes = new ArrayList<>();
            paymentTypeNames = new ArrayList<>();
            getAccList();
            getItemsForSpinner();
            getSpinnerDesc();
        }
    }
}
