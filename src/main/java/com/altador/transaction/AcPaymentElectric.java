/*
 * Drives an Android electricity-bill payment form from a cached PaymentListResponse through
 * inquiry, PIN entry and receipt. initData copies source accounts, payees and saved payments from
 * that response into parallel string lists, and initViews and initListeners bind the widgets and
 * show the first entries. List dialogs, told apart by their string tags in onItemClick, change the
 * selected account, input mode, payee or favorite; the payee choice also sets the length limits
 * that validateInput checks. The next button sends an inquiry over AppRuntime.socketClient, and
 * notifySuccess answers code 2 with a bill confirmation and code 3 with a receipt screen. The
 * confirmation's action requests a token, and its PIN session event submits the payment, while
 * responseStep records which answer came last so retry and reconnect dialogs can show it again.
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
import app.input.InputFilterHelper;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payload;
import app.model.Payment;
import app.payment.response.ElectricityBillResponse;
import app.payment.response.ElectricityBillResponseV2;
import app.payment.response.MtkResponse;
import app.payment.response.PaymentListResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

public class AcPaymentElectric extends BaseNavActivity implements AdapterView.OnItemClickListener {

    /**
     * Tags for the list dialogs; onItemClick compares the clicked list's tag with these to learn
     * which selection changed.
     */
    private static final String KEY_FROM_ACC = "0x1001";
    private static final String KEY_OPTION_INPUT = "0x1002";
    private static final String KEY_MERCHANT = "0x1003";
    private static final String KEY_FAVOURITE = "0x1004";

    /**
     * Dialog ids given to DialogHelper and matched in onDialogAction, onSessionEvent and
     * onDialogDismiss; DIALOG_VIEW_CUSTOMER_INPUT re-shows the bill confirmation, and
     * DIALOG_RECONNECT and DIALOG_RETRY re-show what responseStep points at.
     */
    private static final int DIALOG_ERROR = 0x1003;
    private static final int DIALOG_VIEW_CUSTOMER_INPUT = 0x1006;
    private static final int DIALOG_REQUEST_BILL = 0x1007;
    private static final int DIALOG_VIEW_RECEIPT = 0x1008;
    private static final int DIALOG_RECONNECT = 0x1009;
    private static final int DIALOG_RETRY = 0x1010;

    private Button sourceAccountButton;
    private Button optionButton;
    private LinearLayout optionLayout;
    private EditText customerNoInput;
    private TextView customerNoLabel;
    private Button merchantButton;
    private TextView merchantLabel;
    private RelativeLayout aliasLayout;
    private ToggleButton saveAliasToggle;
    private TextView aliasLabel;
    private EditText aliasInput;
    private LinearLayout favoriteLayout;
    private Button favoriteButton;
    private TextView favoriteLabel;
    private Button nextButton;

    /**
     * Selected positions in the payee and favorite dialogs; each indexes the parallel lists built
     * by loadMerchants and loadFavorites, and both start at the first entry.
     */
    private int merchantIndex = 0;
    private int favoriteIndex = 0;

    /**
     * Entries of the input-mode dialog, where position 0 means typed entry and any other position
     * means favorites, as setInputMode decides; picking payee 1 swaps in a different array.
     */
    private String[] optionLabels;

    private ArrayList<FromAccount> accountList;
    private ArrayList<Payment> favoriteList;
    private ArrayList<MailMessage> merchantList;

    /**
     * paymentData is the cached list response; billResponse and receiptResponse keep the latest
     * code 2 and code 3 answers so retry and reconnect can show their descriptions again.
     */
    private PaymentListResponse paymentData;
    private ElectricityBillResponse billResponse;
    private ElectricityBillResponseV2 receiptResponse;
    /**
     * 1 after initData, 2 once a bill answer arrived, 3 once a receipt arrived.
     */
    private int responseStep;

    /**
     * Parallel lists per payee (limits kept as strings and parsed on selection), per account and
     * per favorite; entry i of each list describes the same item.
     */
    private ArrayList<String> minLengths;
    private ArrayList<String> maxLengths;
    private ArrayList<String> merchantNames;
    private ArrayList<String> merchantCodes;
    private ArrayList<String> accountNumbers;
    private ArrayList<String> accountNames;
    private ArrayList<String> accountTypes;
    private ArrayList<String> favoriteCustNos;
    private ArrayList<String> favoriteProviderCodes;
    private ArrayList<String> favoriteProviderNames;
    private ArrayList<String> favoriteAccountNos;
    private ArrayList<String> favoriteDisplayNames;

    /**
     * Values sent with the inquiry and the payment; requestId comes from the response's message
     * code, and readFormValues sets the others just before the inquiry.
     */
    private String requestId;
    private String sourceAccount;
    private String customerNo;
    private String aliasName;
    private String providerName;
    private String providerCode;
    private String saveAliasValue;
    /**
     * Text of the latest token answer, set in notifySuccess.
     */
    private String paymentToken;
    /**
     * saveAliasFlag is 1 while the toggle is on; inputMode is 0 for typed entry and 1 for a
     * favorite; minLength and maxLength bound the customer number for the selected payee.
     */
    private int saveAliasFlag = 0;
    private int inputMode = 0;
    private int minLength = 0;
    private int maxLength = 0;

    /**
     * Bound to the save-alias toggle in initViews.
     */
    public CompoundButton.OnCheckedChangeListener aliasCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The flag mirrors the toggle. It is read by validateInput and readFormValues.
            saveAliasFlag = isChecked ? 1 : 0;
        }
    };

    /**
     * Copies the form into the request fields; onClick calls it only after validateInput passed.
     * In typed mode the number and alias come from the inputs and the payee fields from
     * merchantIndex; in favorite mode all four come from favoriteIndex and saving an alias is
     * always off.
     */
    private void readFormValues() {
        sourceAccount = sourceAccountButton.getText().toString();
        if (inputMode == 0) {
            customerNo = customerNoInput.getText().toString();
            aliasName = aliasInput.getText().toString();
            providerName = merchantCodes.get(merchantIndex);
            providerCode = merchantNames.get(merchantIndex);
            // The flag becomes the "1" or "0" string that the socket calls take.
            if (saveAliasFlag == 1) {
                saveAliasValue = "1";
            } else {
                saveAliasValue = "0";
            }
        } else {
            customerNo = favoriteAccountNos.get(favoriteIndex);
            aliasName = favoriteCustNos.get(favoriteIndex);
            providerName = favoriteProviderNames.get(favoriteIndex);
            providerCode = favoriteProviderCodes.get(favoriteIndex);
            saveAliasValue = "0";
        }
    }

    /**
     * Builds three parallel lists from the response's source accounts; when the response has none
     * the lists stay null, which the null checks in onClick and initListeners allow for.
     */
    private void loadAccounts() {
        accountList = paymentData.getFromAccountList();
        if (accountList != null) {
            accountNumbers = new ArrayList<String>();
            accountNames = new ArrayList<String>();
            accountTypes = new ArrayList<String>();
            int count = accountList.size();
            for (int i = 0; i < count; i++) {
                FromAccount acc = accountList.get(i);
                accountNumbers.add(acc.getAccountNumber());
                accountNames.add(acc.getAccountName());
                accountTypes.add(acc.getAccountType());
            }
        }
    }

    /**
     * Reads each payee entry field by field: mail id as name, subject as code, sender as minimum
     * length and receiver as maximum length, all at the same index.
     */
    private void loadMerchants() {
        merchantList = paymentData.getPayeeList();
        if (merchantList != null) {
            merchantNames = new ArrayList<String>();
            merchantCodes = new ArrayList<String>();
            minLengths = new ArrayList<String>();
            maxLengths = new ArrayList<String>();
            for (MailMessage mail : merchantList) {
                merchantNames.add(mail.getMailId());
                merchantCodes.add(mail.getSubject());
                minLengths.add(mail.getSender());
                maxLengths.add(mail.getReceiver());
            }
        }
    }

    /**
     * Builds the favorite lists in one pass so index i of each refers to the same saved payment;
     * the display text joins nickname and customer number, for example "Home - 123456".
     */
    private void loadFavorites() {
        favoriteList = paymentData.getPaymentList();
        if (favoriteList != null) {
            favoriteAccountNos = new ArrayList<String>();
            favoriteProviderCodes = new ArrayList<String>();
            favoriteProviderNames = new ArrayList<String>();
            favoriteCustNos = new ArrayList<String>();
            favoriteDisplayNames = new ArrayList<String>();
            for (Payment payment : favoriteList) {
                // favoriteCustNos holds nicknames. readFormValues sends them as the alias.
                favoriteCustNos.add(payment.getNickName());
                favoriteAccountNos.add(payment.getCustNo());
                favoriteProviderCodes.add(payment.getServiceProviderName());
                favoriteProviderNames.add(payment.getServiceProviderCode());
                favoriteDisplayNames.add(payment.getNickName() + " - " + payment.getCustNo());
            }
        }
    }

    /**
     * Checks the typed customer number against the selected payee's limits, showing an error
     * dialog and returning false at the first failure. Favorite mode skips every check and returns
     * true, as its values are not typed.
     */
    private boolean validateInput() {
        String emptyMessage;
        String boundaryMessage;
        // Payee 1 takes registration-number wording, any other payee customer-number wording.
        if (merchantIndex == 1) {
            emptyMessage = getString(R.string.e_payelec_regno_empty);
            boundaryMessage = getString(R.string.e_payelec_regno_out_boundary);
        } else {
            emptyMessage = getString(R.string.e_payelec_custno_empty);
            boundaryMessage = getString(R.string.e_payelec_custno_out_boundary);
        }
        // Fills the range into the message; with minLength 11 and maxLength 12 the two
        // placeholders become 11 and 12.
        String lengthMessage = boundaryMessage.replace("#MINLEN#", "" + minLength).replace("#MAXLEN#", "" + maxLength);
        // When both limits are equal, a message naming one length replaces the range, so limits of
        // 12 and 12 give a text that names only 12.
        if (minLength == maxLength) {
            int singleMsgRes;
            if (merchantIndex == 1) {
                singleMsgRes = R.string.e_payelec_regno_out_boundary_1;
            } else {
                singleMsgRes = R.string.e_payelec_custno_out_boundary_1;
            }
            String singleMsg = getString(singleMsgRes).replace("#MAXLEN#", "" + maxLength);
            lengthMessage = singleMsg;
        }
        String finalMessage = lengthMessage;
        if (inputMode == 0) {
            // The empty check comes first so an empty field gets its own message rather than the
            // range one.
            if (customerNoInput.getText().length() < 1) {
                DialogHelper.showOneButtonDialog(this, DIALOG_ERROR, "Error",
                        emptyMessage, getString(R.string.back), this);
                return false;
            }
            // Bounds are inclusive: with limits 11 and 12, a 10-digit number fails while 11 or 12
            // digits pass.
            if (customerNoInput.getText().length() < minLength
                    || customerNoInput.getText().length() > maxLength) {
                DialogHelper.showOneButtonDialog(this, DIALOG_ERROR, "Error",
                        finalMessage, getString(R.string.back), this);
                return false;
            }
            // An alias is required only when the user chose to save it.
            if (saveAliasFlag == 1) {
                if (aliasInput.getText().toString().equals("")) {
                    DialogHelper.showOneButtonDialog(this, DIALOG_ERROR, "Error",
                            getString(R.string.e_payelec_alias_empty), getString(R.string.back), this);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Switches between the typed-entry layout and the favorites layout; position 0 picks typed
     * entry and any other position picks favorites.
     */
    private void setInputMode(int position) {
        if (position == 0) {
            inputMode = 0;
            optionButton.setText(optionLabels[0]);
            optionLayout.setVisibility(View.VISIBLE);
            favoriteLayout.setVisibility(View.GONE);
        } else {
            inputMode = 1;
            optionButton.setText(optionLabels[1]);
            optionLayout.setVisibility(View.GONE);
            favoriteLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For payee 1 the alias widgets are hidden and the label asks for a registration number; for
     * any other payee they are shown with the customer-number label.
     */
    private void updateAliasVisibility(int index) {
        int visibility = View.VISIBLE;
        if (index == 1) {
            // Unchecks the toggle, which clears the flag, so that an alias hidden for merchant 1 is
            // never requested or sent.
            saveAliasToggle.setChecked(false);
            customerNoLabel.setText("Nomor Registrasi:");
            visibility = View.GONE;
        } else {
            customerNoLabel.setText("Nomor pelanggan:");
        }
        aliasLayout.setVisibility(visibility);
        aliasLabel.setVisibility(visibility);
        aliasInput.setVisibility(visibility);
    }

    /**
     * Handles button actions of this screen's dialogs and passes unknown ids, and a retry while
     * responseStep is 1, to the base class.
     */
    @Override
    public void onDialogAction(int dlgType, Object data) {
        if (dlgType == DIALOG_ERROR) {
            DialogHelper.dismissDialogs();
        } else if (dlgType == DIALOG_VIEW_RECEIPT) {
            // Closing the receipt ends the flow at the main menu.
            DialogHelper.dismissDialogs();
            sessionTimeoutToMainMenu();
        } else if (dlgType == DIALOG_VIEW_CUSTOMER_INPUT) {
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirmation(this, DIALOG_REQUEST_BILL, getString(R.string.title_pembayaran_listrik),
                    billResponse.getDescription(), getString(R.string.batal), getString(R.string.send), this);
        } else {
            // Retry shows the last answer again: the bill confirmation at step 2 or the receipt at
            // step 3.
            if (dlgType == DIALOG_RETRY) {
                if (responseStep == 2) {
                    DialogHelper.dismissDialogs();
                    DialogHelper.showConfirmation(this, DIALOG_REQUEST_BILL, getString(R.string.title_pembayaran_listrik),
                            billResponse.getDescription(), getString(R.string.batal), getString(R.string.send), this);
                    return;
                }
                if (responseStep == 3) {
                    DialogHelper.dismissDialogs();
                    DialogHelper.showConfirmationNoPin(this, DIALOG_VIEW_RECEIPT, getString(R.string.title_pembayaran_listrik),
                            receiptResponse.getDescription(), getString(R.string.ok), this);
                    return;
                }
            } else if (dlgType == DIALOG_REQUEST_BILL) {
                // Confirming the bill does not pay yet; it shows progress and asks the socket for
                // a token for this requestId, which notifySuccess receives.
                ProgressHelper.show(this, "Loading", this);
                AppRuntime.socketClient.requestMToken(requestId);
                return;
            }
            super.onDialogAction(dlgType, data);
        }
    }

    /**
     * Receives session events; for the bill confirmation the data is the entered PIN text, and for
     * the reconnect dialog the socket is reopened and the dialog for the current step shown again.
     */
    @Override
    public void onSessionEvent(int activityType, Object sessionData) {
        if (activityType == DIALOG_REQUEST_BILL) {
            // Null data sends nothing.
            if (sessionData != null) {
                String pinValue = (String) sessionData;
                DialogHelper.dismissDialogs();
                // When checkConnectionState returns false, nothing is sent and no dialog stays
                // open.
                if (!checkConnectionState())
                    return;
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    // the entered value may carry a second part after the ":!:" separator
                    if (pinValue.contains(":!:")) {
                        // The first part goes as the PIN and the second as the extra value;
                        // without a separator the extra value is an empty string.
                        String[] pinData = CodeUtils.splitString(pinValue, ":!:");
                        AppRuntime.socketClient.submitPayment(requestId, sourceAccount, providerCode, providerName, customerNo,
                                saveAliasValue, aliasName, pinData[0], pinData[1]);
                    } else {
                        AppRuntime.socketClient.submitPayment(requestId, sourceAccount, providerCode, providerName, customerNo,
                                saveAliasValue, aliasName, pinValue, "");
                    }
                } else {
                    // Without a socket client it reconnects instead, and this event does not send
                    // the payment.
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        } else {
            // Reconnect reads the flag and transaction id from the user session, while the
            // reconnects in onClick and the PIN path read them from AppRuntime directly.
            if (activityType == DIALOG_RECONNECT) {
                if (responseStep == 2) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(),
                            AppRuntime.userSession.getLastTransactionId(), this, this);
                    DialogHelper.showConfirmation(this, DIALOG_REQUEST_BILL, getString(R.string.title_pembayaran_listrik),
                            billResponse.getDescription(), getString(R.string.batal), getString(R.string.send), this);
                    return;
                }
                if (responseStep == 3) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(),
                            AppRuntime.userSession.getLastTransactionId(), this, this);
                    DialogHelper.showConfirmationNoPin(this, DIALOG_VIEW_RECEIPT, getString(R.string.title_pembayaran_listrik),
                            receiptResponse.getDescription(), getString(R.string.ok), this);
                    return;
                }
            }
            super.onSessionEvent(activityType, sessionData);
        }
    }

    /**
     * Runs the base handling first, then handles the answer inside a Runnable given to
     * postToHandler; answers are told apart by tag, and bill answers further by code.
     */
    @Override
    public void notifySuccess(final Payload responseData, Object extra) {
        super.notifySuccess(responseData, extra);
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (responseData.getTag().equals(PaymentSocketThread.pelKeyword)) {
                    ProgressHelper.dismiss();
                    // Code 2 carries the bill description; keeping it lets retry and reconnect
                    // show it again.
                    if (responseData.getCode() == 2) {
                        responseStep = 2;
                        billResponse = (ElectricityBillResponse) responseData;
                        DebugLog.info(billResponse.getDescription());
                        DialogHelper.showConfirmation(AcPaymentElectric.this, DIALOG_REQUEST_BILL, getString(R.string.title_pembayaran_listrik),
                                billResponse.getDescription(), getString(R.string.batal), getString(R.string.send), AcPaymentElectric.this);
                    } else if (responseData.getCode() == 3) {
                        // Code 3 is the receipt: it goes into AppRuntime.cachedObjectA, replacing
                        // the list response that initData read, and AcShareResi starts with its
                        // description. Any other code only closes the progress.
                        responseStep = 3;
                        receiptResponse = (ElectricityBillResponseV2) responseData;
                        AppRuntime.cachedObjectA = receiptResponse;
                        launchIntent = new Intent(AcPaymentElectric.this, AcShareResi.class);
                        launchIntent.putExtra("description", receiptResponse.getDescription());
                        startActivity(launchIntent);
                    }
                } else if (responseData.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    // Token answer: a toast tells the user, and the token text is kept.
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPaymentElectric.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse mtkResponse = (MtkResponse) responseData;
                    paymentToken = mtkResponse.getText();
                }
            }
        });
    }

    /**
     * Dismissing the bill confirmation without sending abandons the payment and returns to the
     * main menu.
     */
    @Override
    public void onDialogDismiss(int dlgType, Object data) {
        if (dlgType == DIALOG_REQUEST_BILL) {
            DialogHelper.dismissDialogs();
            sessionTimeoutToMainMenu();
        } else {
            super.onDialogDismiss(dlgType, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Quick repeated taps are dropped before any dialog or request starts.
        if (BaseActivity.isRapidClick())
            return;
        if (sourceAccountButton == v) {
            // A list with one entry is not offered, as there is nothing to choose.
            if (accountNumbers != null && accountNumbers.size() > 1) {
                DialogHelper.showListDialog(this, KEY_FROM_ACC, accountNumbers, this);
            }
        } else if (optionButton == v) {
            // The mode choice is offered only when the response carried saved payments.
            if (favoriteList != null) {
                DialogHelper.showListDialog(this, KEY_OPTION_INPUT, optionLabels, this);
            }
        } else if (merchantButton == v) {
            if (merchantList.size() > 1) {
                DialogHelper.showListDialog(this, KEY_MERCHANT, merchantNames, this);
            }
        } else if (favoriteButton == v) {
            if (favoriteList.size() > 1) {
                DialogHelper.showListDialog(this, KEY_FAVOURITE, favoriteDisplayNames, this);
            }
        } else if (nextButton == v) {
            // Validation reads the widgets before readFormValues copies them, so a failed check
            // leaves the request fields unchanged.
            if (validateInput()) {
                if (!checkConnectionState())
                    return;
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    readFormValues();
                    AppRuntime.socketClient.inquirePayment(requestId, sourceAccount, providerCode, providerName, customerNo,
                            saveAliasValue, aliasName);
                } else {
                    // With no socket client it reconnects, and this tap does not send the inquiry.
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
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

    /**
     * Applies a pick from one of the list dialogs, told apart by the tag on the list; a list
     * without a tag is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getTag() != null) {
            DialogHelper.dismissDialogs();
            String tag = (String) parent.getTag();
            if (tag.equals(KEY_FROM_ACC)) {
                sourceAccountButton.setText(accountNumbers.get(position));
            } else if (tag.equals(KEY_OPTION_INPUT)) {
                optionButton.setText(optionLabels[position]);
                setInputMode(position);
            } else if (tag.equals(KEY_MERCHANT)) {
                // Payee 1 gets its own option labels, and the option button resets to the first
                // label of the chosen array.
                merchantIndex = position;
                if (position == 1) {
                    optionLabels = getResources().getStringArray(R.array.ary_pilih_opsi_pembayaran_electric_nontaglis);
                } else {
                    optionLabels = getResources().getStringArray(R.array.ary_pilih_opsi_pembayaran_electric);
                }
                optionButton.setText(optionLabels[0]);
                // Limits are parsed from the payee's strings, so a non-numeric value throws
                // NumberFormatException; the maximum also caps how many characters the input
                // accepts.
                minLength = Integer.parseInt(minLengths.get(merchantIndex));
                maxLength = Integer.parseInt(maxLengths.get(merchantIndex));
                InputFilterHelper.InputFilters.setMaxLength(customerNoInput, maxLength);
                merchantButton.setText(merchantNames.get(merchantIndex));
                updateAliasVisibility(merchantIndex);
            } else if (tag.equals(KEY_FAVOURITE)) {
                favoriteIndex = position;
                favoriteButton.setText(favoriteDisplayNames.get(position));
            }
        }
    }

    /**
     * Looks up the form widgets, limits which keys the number and alias inputs accept, and routes
     * every button to onClick and the toggle to aliasCheckListener.
     */
    @Override
    public void initViews() {
        sourceAccountButton = (Button) findViewById(R.id.btn_rek_sumber);
        optionButton = (Button) findViewById(R.id.btn_pilih_opsi);
        optionLayout = (LinearLayout) findViewById(R.id.ll_input_option);
        customerNoLabel = (TextView) findViewById(R.id.tv_input_cust_no);
        customerNoInput = (EditText) findViewById(R.id.et_input_cust_no);
        merchantLabel = (TextView) findViewById(R.id.tv_input_merchant);
        merchantButton = (Button) findViewById(R.id.btn_input_merchant);
        aliasLayout = (RelativeLayout) findViewById(R.id.rl_simpan_alias);
        saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
        aliasLabel = (TextView) findViewById(R.id.tv_alias);
        aliasInput = (EditText) findViewById(R.id.et_alias);
        favoriteLayout = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran);
        favoriteButton = (Button) findViewById(R.id.btn_daftar_pembayaran);
        favoriteLabel = (TextView) findViewById(R.id.tv_daftar_pembayaran);
        nextButton = (Button) findViewById(R.id.next);
        customerNoInput.setKeyListener(InputFilterHelper.InputFilters.getCustomerNoKeyListener());
        aliasInput.setKeyListener(InputFilterHelper.InputFilters.getAliasKeyListener());
        sourceAccountButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        merchantButton.setOnClickListener(this);
        saveAliasToggle.setOnCheckedChangeListener(aliasCheckListener);
        favoriteButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Sets fixed labels and shows the first account, the first option, the payee at merchantIndex
     * with its limits and the first favorite; each step is skipped when its list was not built.
     */
    @Override
    public void initListeners() {
        customerNoLabel.setText("Nomor pelanggan:");
        merchantLabel.setText("Nama penerima pembayaran:");
        favoriteLabel.setText("Favourite Pembayaran Listrik");
        if (accountNumbers != null) {
            sourceAccountButton.setText(accountNumbers.get(0));
        }
        if (optionLabels != null) {
            optionButton.setText(optionLabels[0]);
        }
        if (merchantNames != null) {
            minLength = Integer.parseInt(minLengths.get(merchantIndex));
            maxLength = Integer.parseInt(maxLengths.get(merchantIndex));
            InputFilterHelper.InputFilters.setMaxLength(customerNoInput, maxLength);
            merchantButton.setText(merchantNames.get(merchantIndex));
        }
        // An empty favorite list leaves the button text as laid out.
        if (favoriteAccountNos != null && !favoriteAccountNos.isEmpty()) {
            favoriteButton.setText(favoriteDisplayNames.get(0));
        }
    }

    /**
     * Resets responseStep to 1 and loads the lists only when the cached object is a
     * PaymentListResponse; otherwise every list stays null.
     */
    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pembayaran_listrik));
        optionLabels = getResources().getStringArray(R.array.ary_pilih_opsi_pembayaran_electric);
        responseStep = 1;
        Object cached = AppRuntime.cachedObjectA;
        if (cached != null && cached instanceof PaymentListResponse) {
            paymentData = (PaymentListResponse) cached;
            requestId = paymentData.getMessageCode();
            loadAccounts();
            loadMerchants();
            loadFavorites();
        }
    }
}
