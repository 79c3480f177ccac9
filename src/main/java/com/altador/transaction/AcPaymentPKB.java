/*
 * Runs a two-round payment form built from a cached options object. initData turns that object
 * into parallel lists of accounts, payees and saved favourites. initViews and initListeners bind
 * and label the widgets, and list dialogs tagged with strings report picks back through
 * onItemClick. In direct-input mode the chosen payee's field descriptors set up to three parameter
 * inputs, which are validated and joined. Favourite mode takes the stored values instead. Next
 * sends a first request; a code 2 reply moves step to 2 and shows a confirmation whose PIN result
 * sends a second request, and a code 3 reply opens the receipt screen.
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
import app.model.PaymentCredentials;
import app.model.Payment;
import app.payment.response.MtkResponse;
import app.payment.response.PaymentDetail;
import app.payment.response.ReplyText;
import app.payment.response.TransferOptions;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

/**
 * Vehicle tax (PKB) payment activity.
 * Supports direct input and favorite payment modes.
 */
public class AcPaymentPKB extends BaseNavActivity implements AdapterView.OnItemClickListener {
    /**
     * Progress timeout passed when either payment request is sent: 120000 ms is 120 seconds.
     */
    private int timeoutMillis = 120000;
    /**
     * Set to 1 in initData, 2 after the inquiry reply and 3 after the payment reply. Session event
     * 4105 and dialog action 4112 use it to pick which dialog to show again.
     */
    private int step;

    // UI Components
    private Button sourceAccountButton;
    private Button optionButton;
    private LinearLayout inputOptionLayout;
    private LinearLayout choosePayeeLayout;
    private LinearLayout paramLayout1;
    private LinearLayout paramLayout2;
    private LinearLayout paramLayout3;
    private TextView paramLabel1;
    private TextView paramLabel2;
    private TextView paramLabel3;
    private EditText paramInput1;
    private EditText paramInput2;
    private EditText paramInput3;
    private TextView choosePayeeLabel;
    private Button choosePayeeButton;
    private ToggleButton saveAliasToggle;
    private EditText aliasInput;
    private LinearLayout paymentListLayout;
    private Button paymentButton;
    private TextView paymentLabel;
    private Button nextButton;

    // Dialog option labels
    private String[] optionLabels;
    private String mtokenValue;
    /**
     * 0 means direct input and 1 means favourite; setOptionMode sets it, and validateInput and
     * readFormValues branch on it.
     */
    private int mode;
    /**
     * Starts as the options object's message code and is replaced by the inquiry reply's remark.
     * Every request sent from this screen carries the current value.
     */
    private String transactionId;
    /**
     * This field and the five after it are filled by readFormValues just before the first request,
     * then reused unchanged by the second request.
     */
    private String paymentParams;
    private String sourceAccount;
    private String payeeId;
    private String payeeName;
    private String aliasName;
    private String saveAliasFlag;
    /**
     * 1 while the save-alias toggle is on, else 0. It decides whether an alias is required and
     * which flag is sent.
     */
    private int saveAliasState = 0;
    /**
     * These two hold the bounds of the field validated last; validateField overwrites them on each
     * call.
     */
    private int fieldMinLength = 0;
    private int fieldMaxLength = 0;
    /**
     * Number of descriptors of the chosen payee, which is also the number of parameter rows shown.
     */
    private int fieldCount;
    /**
     * Index into the payee lists, set by the payee picker; readFormValues reads it in direct mode.
     */
    private int selectedPayeeIndex;
    /**
     * Index into the favourite lists, set by the favourite picker. It keeps its default 0 until a
     * pick is made, matching the first item initListeners shows.
     */
    private int selectedItemIndex;

    private TransferOptions paymentData;
    /**
     * The three lists built from this one share indexes: entry i of each describes account i.
     */
    private ArrayList<FromAccount> accountList;
    private ArrayList<String> accountLabels;
    private ArrayList<String> accountNumbers;
    private ArrayList<String> accountExtras;
    /**
     * payeeNames, payeeCodes and payeeFields are parallel to this list, so a picker position
     * indexes all of them.
     */
    private ArrayList<MailMessage> payees;
    private ArrayList<String> payeeNames;
    private ArrayList<String> payeeCodes;
    private ArrayList<ArrayList<PaymentCredentials>> payeeFields;
    /**
     * Four parallel per-field lists for the chosen payee. The min and max entries are parsed with
     * Integer.parseInt, so they must hold decimal integers or a NumberFormatException is thrown.
     */
    private ArrayList<String> fieldLabels;
    private ArrayList<String> fieldRequired;
    private ArrayList<String> fieldMinLengths;
    private ArrayList<String> fieldMaxLengths;
    private ArrayList<PaymentCredentials> currentFields;
    /**
     * The item lists below share this list's indexes. itemDisplayNames supplies the picker rows
     * and itemParams the values sent.
     */
    private ArrayList<Payment> paymentItems;
    private ArrayList<String> itemIds;
    private ArrayList<String> itemParams;
    private ArrayList<String> itemCodes;
    private ArrayList<String> itemNames;
    private ArrayList<String> itemDisplayNames;
    /**
     * Null until a code 2 reply arrives. The confirmation dialog and the second request both read
     * it.
     */
    private PaymentDetail inquiryResponse;
    private ReplyText paymentResponse;

    /**
     * Joins the visible parameter inputs
     * Format: param1:#:param2:#:param3
     */
    private String buildParams() {
        // Only visible rows are joined. With rows 1 and 2 visible holding "AB12" and "99" the
        // result is "AB12:#:99"; with no row visible it is "".
        StringBuilder paramBuilder = new StringBuilder();

        if (paramLayout1.getVisibility() == View.VISIBLE) {
            paramBuilder.append(paramInput1.getText().toString());
        }
        if (paramLayout2.getVisibility() == View.VISIBLE) {
            paramBuilder.append(":#:").append(paramInput2.getText().toString());
        }
        if (paramLayout3.getVisibility() == View.VISIBLE) {
            paramBuilder.append(":#:").append(paramInput3.getText().toString());
        }
        return paramBuilder.toString();
    }

    /**
     * Extracts account information from payment response
     */
    private void loadAccounts() {
        // If the options object has no account list, the label lists stay null. initListeners and
        // onClick test for that before using them.
        accountList = paymentData.getAccounts();

        if (accountList != null) {
            accountLabels = new ArrayList<>();
            accountNumbers = new ArrayList<>();
            accountExtras = new ArrayList<>();

            for (int i = 0, size = accountList.size(); i < size; i++) {
                FromAccount account = accountList.get(i);
                accountLabels.add(account.getLabel());
                accountNumbers.add(account.getNumber());
                accountExtras.add(account.getExtra());
            }
        }
    }

    /**
     * Extracts payee information from payment response
     */
    private void loadPayees() {
        // Each payee gives a display name from getMailId, a code from getSubject and its field
        // descriptors from getEntries.
        payees = paymentData.getPayees();
        if (payees != null) {
            payeeNames = new ArrayList<>();
            payeeCodes = new ArrayList<>();
            payeeFields = new ArrayList<>();

            for (MailMessage payee : payees) {
                payeeNames.add(payee.getMailId());
                payeeCodes.add(payee.getSubject());
                payeeFields.add(payee.getEntries());
            }
        }
    }

    /**
     * Extracts payment items from payment response for favorite payment mode
     */
    private void loadPaymentItems() {
        // A null payment list leaves every item list null. initListeners and the picker checks
        // then skip the favourite controls.
        paymentItems = paymentData.getPayments();
        if (paymentItems != null) {
            itemIds = new ArrayList<>();
            itemParams = new ArrayList<>();
            itemCodes = new ArrayList<>();
            itemNames = new ArrayList<>();
            itemDisplayNames = new ArrayList<>();

            for (Payment paymentItem : paymentItems) {
                itemIds.add(paymentItem.getNickName());
                itemParams.add(paymentItem.getCustNo());
                itemNames.add(paymentItem.getServiceProviderName());
                itemCodes.add(paymentItem.getServiceProviderCode());

                // The display text is the part of the stored parameters before the first ":#:",
                // plus the nickname. For example "AB12:#:99" with nickname "Home" gives "AB12 -
                // Home"; without a separator the whole string is used.
                String displayName = paymentItem.getCustNo().split(":#:")[0] + " - " + paymentItem.getNickName();
                itemDisplayNames.add(displayName);
                // Logs the whole list built so far on each pass, so the last line shows every
                // item.
                DebugLog.info("*** g_3aryLstPaymentItem " + itemDisplayNames);
            }
        }
    }

    /**
     * Validates the direct input form; the favourite mode needs no checks
     */
    private boolean validateInput() {
        // Checks apply only in direct mode; favourite mode falls through to the final true.
        if (mode == 0) {
            int errorMessageResId = 0;

            // The button still showing the placeholder text means no payee has been picked yet.
            if (choosePayeeButton.getText().toString().equals(getString(R.string.pilih_salah_satu))) {
                errorMessageResId = R.string.e_paypkb_payee_empty;
            } else if (saveAliasState == 1 && aliasInput.getText().toString().equals("")) {
                errorMessageResId = R.string.e_paypkb_alias_empty;
            } else {
                // Visible rows are checked in order and checking stops at the first failure. That
                // failing row's own dialog has already been shown, so no second dialog appears
                // here.
                if (paramLayout1.getVisibility() == View.VISIBLE) {
                    if (!validateField(paramLabel1, paramInput1, 0)) {
                        return false;
                    }
                }
                if (paramLayout2.getVisibility() == View.VISIBLE) {
                    if (!validateField(paramLabel2, paramInput2, 1)) {
                        return false;
                    }
                }
                if (paramLayout3.getVisibility() == View.VISIBLE) {
                    return validateField(paramLabel3, paramInput3, 2);
                }
                return true;
            }

            // The two form-level errors share this dialog id 4099, which onDialogAction simply
            // dismisses.
            String errorMessage = getString(errorMessageResId);
            DialogHelper.showOneButtonDialog(this,
                    4099,
                    "Error",
                    errorMessage,
                    getString(R.string.back),
                    this);
            return false;
        }
        return true;
    }

    /**
     * Removes colon from label text for display
     */
    private String trimLabel(TextView textView) {
        String labelText = textView.getText().toString();

        // Only the first pattern found in this order is applied, but all of its occurrences are
        // replaced. "Plate :" matches " :" and becomes "Plate " with a trailing space.
        if (labelText.contains(" : ")) {
            labelText = labelText.replace(" : ", " ");
        } else if (labelText.contains(": ")) {
            labelText = labelText.replace(": ", " ");
        } else if (labelText.contains(" :")) {
            labelText = labelText.replace(" :", " ");
        } else if (labelText.contains(":")) {
            labelText = labelText.replace(":", " ");
        }
        return labelText;
    }

    /**
     * Validates individual parameter fields
     */
    private boolean validateField(TextView label, EditText editText, int index) {
        // The index picks the bounds of the matching row, so row n uses descriptor n-1.
        fieldMinLength = Integer.parseInt(fieldMinLengths.get(index));
        fieldMaxLength = Integer.parseInt(fieldMaxLengths.get(index));

        String errorLabel = trimLabel(label);

        String errorMessage = getString(R.string.e_paypkb_custinput_out_boundary)
                .replace("#LABELTITLE#", errorLabel)
                .replace("#MINLEN#", "" + fieldMinLength)
                .replace("#MAXLEN#", "" + fieldMaxLength);

        // Typed length is capped by the max-length filter set in resetParameterFields. Only a
        // fixed-length field also has its length compared here.
        if (!editText.getText().toString().equals("") && editText.getText().toString() != null) {
            // When the bounds are equal the length must match exactly. With min and max both 10, a
            // 9-character entry fails and shows the exact-length message.
            if (fieldMinLength == fieldMaxLength && editText.getText().length() != fieldMaxLength) {
                errorMessage = getString(R.string.e_paypkb_custinput_out_boundary_1)
                        .replace("#LABELTITLE#", errorLabel)
                        .replace("#MAXLEN#", "" + fieldMaxLength);
                DialogHelper.showOneButtonDialog(this, 4099, "Error", errorMessage, getString(R.string.back), this);
                return false;
            }
            return true;
        }

        // An empty field reaches this point and gets the empty-field message naming the trimmed
        // label.
        DialogHelper.showOneButtonDialog(this,
                4099,
                "Error",
                getString(R.string.e_paypkb_custinput_empty).replace("#LABELTITLE#", errorLabel),
                getString(R.string.back),
                this);
        return false;
    }

    /**
     * Changes UI layout based on selected mode.
     */
    private void setOptionMode(int modeIndex) {
        // Any index other than 0 selects favourite mode, and the two modes' layouts are shown one
        // at a time.
        if (modeIndex == 0) {
            mode = 0;
            optionButton.setText(optionLabels[0]);
            inputOptionLayout.setVisibility(View.VISIBLE);
            paymentListLayout.setVisibility(View.GONE);
        } else {
            mode = 1;
            optionButton.setText(optionLabels[1]);
            inputOptionLayout.setVisibility(View.GONE);
            paymentListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows parameter input fields based on field count
     */
    private void showParameterFields(int fieldCount) {
        // A count of 0 or above 3 reaches the default branch and hides all three rows.
        switch (fieldCount) {
            default:
                paramLayout3.setVisibility(View.GONE);
                paramLayout2.setVisibility(View.GONE);
                paramLayout1.setVisibility(View.GONE);
                break;
            case 1:
                paramLayout3.setVisibility(View.GONE);
                paramLayout2.setVisibility(View.GONE);
                paramLayout1.setVisibility(View.VISIBLE);
                break;
            case 2:
                paramLayout3.setVisibility(View.GONE);
                paramLayout2.setVisibility(View.VISIBLE);
                paramLayout1.setVisibility(View.VISIBLE);
                break;
            case 3:
                paramLayout3.setVisibility(View.VISIBLE);
                paramLayout2.setVisibility(View.VISIBLE);
                paramLayout1.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Loads fields from selected payee
     */
    private void loadPayeeFields(int payeeIndex) {
        // The previous payee's entries are cleared first, so rows never keep labels or bounds from
        // an earlier pick. Each descriptor's nickname is the label, custNo the required flag,
        // providerName the minimum and providerCode the maximum.
        currentFields = payeeFields.get(payeeIndex);
        int fieldCount = currentFields.size();
        fieldLabels.clear();
        fieldRequired.clear();
        fieldMinLengths.clear();
        fieldMaxLengths.clear();

        for (int i = 0; i < fieldCount; i++) {
            fieldLabels.add(currentFields.get(i).getNickName());
            fieldRequired.add(currentFields.get(i).getCustNo());
            fieldMinLengths.add(currentFields.get(i).getProviderName());
            fieldMaxLengths.add(currentFields.get(i).getProviderCode());
        }

        this.fieldCount = fieldLabels.size();
        resetParameterFields(this.fieldCount);
    }

    /**
     * Resets and configures parameter fields
     */
    private void resetParameterFields(int fieldCount) {
        // The cases fall through on purpose. A count of 3 sets up rows 3, 2 and 1, and a count of
        // 2 sets up rows 2 and 1; each row's text is reset and its max length is taken from its
        // descriptor.
        switch (fieldCount) {
            case 3:
                paramLabel3.setText(fieldLabels.get(2));
                paramInput3.setText("");
                boolean required = fieldRequired.get(2).equals("1");
                // The key listener is set before the length filter on each row, so the row ends up
                // with both.
                paramInput3.setKeyListener(InputFilterHelper.InputFilters.parameterKeyListener());
                InputFilterHelper.InputFilters.setMaxLength(paramInput3, Integer.parseInt(fieldMaxLengths.get(2)));
            case 2:
                paramLabel2.setText(fieldLabels.get(1));
                paramInput2.setText("");
                required = fieldRequired.get(1).equals("1");
                paramInput2.setKeyListener(InputFilterHelper.InputFilters.parameterKeyListener());
                InputFilterHelper.InputFilters.setMaxLength(paramInput2, Integer.parseInt(fieldMaxLengths.get(1)));
            case 1:
                paramLabel1.setText(fieldLabels.get(0));
                paramInput1.setText("");
                required = fieldRequired.get(0).equals("1");
                paramInput1.setKeyListener(InputFilterHelper.InputFilters.parameterKeyListener());
                InputFilterHelper.InputFilters.setMaxLength(paramInput1, Integer.parseInt(fieldMaxLengths.get(0)));
                break;
            default:
                // A count of 0 or above 3 returns before showParameterFields, so row visibility
                // stays as it was.
                return;
        }
        showParameterFields(fieldCount);
    }

    /**
     * Handles alias save toggle
     */
    public CompoundButton.OnCheckedChangeListener saveAliasListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the state value changes here; the alias text is read later by validateInput and
            // readFormValues.
            saveAliasState = isChecked ? 1 : 0;
        }
    };

    /**
     * Collects the request values from the selected input mode
     */
    private void readFormValues() {
        // The source value sent is the account button's visible label text.
        sourceAccount = sourceAccountButton.getText().toString();

        if (mode == 0) {
            paymentParams = buildParams();
            aliasName = aliasInput.getText().toString();
            // Name and code come from the same index, the last payee picked, so they always belong
            // to the same payee.
            payeeName = payeeNames.get(selectedPayeeIndex);
            payeeId = payeeCodes.get(selectedPayeeIndex);

            if (saveAliasState == 1) {
                saveAliasFlag = "1";
            } else {
                saveAliasFlag = "0";
            }
        } else {
            // Favourite mode sends the stored parameters, nickname, provider name and provider
            // code unchanged, and never asks to save an alias.
            paymentParams = itemParams.get(selectedItemIndex);
            aliasName = itemIds.get(selectedItemIndex);
            payeeName = itemNames.get(selectedItemIndex);
            payeeId = itemCodes.get(selectedItemIndex);
            saveAliasFlag = "0";
        }
    }

    @Override
    public void initViews() {
        sourceAccountButton = (Button) findViewById(R.id.btn_rek_sumber);
        optionButton = (Button) findViewById(R.id.btn_pilih_opsi);
        inputOptionLayout = (LinearLayout) findViewById(R.id.ll_input_option);
        choosePayeeLayout = (LinearLayout) findViewById(R.id.ll_choose_payee);
        // The payee chooser starts visible, while the parameter rows below stay hidden until a
        // payee's fields are loaded.
        choosePayeeLayout.setVisibility(View.VISIBLE);
        paramLayout1 = (LinearLayout) findViewById(R.id.ll_parameter_1);
        paramLayout2 = (LinearLayout) findViewById(R.id.ll_parameter_2);
        paramLayout3 = (LinearLayout) findViewById(R.id.ll_parameter_3);
        paramLabel1 = (TextView) findViewById(R.id.tv_parameter_1);
        paramLabel2 = (TextView) findViewById(R.id.tv_parameter_2);
        paramLabel3 = (TextView) findViewById(R.id.tv_parameter_3);
        paramInput1 = (EditText) findViewById(R.id.et_parameter_1);
        paramInput2 = (EditText) findViewById(R.id.et_parameter_2);
        paramInput3 = (EditText) findViewById(R.id.et_parameter_3);
        paramLayout1.setVisibility(View.GONE);
        paramLayout2.setVisibility(View.GONE);
        paramLayout3.setVisibility(View.GONE);
        choosePayeeLabel = (TextView) findViewById(R.id.tv_choose_payee);
        choosePayeeButton = (Button) findViewById(R.id.btn_choose_payee);
        saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
        aliasInput = (EditText) findViewById(R.id.et_alias);
        aliasInput.setKeyListener(InputFilterHelper.InputFilters.aliasKeyListener());
        paymentListLayout = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran);
        paymentButton = (Button) findViewById(R.id.btn_daftar_pembayaran);
        paymentLabel = (TextView) findViewById(R.id.tv_daftar_pembayaran);
        nextButton = (Button) findViewById(R.id.next);
        // All buttons share this activity's onClick, which tells them apart by view identity; the
        // toggle uses its own listener.
        sourceAccountButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        choosePayeeButton.setOnClickListener(this);
        saveAliasToggle.setOnCheckedChangeListener(this.saveAliasListener);
        paymentButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // Each control gets a default only when initData built the matching data. The account and
        // favourite buttons start on the first entry, which matches the default selected indexes
        // of 0.
        choosePayeeLabel.setText(getString(R.string.pilih_tujuan));
        paymentLabel.setText("Favourite Kendaraan Bermotor");

        if (accountLabels != null) {
            sourceAccountButton.setText(accountLabels.get(0));
        }
        if (optionLabels != null) {
            optionButton.setText(optionLabels[0]);
        }
        if (payeeNames != null) {
            choosePayeeButton.setText(getString(R.string.pilih_salah_satu));
        }
        if (itemDisplayNames != null && itemDisplayNames.size() > 0) {
            paymentButton.setText(itemDisplayNames.get(0));
        }
    }

    @Override
    public void initData() {
        // Sets the screen id and nav bar, then loads every list from the cached object.
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pembayaran_pkb));
        step = 1;
        optionLabels = getResources().getStringArray(R.array.ary_pilih_opsi_pembayaran_pkb);
        // Data arrives through a shared static field, not the launching intent. It is used only
        // when it holds a TransferOptions.
        Object responseData = AppRuntime.cachedObjectA;

        if (responseData != null && responseData instanceof TransferOptions) {
            paymentData = (TransferOptions) responseData;
            // The field lists exist only when this branch ran; loadPayeeFields clears them and
            // would otherwise throw.
            fieldLabels = new ArrayList<>();
            fieldRequired = new ArrayList<>();
            fieldMinLengths = new ArrayList<>();
            fieldMaxLengths = new ArrayList<>();
            transactionId = paymentData.getMessageCode();

            loadAccounts();
            loadPayees();
            loadPaymentItems();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands layout inflation to the base class setup, which takes the saved state and the form
        // layout.
        super.setupActivity(savedInstanceState, R.layout.l_pembayaran_pkb_form);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Lists without a string tag are ignored. The tag names which picker produced the click
        // and so which list the position indexes.
        if (parent.getTag() == null) return;
        DialogHelper.dismissDialogs();
        String dialogType = (String) parent.getTag();

        if (dialogType.equals("0x1001")) {
            // Only the label changes; readFormValues later sends this label text as the source.
            sourceAccountButton.setText(accountLabels.get(position));
        } else if (dialogType.equals("0x1002")) {
            optionButton.setText(optionLabels[position]);
            setOptionMode(position);
        } else if (dialogType.equals("0x1003")) {
            selectedPayeeIndex = position;
            choosePayeeButton.setText(payeeNames.get(position));
            // Picking a payee rebuilds the parameter rows at once, and their earlier input is
            // cleared.
            loadPayeeFields(selectedPayeeIndex);
        } else if (dialogType.equals("0x1004")) {
            selectedItemIndex = position;
            paymentButton.setText(itemDisplayNames.get(position));
        }
    }

    @Override
    public void onSessionEvent(int eventId, Object extraData) {
        // Event 4103 carries the PIN entry as a string; a null extra does nothing.
        if (eventId == 4103) {
            if (extraData != null) {
                String pin = (String) extraData;
                DialogHelper.dismissDialogs();
                if (!checkConnectionState()) return;

                ProgressHelper.show(this, "Loading", this, timeoutMillis);
                String mtk;
                // The input may carry a second value after ":!:"
                if (pin.contains(":!:")) {
                    // parts[0] becomes the PIN and parts[1] the second value; input without the
                    // separator sends an empty second value.
                    String[] parts = CodeUtils.splitString(pin, ":!:");
                    pin = parts[0];
                    mtk = parts[1];
                } else {
                    mtk = "";
                }

                // The second request repeats the first request's values and adds reference,
                // status, amount and date from the stored inquiry, so a code 2 reply must already
                // have arrived.
                AppRuntime.socketClient.sendPkbAction3(transactionId, sourceAccount, payeeName, payeeId, paymentParams,
                        inquiryResponse.getReference(), inquiryResponse.getStatus(), inquiryResponse.getAmount(),
                        inquiryResponse.getDate(), saveAliasFlag, aliasName, pin, mtk);

            }
        } else if (eventId == 4105) {
            // After event 4105 the socket is reconnected with the session's values and the dialog
            // for the current step is shown again. Any other step goes to the base class.
            if (step == 2) {
                DialogHelper.dismissDialogs();
                TimerManager.startIndicator();
                AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(),
                        AppRuntime.userSession.getLastTransactionId(), this, this);
                DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_pkb),
                        inquiryResponse.getBody(), getString(R.string.batal), getString(R.string.send), this);
            } else if (step == 3) {
                DialogHelper.dismissDialogs();
                TimerManager.startIndicator();
                AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(),
                        AppRuntime.userSession.getLastTransactionId(), this, this);
                DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pembayaran_pkb),
                        paymentResponse.getBody(), getString(R.string.ok), this);
            } else {
                super.onSessionEvent(eventId, extraData);
            }
        } else {
            super.onSessionEvent(eventId, extraData);
        }
    }

    @Override
    public void onDialogAction(int actionId, Object extraData) {
        // 4099 is the error dialog id used by the validation methods.
        if (actionId == 4099) {
            DialogHelper.dismissDialogs();
        } else if (actionId == 4104) {
            DialogHelper.dismissDialogs();
            // Action 4104 comes from the final dialog shown at step 3 and ends the flow.
            finishCurrentFlow();
        } else if (actionId == 4102) {
            DialogHelper.dismissDialogs();
            // Action 4102 shows the confirmation again without checking step.
            DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_pkb),
                    inquiryResponse.getBody(), getString(R.string.batal), getString(R.string.send), this);
        } else if (actionId == 4112) {
            // Action 4112 redisplays the dialog that matches the current step, like session event
            // 4105 but without reconnecting.
            if (step == 2) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_pkb),
                        inquiryResponse.getBody(), getString(R.string.batal), getString(R.string.send), this);
            } else if (step == 3) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pembayaran_pkb),
                        paymentResponse.getBody(), getString(R.string.ok), this);
            } else {
                super.onDialogAction(actionId, extraData);
            }
        } else if (actionId == 4103) {
            // Action 4103 asks for a token for the current transaction. Its reply is the token
            // branch in notifySuccess, and this progress dialog is shown without the custom
            // timeout.
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.sendMtkAction1(transactionId);
        } else {
            super.onDialogAction(actionId, extraData);
        }
    }

    @Override
    public void onDialogDismiss(int dialogType, Object extraData) {
        // Dismissing the confirmation dialog ends the whole flow instead of returning to the form.
        if (dialogType == 4103) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else {
            super.onDialogDismiss(dialogType, extraData);
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object data) {
        super.notifySuccess(payload, data);
        // The base handler runs first, then the reply is handled inside a Runnable passed to
        // postToHandler.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (payload.getTag().equals(PaymentSocketThread.pkbKeyword)) {
                    ProgressHelper.dismiss();

                    // Code 2 is the inquiry reply. Its remark replaces transactionId so the second
                    // request refers to this inquiry.
                    if (payload.getCode() == 2) {
                        step = 2;
                        inquiryResponse = (PaymentDetail) payload;

                        DebugLog.info(inquiryResponse.getRemark());
                        DebugLog.info(inquiryResponse.getBody());

                        transactionId = inquiryResponse.getRemark();
                        DialogHelper.showConfirmation(AcPaymentPKB.this, 4103,
                                getString(R.string.title_pembayaran_pkb), inquiryResponse.getBody(),
                                getString(R.string.batal), getString(R.string.send), AcPaymentPKB.this);
                    } else if (payload.getCode() == 3) {
                        step = 3;
                        paymentResponse = (ReplyText) payload;
                        // The reply replaces the shared cached object that initData read, and its
                        // body is also sent to the receipt screen as "description".
                        AppRuntime.cachedObjectA = paymentResponse;
                        launchIntent = new Intent(AcPaymentPKB.this, AcShareResi.class);
                        launchIntent.putExtra("description", paymentResponse.getBody());
                        startActivity(launchIntent);
                    }
                } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    // A token reply shows a toast and keeps its text in mtokenValue.
                    Toast.makeText(AcPaymentPKB.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse mtokenResponse = (MtkResponse) payload;
                    mtokenValue = mtokenResponse.getText();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks that the base class reports as rapid are ignored entirely.
        if (!BaseActivity.isRapidClick()) {
            if (sourceAccountButton == view) {
                // The account picker opens only when there is more than one account to choose
                // from.
                if (accountLabels != null && accountLabels.size() > 1) {
                    DialogHelper.showListDialog(this, "0x1001", accountLabels, this);
                }
            } else if (optionButton == view) {
                // The mode picker opens only when saved favourites exist, so without them the
                // screen stays in direct-input mode.
                if (paymentItems != null && paymentItems.size() > 0) {
                    DialogHelper.showListDialog(this, "0x1002", optionLabels, this);
                }
            } else if (choosePayeeButton == view) {
                if (payees != null && payees.size() > 0) {
                    DialogHelper.showListDialog(this, "0x1003", payeeNames, this);
                }
            } else if (paymentButton == view) {
                // The favourite picker needs more than one item; with one item that item stays
                // selected.
                if (paymentItems != null && paymentItems.size() > 1) {
                    DialogHelper.showListDialog(this, "0x1004", itemDisplayNames, this);
                }
            } else if (nextButton == view) {
                // Validation runs before the connection check, and both must pass before anything
                // is sent.
                if (validateInput()) {
                    if (!checkConnectionState()) return;

                    if (AppRuntime.socketClient != null) {
                        ProgressHelper.show(this, "Loading", this, timeoutMillis);
                        // Request values are read only after validation passes and just before the
                        // first request is sent.
                        readFormValues();
                        AppRuntime.socketClient.sendPkbAction2(transactionId, sourceAccount, payeeName,
                                payeeId, paymentParams, saveAliasFlag, aliasName);
                    } else {
                        // Without a socket client the app only connects; the form values are
                        // neither read nor sent on this click.
                        AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                    }
                }
            } else {
                super.onClick(view);
            }
        }
    }
}
