/*
 * Runs the insurance payment screen. It fills source-account, insurance-institution and
 * saved-alias lists from the FromAccountsResponse cached in AppRuntime.cachedObjectA. The user
 * either types a policy number or picks a registered alias, and an inquiry goes out over the
 * socket client. A server reply tagged mbasrKeyword drives the step field: code 2 stores a
 * HeaderedResponse and opens a confirmation dialog, and code 3 stores the receipt and opens
 * AcShareResi. Confirming asks for an mtoken, and the PIN data that returns as session event 4103
 * or 4131 is split and sent with the fields captureInputs saved.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.text.InputFilters;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payload;
import app.model.Payment;
import app.payment.response.FromAccountsResponse;
import app.payment.response.HeaderedResponse;
import app.payment.response.MessageResponse;
import app.payment.response.MtkResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

/*
 * Activity for Insurance Payments
 * */
public class AcPaymentMultibillerAsuransi extends BaseNavActivity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private Button fromAccountButton, optionButton,
            institutionButton, paymentListButton, nextButton;

    private TextView numberLabel, aliasLabel, paymentListLabel, institutionLabel;
    private EditText numberInput, aliasInput;
    private ToggleButton saveAliasToggle;
    private LinearLayout payeeLayout, paymentListLayout;
    private RelativeLayout saveAliasLayout;
    /**
     * These values are gathered by captureInputs, the toggle listener and the session handlers,
     * then passed to inquireInsurancePayment and sendInsurancePayment. saveAliasFlag holds "1" or
     * "0" and stays null until the toggle first changes.
     */
    private String saveAliasFlag, sourceAccountId, aliasName, amount, title, selectedAccount, customerNumber;
    private String selectedInstitution, selectedInstitutionCode, transactionStatus, mtokenResult;
    /**
     * selectedLimit is the maximum policy-number length, parsed from the chosen institution's
     * limit string. The two index fields are positions reported by the list dialogs.
     */
    private int selectedOptionIndex, selectedInstitutionIndex, selectedLimit;
    private int selectedAliasIndex, paymentMode, responseType, step; // 0: input, 1: registered
    /**
     * step is set to 1 in initData, to 2 by a code-2 reply and to 3 by a code-3 reply.
     * onDialogAction and onSessionEvent branch on it to decide which dialog to show again.
     * responseType mirrors the same reply code.
     */
    private HeaderedResponse transactionResponse;
    private MessageResponse receiptData;
    private FromAccountsResponse paymentData;

    /**
     * Each string list below is parallel to its source list, so index i in every list comes from
     * element i of the source. The list dialogs report positions into these lists.
     */
    private ArrayList<FromAccount> billerList;
    private ArrayList<MailMessage> institutionList;
    private ArrayList<Payment> aliasList;
    private ArrayList<String> billerNames, billerNumbers, billerExtras;
    private ArrayList<String> institutionCodes, institutionNames, institutionFeeValues, institutionLimits;
    /**
     * The names don't match the contents: aliasNumbers holds alias names, aliasProviderCodes holds
     * customer numbers, and aliasTypes holds institution codes. This follows the assignments in
     * loadAliases.
     */
    private ArrayList<String> aliasProviderCodes, aliasNumbers, aliasNames, aliasTypes;
    private ArrayList<String> aliasDisplayLabels;
    /**
     * Applied to aliasInput as its maximum length in initListeners.
     */
    private int aliasMaxLength = 15;
    private int defaultIndex = 0; // the default selected item
    /**
     * Filled from a string array resource. Index 0 is shown for manual input and index 1 for the
     * registered-alias list, as setPaymentMode uses them.
     */
    private String[] options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is passed here. Views, data and listeners are set up through the init
        // overrides below.
        super.setupActivity(savedInstanceState, R.layout.l_pembayaran_multibiller);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tag set when a list dialog was opened tells which list the position belongs to. An
        // adapter view without a tag is ignored, and a non-String tag would fail the cast.
        if (adapterView.getTag() != null) {
            DialogHelper.dismissDialogs();
            String value = (String) adapterView.getTag();

            if (value.equals("0x1001")) {
                // The position indexes billerNames, which matches billerList position for
                // position.
                selectedAccount = billerNames.get(position);
                fromAccountButton.setText(selectedAccount);
            } else if (value.equals("0x1002")) {
                selectedOptionIndex = position;
                // Position 0 switches to manual entry; any other position switches to the
                // registered-alias list.
                setPaymentMode(position);
            } else if (value.equals("0x1003")) {
                selectedInstitutionIndex = position;
                Integer.parseInt(institutionFeeValues.get(selectedInstitutionIndex));
                // A limit string of "16" caps the policy-number field at 16 characters. Text that
                // is not numeric throws NumberFormatException.
                selectedLimit = Integer.parseInt(institutionLimits.get(selectedInstitutionIndex));
                institutionButton.setText(institutionNames.get(selectedInstitutionIndex));
                InputFilters.setMaxLength(numberInput, selectedLimit);
            } else if (value.equals("0x1004")) {
                selectedAliasIndex = position;
                paymentListButton.setText(aliasDisplayLabels.get(selectedAliasIndex));
            }
        }

    }

    @Override
    public void initViews() {
        fromAccountButton = (Button) findViewById(R.id.btn_from_acc);
        optionButton = (Button) findViewById(R.id.btn_pilih_opsi);

        payeeLayout = (LinearLayout) findViewById(R.id.ll_choose_payee);
        institutionLabel = (TextView) findViewById(R.id.tv_pilih_institusi);
        institutionButton = (Button) findViewById(R.id.btn_choose_institution);
        numberLabel = (TextView) findViewById(R.id.tv_nim);
        numberInput = (EditText) findViewById(R.id.et_nim);
        saveAliasLayout = (RelativeLayout) findViewById(R.id.rl_simpan_alias);
        saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
        aliasLabel = (TextView) findViewById(R.id.tv_alias);
        aliasInput = (EditText) findViewById(R.id.et_alias);
        paymentListLayout = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran);
        paymentListButton = (Button) findViewById(R.id.btn_daftar_pembayaran);
        paymentListLabel = (TextView) findViewById(R.id.tv_daftar_pembayaran);
        nextButton = (Button) findViewById(R.id.next);

        // The activity is the click listener for every button, and onClick tells them apart by
        // comparing the view.
        fromAccountButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);

        institutionButton.setOnClickListener(this);
        numberInput.setKeyListener(InputFilters.numberKeyListener());
        // This starting cap of 20 matches the 20-character check in validateInputs. initListeners
        // and an institution pick replace it with selectedLimit.
        InputFilters.setMaxLength(numberInput, 20);

        aliasInput.setKeyListener(InputFilters.aliasKeyListener());

        saveAliasToggle.setOnCheckedChangeListener(this);
        paymentListButton.setOnClickListener(this);

        nextButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // Needs loadFromAccounts to have filled a non-empty billerNames. If the list is null or
        // empty, this call throws.
        selectedAccount = billerNames.get(0);
        fromAccountButton.setText(selectedAccount);
        numberLabel.setText("No Polis");

        institutionLabel.setText("Institusi Asuransi");

        paymentListLabel.setText(R.string.label_mbill_asuransi_3);

        optionButton.setText(options[0]);
        // aliasProviderCodes exists only when the response had a payments list. aliasDisplayLabels
        // is always created by loadAliases but may be empty, in which case the button keeps its
        // text.
        if (aliasProviderCodes != null && !aliasDisplayLabels.isEmpty()) {
            paymentListButton.setText(aliasDisplayLabels.get(0));
        }

        institutionButton.setText(institutionNames.get(defaultIndex));
        numberInput.setKeyListener(InputFilters.numberKeyListener());
        // selectedLimit comes from the default institution in loadInstitutions. It is 0 if that
        // method never parsed a limit.
        InputFilters.setMaxLength(numberInput, selectedLimit);
        InputFilters.setMaxLength(aliasInput, aliasMaxLength);
    }

    @Override
    public void initData() {
        setScreenId(4);
        title = getString(R.string.title_pembayaran_asuransi);
        setNavBarTitle(getString(R.string.back), title);

        // Step 1 is the input state before any inquiry reply arrives.
        step = 1;
        options = getResources().getStringArray(R.array.ary_pilih_opsi_mbill_asuransi);
        Object data = AppRuntime.cachedObjectA;
        // Without a cached FromAccountsResponse the method returns here, leaving every list and
        // sourceAccountId null.
        if (data == null || !(data instanceof FromAccountsResponse)) return;

        paymentData = (FromAccountsResponse) data;
        // The bank code is the first argument of every inquiry and payment request, and the
        // argument of requestMtoken.
        sourceAccountId = paymentData.getBankCode();
        loadFromAccounts();
        loadInstitutions();
        loadAliases();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        saveAliasFlag = isChecked ? "1" : "0";
    }

    void loadFromAccounts() {
        // Assigns and tests in one step. A null account list leaves the three name lists null.
        if ((billerList = paymentData.getFromAccounts()) != null) {
            billerNames = new ArrayList<String>();
            billerNumbers = new ArrayList<String>();
            billerExtras = new ArrayList<String>();

            int size = billerList.size();
            for (int i = 0; i < size; i++) {
                FromAccount account = billerList.get(i);
                billerNames.add(account.getName());
                billerNumbers.add(account.getNumber());
                billerExtras.add(account.getExtra());
            }
        }
    }

    void loadInstitutions() {
        // A null payee list leaves the institution lists null and selectedLimit unchanged.
        if ((institutionList = paymentData.getPayees()) != null) {
            institutionNames = new ArrayList<String>();
            institutionCodes = new ArrayList<String>();
            institutionFeeValues = new ArrayList<String>();
            institutionLimits = new ArrayList<String>();

            int size = institutionList.size();
            for (int i = 0; i < size; i++) {
                MailMessage account = institutionList.get(i);
                institutionNames.add(account.getName());
                institutionCodes.add(account.getCode());
                institutionFeeValues.add(account.getFeeValue());
                institutionLimits.add(account.getLimit());
            }

            Integer.parseInt(institutionFeeValues.get(defaultIndex));
            // Sets the starting policy-number limit from the default institution. An empty payee
            // list makes get throw IndexOutOfBoundsException.
            selectedLimit = Integer.parseInt(institutionLimits.get(defaultIndex));
        }
    }

    void loadAliases() {
        aliasList = paymentData.getPayments();
        // Created before the null check, so the label list is non-null after this call even when
        // there are no saved payments.
        aliasDisplayLabels = new ArrayList<String>();
        if (aliasList != null) {
            aliasProviderCodes = new ArrayList<String>();
            aliasNumbers = new ArrayList<String>();
            aliasNames = new ArrayList<String>();
            aliasTypes = new ArrayList<String>();

            int size = aliasList.size();
            for (int i = 0; i < size; i++) {
                Payment account = aliasList.get(i);
                aliasNames.add(account.getInstitutionName());
                aliasTypes.add(account.getInstitutionCode());
                aliasNumbers.add(account.getAliasName());
                aliasProviderCodes.add(account.getCustomerNumber());

                // A customer number "123" with alias "Home" gives the label "123 - Home". This is
                // the text shown in the payment-list button and dialog.
                aliasDisplayLabels.add(account.getCustomerNumber() + " - " + account.getAliasName());
            }
        }

    }

    private void captureInputs() {
        // Reads the button text, which holds whichever source account was shown or last picked.
        selectedAccount = fromAccountButton.getText().toString();

        // In manual mode the institution comes from the picker index and the numbers come from the
        // text fields. saveAliasFlag keeps the toggle's value.
        if (paymentMode == 0) {
            selectedInstitutionCode = institutionCodes.get(selectedInstitutionIndex);
            selectedInstitution = institutionNames.get(selectedInstitutionIndex);

            customerNumber = numberInput.getText().toString();
            aliasName = aliasInput.getText().toString();

        } else {
            // In registered mode all four values come from the alias lists at selectedAliasIndex.
            // Saving an alias is turned off because the entry already exists.
            selectedInstitution = aliasNames.get(selectedAliasIndex);
            selectedInstitutionCode = aliasTypes.get(selectedAliasIndex);

            customerNumber = aliasProviderCodes.get(selectedAliasIndex);
            aliasName = aliasNumbers.get(selectedAliasIndex);
            saveAliasFlag = "0";
        }
    }

    private boolean validateInputs() {
        // Only manual mode is checked; registered mode always passes.
        if (paymentMode == 0) {
            if (numberInput.getText().toString().equals("") || (numberInput.getText().toString()).equals(null)) {
                DialogHelper.showAlertDialog(this, 4099, "Error", getString(R.string.e_pembayaran_mbill_asuransi_1), getString(R.string.back), this);
                return false;
            } else if (numberInput.getText().toString().length() > 20) {
                DialogHelper.showAlertDialog(this, 4099, "Error", getString(R.string.e_pembayaran_mbill_asuransi_2), getString(R.string.back), this);
                return false;
            } else {
                // The alias text is required only when the user asked to save it.
                if (saveAliasToggle.isChecked()) {
                    if (aliasInput.getText().toString().equals("")) {
                        DialogHelper.showAlertDialog(this, 4099, "Error", getString(R.string.e_pay_va_alias_empty), getString(R.string.back), this);
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Index 0 shows the policy-number and alias fields and hides the payment list. Any other index
     * reverses that.
     */
    private void setPaymentMode(int index) {
        if (index == 0) {
            paymentMode = 0;
            optionButton.setText(options[0]);
            payeeLayout.setVisibility(View.VISIBLE);
            numberLabel.setVisibility(View.VISIBLE);
            numberInput.setVisibility(View.VISIBLE);
            saveAliasLayout.setVisibility(View.VISIBLE);
            aliasLabel.setVisibility(View.VISIBLE);
            aliasInput.setVisibility(View.VISIBLE);

            paymentListLayout.setVisibility(View.GONE);
        } else {
            paymentMode = 1;
            optionButton.setText(options[1]);
            payeeLayout.setVisibility(View.GONE);

            numberLabel.setVisibility(View.GONE);
            numberInput.setVisibility(View.GONE);

            saveAliasLayout.setVisibility(View.GONE);
            aliasLabel.setVisibility(View.GONE);
            aliasInput.setVisibility(View.GONE);

            paymentListLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDialogAction(int dialogId, Object data) {
        // 4099 is the error alert from validateInputs, which only needs closing. 4104 is the
        // receipt info dialog, whose OK ends the flow.
        if (dialogId == 4099) {
            DialogHelper.dismissDialogs();
        } else if (dialogId == 4104) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else if (dialogId != 4102 && dialogId != 4117 && dialogId != 4120) {
            if (dialogId == 4112) {
                // For 4112, step 2 shows the confirmation again and step 3 shows the receipt
                // again. Any other step goes to the base class.
                if (step == 2) {
                    DialogHelper.dismissDialogs();
                    if (transactionResponse.getReference().equals("F")) {
                        DialogHelper.showConfirmDialog(this, 4103, title, transactionResponse.getNarrative(), getString(R.string.batal), getString(R.string.send), this);
                    } else {
                        // The footer is read as the minimum amount for the timed dialog. A footer
                        // like "50000" gives 50000, and non-numeric text throws.
                        long minimumAmount = Long.parseLong(transactionResponse.getFooter());
                        DialogHelper.showTimedConfirmDialog(this, 4131, title, transactionResponse.getNarrative(),
                                getString(R.string.batal), getString(R.string.send), this, minimumAmount);
                    }
                } else if (step == 3) {
                    DialogHelper.dismissDialogs();
                    DialogHelper.showInfoDialog(this, 4104, title,
                            receiptData.getText(), getString(R.string.ok), this);
                } else {
                    super.onDialogAction(dialogId, data);
                }
            } else if (dialogId == 4103 || dialogId == 4131) {
                // The mToken button of either confirmation asks for an mtoken for the source
                // account. The answer arrives as session event 4103 or 4131.
                ProgressHelper.show(this, "Loading", this);
                AppRuntime.socketClient.requestMtoken(sourceAccountId);
            } else {
                super.onDialogAction(dialogId, data);
            }
        } else {
            DialogHelper.dismissDialogs();
            if (transactionResponse.getReference().equals("F")) {
                DialogHelper.showConfirmDialog(this, 4103, title, transactionResponse.getNarrative(), getString(R.string.batal), getString(R.string.send), this);
            } else {
                long minimumAmount = Long.parseLong(transactionResponse.getFooter());
                DialogHelper.showTimedConfirmDialog(this, 4131, title, transactionResponse.getNarrative(),
                        getString(R.string.batal), getString(R.string.send), this, minimumAmount);
            }
        }
    }

    @Override
    public void onSessionEvent(int eventId, Object data) {
        if (eventId == 4103) {
            // If the connection check fails, nothing is sent and the open dialog is left as it is.
            if (!checkConnectionState()) {
                return;
            }

            if (data != null) {
                String[] pinParts;
                String pin, token;
                String pinData = (String) data;
                DialogHelper.dismissDialogs();
                ProgressHelper.show(this, "Loading", this);

                // Same split as the timed path but with no ":%:" amount. Without ":!:", the
                // whole string is sent as the PIN with an empty token.
                if (pinData.contains(":!:")) {
                    // For "abc:!:12" this gives PIN "abc" and token "12". Both go out with the
                    // amount that was cleared when the reference was "F".
                    pinParts = CodeUtils.splitString(pinData, ":!:");
                    pin = pinParts[0];
                    token = pinParts[1];
                    AppRuntime.socketClient.sendInsurancePayment(sourceAccountId, selectedAccount, selectedInstitution,
                            selectedInstitutionCode, transactionStatus,
                            customerNumber, amount, saveAliasFlag, aliasName, pin, token);
                } else {
                    AppRuntime.socketClient.sendInsurancePayment(sourceAccountId, selectedAccount, selectedInstitution,
                            selectedInstitutionCode, transactionStatus,
                            customerNumber, amount, saveAliasFlag, aliasName, pinData, "");
                }
            }
        } else if (eventId == 4131) {
            if (!checkConnectionState()) {
                return;
            }

            if (data != null) {
                String[] pinParts;
                String pin, token;
                String pinData = (String) data;
                // The data for this event must contain ":%:"; the part after it becomes the
                // amount sent with the payment. If the separator is missing, reading index
                // 1 throws.
                amount = CodeUtils.splitString(pinData, ":%:")[1];

                DialogHelper.dismissDialogs();
                ProgressHelper.show(this, "Loading", this);

                // With ":!:", the part before it is the PIN and the part after it
                // is the token. For "abc:!:12:%:R9" that gives PIN "abc", token "12"
                // and amount "R9". Without ":!:", everything before ":%:" is the PIN
                // and the token is empty.
                if (pinData.contains(":!:")) {
                    pinParts = CodeUtils.splitString(pinData, ":!:");
                    pin = pinParts[0];
                    // The part after ":!:" still carries the amount, so it is cut again at ":%:"
                    // to leave only the token.
                    token = CodeUtils.splitString(pinParts[1], ":%:")[0];

                    AppRuntime.socketClient.sendInsurancePayment(sourceAccountId, selectedAccount, selectedInstitution,
                            selectedInstitutionCode, transactionStatus,
                            customerNumber, amount, saveAliasFlag, aliasName, pin, token);
                } else {
                    pin = CodeUtils.splitString(pinData, ":%:")[0];
                    AppRuntime.socketClient.sendInsurancePayment(sourceAccountId, selectedAccount, selectedInstitution,
                            selectedInstitutionCode, transactionStatus,
                            customerNumber, amount, saveAliasFlag, aliasName, pin, "");
                }
            }
        } else if (eventId == 4105) {
            // At step 2 or 3, the socket is reconnected using the session's host and port, and the
            // dialog that was open for that step is shown again. Other steps go to the base class.
            if (step == 2) {
                DialogHelper.dismissDialogs();
                TimerManager.startIndicator();
                AppRuntime.connectSocket(this, AppRuntime.userSession.getServerHost(), AppRuntime.userSession.getServerPort(), this, this);

                if (transactionResponse.getReference().equals("F")) {
                    DialogHelper.showConfirmDialog(this, 4103, title, transactionResponse.getNarrative(), getString(R.string.batal), getString(R.string.send), this);
                } else {
                    long minimumAmount = Long.parseLong(transactionResponse.getFooter());
                    // Uses the countdown dialog, as notifySuccess does, with the footer parsed as
                    // the minimum amount.
                    DialogHelper.showCountdownDialog(this, 4131, title, transactionResponse.getNarrative(),
                            getString(R.string.batal), getString(R.string.send), this, minimumAmount);
                }
            } else if (step == 3) {
                DialogHelper.dismissDialogs();
                TimerManager.startIndicator();
                AppRuntime.connectSocket(this, AppRuntime.userSession.getServerHost(), AppRuntime.userSession.getServerPort(), this, this);
                DialogHelper.showInfoDialog(this, 4104, title,
                        receiptData.getText(), getString(R.string.ok), this);
            } else {
                super.onSessionEvent(eventId, data);
            }
        } else {
            super.onSessionEvent(eventId, data);
        }
    }

    /* Override from parent and calls after receiving data from the servers */
    @Override
    public void notifySuccess(final Payload payload, Object data) {
        // The base class handles the payload first, and this class then reacts to the tags it
        // knows.
        super.notifySuccess(payload, data);

        // UI work for the reply runs inside a Runnable handed to postToHandler rather than
        // directly in this callback.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // Replies to the inquiry and to the payment share this tag and are told apart by
                // their code.
                if (payload.getTag().equals(PaymentSocketThread.mbasrKeyword)) {
                    ProgressHelper.dismiss();

                    if (payload.getCode() == 2) {
                        responseType = 2;
                        step = 2;
                        transactionResponse = (HeaderedResponse) payload;

                        DebugLog.info(transactionResponse.getHeader());
                        DebugLog.info(transactionResponse.getNarrative());
                        // The reference is kept as transactionStatus and sent back with
                        // sendInsurancePayment.
                        transactionStatus = transactionResponse.getReference();

                        // A reference of "F" gets the plain confirm dialog 4103 with no countdown.
                        // The amount is cleared because that path never parses one. Any
                        // other value needs a numeric footer, which becomes the minimum amount for
                        // dialog 4131; a non-numeric footer throws NumberFormatException.
                        if (transactionStatus.equals("F")) {
                            amount = "";
                            DialogHelper.showConfirmDialog(AcPaymentMultibillerAsuransi.this, 4103,
                                    title, transactionResponse.getNarrative(), getString(R.string.batal), getString(R.string.send), AcPaymentMultibillerAsuransi.this);
                        } else {
                            long minimumAmount = Long.parseLong(transactionResponse.getFooter());
                            DialogHelper.showCountdownDialog(AcPaymentMultibillerAsuransi.this, 4131, title, transactionResponse.getNarrative(),
                                    getString(R.string.batal), getString(R.string.send), AcPaymentMultibillerAsuransi.this, minimumAmount);
                        }
                    } else if (payload.getCode() == 3) {
                        responseType = 3;
                        step = 3;
                        // The receipt is kept so that dialog 4112 or event 4105 at step 3 can show
                        // its text again.
                        receiptData = (MessageResponse) payload;

                        // The receipt is also cached for the activity started next, alongside the
                        // text passed in the intent.
                        AppRuntime.cachedObjectA = receiptData;

                        launchIntent = new Intent(AcPaymentMultibillerAsuransi.this, AcShareResi.class);
                        launchIntent.putExtra("description", receiptData.getText());

                        startActivity(launchIntent);
                    }
                } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    // Confirms the mtoken reply with a toast and keeps its text in mtokenResult.
                    Toast.makeText(AcPaymentMultibillerAsuransi.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT)
                            .show();
                    MtkResponse mres = (MtkResponse) payload;
                    mtokenResult = mres.getText();

                }
            }
        });
    }

    @Override
    public void onDialogDismiss(int dialogId, Object data) {
        // Dismissing either confirmation dialog, instead of pressing its action, ends the whole
        // flow.
        if (dialogId == 4103 || dialogId == 4131) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else {
            super.onDialogDismiss(dialogId, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that follow too closely on an earlier one are dropped.
        if (BaseActivity.isRapidClick()) {
            return;
        }

        if (fromAccountButton == view) {
            // The picker opens only when there is more than one choice to pick from.
            if (billerNames.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", billerNames, this);
            }
        } else if (optionButton == view) {
            // The mode picker opens only when saved aliases exist, so without aliases the screen
            // stays in manual mode.
            if (options.length > 1 && aliasDisplayLabels != null && !aliasDisplayLabels.isEmpty()) {
                DialogHelper.showOptionsDialog(this, "0x1002", options, this);
            }
        } else if (institutionButton == view) {
            if (institutionNames.size() > 1) {
                DialogHelper.showListDialog(this, "0x1003", institutionNames, this);
            }
        } else if (paymentListButton == view) {
            if (aliasDisplayLabels.size() > 1) {
                DialogHelper.showListDialog(this, "0x1004", aliasDisplayLabels, this);
            }
        } else if (nextButton == view) {

            // validate inputs
            if (validateInputs()) {

                // If the connection check fails, no progress dialog opens and nothing is sent.
                if (!checkConnectionState()) {
                    return;
                }

                // Without a socket client, the click only starts a connection, and the inquiry is
                // not sent on this click.
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    // Capture runs after the progress dialog opens and before the inquiry, so the
                    // request carries the current mode's values.
                    captureInputs();

                    AppRuntime.socketClient.inquireInsurancePayment(sourceAccountId, selectedAccount,
                            selectedInstitution, selectedInstitutionCode,
                            customerNumber, saveAliasFlag, aliasName);
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        } else {
            // Views this class does not own go to the base class.
            super.onClick(view);
        }
    }

}
