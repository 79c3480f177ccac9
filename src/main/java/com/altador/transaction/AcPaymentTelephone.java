/*
 * Runs the telephone bill payment screen, in which the user pays either by typing a phone number
 * and picking a merchant (mode 0) or by picking a saved biller (mode 1). initData reads a
 * TransferEntryResponse from AppRuntime.cachedObjectA and flattens its accounts, merchants and
 * billers into parallel string lists that are indexed by the same position. Pressing next
 * validates the form, copies it into the request fields and calls sendTelephoneAction2.
 * notifySuccess then moves step to 2 and shows a confirmation. The PIN entered there goes out with
 * sendTelephoneAction3, and a code-3 reply moves step to 3 and opens the receipt screen.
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
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payload;
import app.model.Payment;
import app.payment.response.MtkResponse;
import app.payment.response.TermsText;
import app.payment.response.TransferEntryResponse;
import app.payment.response.TransferResponse2;
import app.dialog.DialogHelper;
import app.progress.ProgressHelper;
import app.log.DebugLog;
import app.service.TimerManager;
import app.util.CodeUtils;
import app.input.InputFilterHelper;
import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

/**
 * Activity untuk menangani pembayaran telepon.
 */
public class AcPaymentTelephone extends BaseNavActivity implements AdapterView.OnItemClickListener {

    private Button btnSourceAccount;

    private Button btnOption;
    /**
     * Holds the two mode labels from the resource array; index 0 is manual input and index 1 is
     * the saved biller list, matching the values of mode.
     */
    private String[] optionLabels;

    private LinearLayout llInputOption;
    private TextView tvInputCustNo;
    private EditText etInputCustNo;
    private TextView tvInputMerchant;
    private Button btnInputMerchant;
    /**
     * Merchant entries for mode 0; every list below up to maxLengths holds one value per entry at
     * the same index, so merchantIndex picks from all of them together.
     */
    private ArrayList<MailMessage> merchants;
    private ArrayList<String> merchantNames;
    private ArrayList<String> merchantCodes;
    /**
     * Length limits kept as strings and only turned into numbers by Integer.parseInt when a
     * merchant is chosen; a non-numeric value would throw at that point.
     */
    private ArrayList<String> minLengths;
    private ArrayList<String> maxLengths;

    private ArrayList<String> merchantTypes;
    private ArrayList<String> merchantCategories;
    private ArrayList<String> merchantIds;

    private ToggleButton saveAliasToggle;
    private EditText etAlias;

    private LinearLayout llDaftarPembayaran;
    private Button btnDaftarPembayaran;
    /**
     * Saved billers for mode 1; the biller lists below are filled in the same order, so
     * billerIndex selects one biller across all of them.
     */
    private ArrayList<Payment> billers;
    private ArrayList<String> billerCustomerIds;
    private ArrayList<String> billerCodes;
    private ArrayList<String> billerProductCodes;
    private ArrayList<String> billerProductNames;
    private ArrayList<String> billerAmounts;
    private ArrayList<String> billerTypes;
    private ArrayList<String> billerNames;
    /**
     * Display text for the biller picker, built as customer number plus " - " plus nickname, for
     * example "0812 - Home".
     */
    private ArrayList<String> billerLabels;

	private Button btnNext;

    /**
     * Reply to the first request (code 2); its message is shown in the confirmation, and its payee
     * fields are sent back with the PIN.
     */
    private TransferResponse2 paymentResult;
    private TermsText receipt;
    /**
     * Flow position: 1 after initData, 2 once the confirmation data has arrived, 3 once the
     * receipt has arrived; dialog and session handlers use it to decide which dialog to show
     * again.
     */
    private int step;

    /**
     * Entry data taken from AppRuntime.cachedObjectA; it stays null when the cache holds another
     * type, and the load methods are then skipped.
     */
    private TransferEntryResponse dataSource;
    private ArrayList<FromAccount> sourceAccounts;
    private ArrayList<String> sourceAccountNumbers;
    private ArrayList<String> sourceNames;
    private ArrayList<String> sourceTypes;

    /**
     * 0 means manual number input and 1 means saved biller list; only setMode changes it, and
     * readFormValues and validateInput branch on it.
     */
    private int mode = 0;
    private int merchantIndex = 0;
    private int billerIndex = 0;
    /**
     * Stored as 1 or 0 by aliasCheckListener, and read by validateInput and readFormValues.
     */
    private int saveAliasChecked = 0;

    /**
     * Limits for the customer number length, taken from the chosen merchant; both stay 0 until a
     * merchant is applied, and with 0 and 0 only an empty number passes validation.
     */
    private int minLength = 0;
    private int maxLength = 0;

    /**
     * Session keyword from the entry data, passed as the first argument of every socket request on
     * this screen.
     */
    private String sessionId;
    private String sourceAccountNumber;
    private String merchantName;
    private String merchantCode;
    private String customerNo;
    private String saveAliasFlag;
    private String alias;
    /**
     * Filled from the text of an mtkAlias reply in notifySuccess.
     */
    private String token;

    /**
     * Copies the current selection into the request fields that sendTelephoneAction2 and, later,
     * sendTelephoneAction3 send, so it must run before the first request; the values then stay
     * fixed through the confirmation.
     */
    private void readFormValues() {
        sourceAccountNumber = btnSourceAccount.getText().toString();
        if (mode == 0) {
            customerNo = etInputCustNo.getText().toString();
            alias = etAlias.getText().toString();

            // merchantIndex starts at 0, so the first merchant is sent when the user never opens
            // the picker.
            merchantCode = merchantCodes.get(merchantIndex);
            merchantName = merchantNames.get(merchantIndex);

            if (saveAliasChecked == 1) {
                saveAliasFlag = "1";
            } else {
                saveAliasFlag = "0";
            }
        } else {
            // In list mode the customer number and alias come from the chosen biller's custNo and
            // nickname.
            customerNo = billerCodes.get(billerIndex);
            alias = billerCustomerIds.get(billerIndex);

            // billerProductNames holds each biller's service provider code and billerProductCodes
            // its provider name, so merchantCode gets the code and merchantName the name, the same
            // as in mode 0.
            merchantCode = billerProductNames.get(billerIndex);
            merchantName = billerProductCodes.get(billerIndex);

            // Saving an alias is never requested for a biller that is already saved.
            saveAliasFlag = "0";
        }
    }

    /**
     * Builds the account number, name and type lists in the order of the payee-name accounts; when
     * that list is null all three stay null.
     */
    private void loadSourceAccounts() {
        sourceAccounts = dataSource.getPayeeName();
        if (sourceAccounts != null) {
            sourceAccountNumbers = new ArrayList<String>();
            sourceNames = new ArrayList<String>();
            sourceTypes = new ArrayList<String>();

            FromAccount sourceAccount;
            final int size = sourceAccounts.size();
            for (int i = 0; i < size; i++) {
                sourceAccount = sourceAccounts.get(i);
                sourceAccountNumbers.add(sourceAccount.getAccountNumber());
                sourceNames.add(sourceAccount.getName());
                sourceTypes.add(sourceAccount.getType());
            }
        }
    }

    /**
     * Splits each merchant entry into name, code, min and max length, type, category and id lists,
     * reading them through the getters named below; a null list leaves the name list null, and
     * initListeners then skips merchant defaults.
     */
    private void loadMerchants() {
        merchants = dataSource.getCurrency();
        if (merchants != null) {
            merchantNames = new ArrayList<String>();
            merchantCodes = new ArrayList<String>();

            minLengths = new ArrayList<String>();
            maxLengths = new ArrayList<String>();

            merchantTypes = new ArrayList<String>();
            merchantCategories = new ArrayList<String>();
            merchantIds = new ArrayList<String>();

            // One add per list for each entry keeps the seven lists the same length and aligned by
            // index.
            for (MailMessage merchant : merchants) {
                merchantNames.add(merchant.getMailId());
                merchantCodes.add(merchant.getSubject());

                minLengths.add(merchant.getSender());
                maxLengths.add(merchant.getReceiver());

                merchantTypes.add(merchant.getSentAt());
                merchantCategories.add(merchant.getFooter());
                merchantIds.add(merchant.getHeader());
            }
        }
    }

    /**
     * Fills the biller lists and the combined label list from the payee entries; a null payee list
     * leaves them null, which also hides the mode picker in onClick.
     */
    private void loadBillers() {
        billers = dataSource.getPayees();
        if (billers != null) {
            billerCodes = new ArrayList<String>();
            billerProductCodes = new ArrayList<String>();
            billerProductNames = new ArrayList<String>();
            billerAmounts = new ArrayList<String>();
            billerTypes = new ArrayList<String>();
            billerNames = new ArrayList<String>();

            billerCustomerIds = new ArrayList<String>();
            billerLabels = new ArrayList<String>();

            for (Payment biller : billers) {
                billerCustomerIds.add(biller.getNickName());
                billerCodes.add(biller.getCustNo());
                
                billerProductCodes.add(biller.getServiceProviderName());
                billerProductNames.add(biller.getServiceProviderCode());

                billerAmounts.add(biller.getMinAmount());
                billerTypes.add(biller.getMaxAmount());
                billerNames.add(biller.getHostToHost());
                billerLabels.add(biller.getCustNo() + " - " + biller.getNickName());
            }
        }
    }

    /**
     * Only mode 0 is checked; a saved biller is always accepted. Errors go to dialog 4099, which
     * onDialogAction just dismisses.
     */
    private boolean validateInput() {
        if (mode == 0) { // cek input field
            String errorMsg = getString(R.string.e_paytel_custno_out_boundary);
            errorMsg = errorMsg.replace("#MINLEN#", minLength + "");
            errorMsg = errorMsg.replace("#MAXLEN#", maxLength + "");

            // special message when minLength == maxLength
            if (minLength == maxLength) {
                errorMsg = getString(R.string.e_paytel_custno_out_boundary_1);
                errorMsg = errorMsg.replace("#MAXLEN#", maxLength + "");
            }

            // Checks the inclusive range. With limits 10 and 13, a 9-digit number fails and
            // numbers of 10 to 13 digits pass.
            int len = etInputCustNo.getText().length();
            if (len < minLength || len > maxLength) {
                String title = getString(R.string.back);
                DialogHelper.showOneButtonDialog(this, 4099, "Error", errorMsg, title, this);
                return false;
            }

            // An alias is required only when saving it was requested.
            if (saveAliasChecked == 1 && etAlias.getText().toString().equals("")) {
                errorMsg = getString(R.string.e_paytel_alias_empty);
                String title = getString(R.string.back);
                DialogHelper.showOneButtonDialog(this, 4099, "Error", errorMsg, title, this);
                return false;
            }
        }
        return true;
    }

    /**
     * Any value other than 0 selects list mode, and only the panel for the chosen mode is left
     * visible.
     */
    private void setMode(int selected) {
        if (selected == 0) {
            mode = 0;
            btnOption.setText(optionLabels[0]);
            llInputOption.setVisibility(View.VISIBLE);
            llDaftarPembayaran.setVisibility(View.GONE);
        } else {
            mode = 1;
            btnOption.setText(optionLabels[1]);
            llInputOption.setVisibility(View.GONE);
            llDaftarPembayaran.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes dialog button actions by dialog id: 4099 is the error dialog, 4103 the confirmation,
     * 4104 the receipt, and 4102 and 4112 redisplay the dialog that fits the current step.
     */
    @Override
    public void onDialogAction(int dialogId, Object msg) {
        if (dialogId == 4099) {
            DialogHelper.dismissDialogs();

        } else if (dialogId == 4104) {
            // Closing the receipt dialog ends the whole payment flow.
            DialogHelper.dismissDialogs();
            finishCurrentFlow();

        } else if (dialogId == 4102) {
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_telepon), paymentResult.getMessage(), getString(R.string.batal), getString(R.string.send), this);

        } else if (dialogId == 4112) {
            // At step 2 the confirmation is shown again, and at step 3 the receipt; at step 1 the
            // event falls through to the base class.
            if (step == 2) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_telepon), paymentResult.getMessage(), getString(R.string.batal), getString(R.string.send), this);

            } else if (step == 3) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pembayaran_telepon), receipt.getText(), getString(R.string.ok), this);
            } else {
                super.onDialogAction(dialogId, msg);
            }

        } else if (dialogId == 4103) {
            // On the confirmation this action shows progress and requests a token with
            // sendMtkAction1; the reply arrives in notifySuccess under the mtkAlias tag.
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.sendMtkAction1(sessionId);

        } else {
            super.onDialogAction(dialogId, msg);
        }
    }

    /**
     * Handles the PIN submitted from confirmation 4103 and a reconnect event 4105, which restarts
     * the socket and redisplays the dialog for the current step.
     */
    @Override
    public void onSessionEvent(int event, Object extra) {
        // extra carries the PIN string; a null extra does nothing and leaves the confirmation as
        // it is.
        if (event == 4103) {
            if (extra != null) {
                String token = "";
                String pin = (String) extra;

                DialogHelper.dismissDialogs();
                // When checkConnectionState reports false, the confirmation is already closed and
                // nothing is sent.
                if (checkConnectionState() == false) {
                    return;
                }
                ProgressHelper.show(this, "Loading", this);

                // PIN and token are separated by ":!:"
                if (pin.contains(":!:")) {
                    // For example, "1234:!:abcd" gives pin "1234" and token "abcd"; without the
                    // separator the whole string is the PIN and the token stays empty.
                    String[] parts = CodeUtils.splitString(pin, ":!:");
                    pin = parts[0];
                    token = parts[1];

                    AppRuntime.socketClient.sendTelephoneAction3(sessionId, sourceAccountNumber, merchantName, merchantCode, customerNo, saveAliasFlag, alias, pin, token, paymentResult.getPayees(), paymentResult.getPayeeName(), paymentResult.getCurrency());
                } else {
                    // The same request as above, but with an empty token.
                    AppRuntime.socketClient.sendTelephoneAction3(sessionId, sourceAccountNumber, merchantName, merchantCode, customerNo, saveAliasFlag, alias, pin, token, paymentResult.getPayees(), paymentResult.getPayeeName(), paymentResult.getCurrency());
                }
            }

        } else if (event == 4105 && (step == 2 || step == 3)) {
            // Event 4105 is handled only at step 2 or 3; at step 1 it goes to the base class.
            if (step == 2) {
                DialogHelper.dismissDialogs();

                // The indicator and the socket are restarted before the confirmation is shown
                // again, so that the PIN can be sent over the new connection.
                TimerManager.startIndicator();
                AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);

                DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pembayaran_telepon), paymentResult.getMessage(), getString(R.string.batal), getString(R.string.send), this);

            } else if (step == 3) {
                DialogHelper.dismissDialogs();

                TimerManager.startIndicator();
                AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);

                DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pembayaran_telepon), receipt.getText(), getString(R.string.ok), this);
            }

        } else {
            super.onSessionEvent(event, extra);
        }
    }

    /**
     * Handles socket replies. The UI work is posted through postToHandler instead of running in
     * the caller, and the reply tag selects between the payment reply and the token reply.
     */
    @Override
    public void notifySuccess(final Payload payload, Object extra) {
        super.notifySuccess(payload, extra);
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (payload.getTag().equals(PaymentSocketThread.pteKeyword)) {
                    ProgressHelper.dismiss();

                    // Code 2 carries the confirmation text and payee data; code 3 carries the
                    // receipt. Any other code only closes the progress indicator.
                    if (payload.getCode() == 2) {
                        step = 2;

                        paymentResult = (TransferResponse2) payload;
                        DebugLog.info(paymentResult.getMessage());
                        DialogHelper
                                .showConfirmation(AcPaymentTelephone.this, 4103, getString(R.string.title_pembayaran_telepon), paymentResult.getMessage(), getString(R.string.batal), getString(R.string.send), AcPaymentTelephone.this);

                    } else if (payload.getCode() == 3) {
                        step = 3;

                        receipt = (TermsText) payload;
                        // Replaces the cached entry data with the receipt, which the receipt
                        // screen opened below can then read.
                        AppRuntime.cachedObjectA = receipt;

                        launchIntent = new Intent(AcPaymentTelephone.this, AcShareResi.class);
                        launchIntent.putExtra("description", receipt.getText());
                        startActivity(launchIntent);
                    }
                } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPaymentTelephone.this, AcPaymentTelephone.this.getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse response = (MtkResponse) payload;
                    // Keeps the returned text as the token after telling the user that it arrived.
                    token = response.getText();
                }
            }
        });
    }

    /**
     * Dismissing the confirmation, for example by cancelling it, ends the flow instead of
     * returning to the form.
     */
    @Override
    public void onDialogDismiss(int dialogId, Object msg) {
        if (dialogId == 4103) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else {
            super.onDialogDismiss(dialogId, msg);
        }
    }

    /**
     * Each picker opens only when there is more than one choice; with a single choice the default
     * set in initListeners stays. List ids are strings that onItemClick matches.
     */
    @Override
    public void onClick(View v) {
        /* Rapid Click check */
        if (BaseActivity.isRapidClick()) {
            return;
        }

        if (btnSourceAccount == v) {
            if (sourceAccountNumbers.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", sourceAccountNumbers, this);
            }
        } else if (btnOption == v) { // select pembayaran mode
            // The mode picker opens only when saved billers were loaded, so without them the
            // screen stays in mode 0.
            if (billers != null) {
                DialogHelper.showListDialog(this, "0x1002", optionLabels, this);
            }
        } else if (btnInputMerchant == v) { // select merchant input one
            if (merchants.size() > 1) {
                DialogHelper.showListDialog(this, "0x1003", merchantNames, this);
            }
        } else if (btnDaftarPembayaran == v) { // select bill payment list input two
            if (billers.size() > 1) {
                DialogHelper.showListDialog(this, "0x1004", billerLabels, this);
            }
        } else if (btnNext == v) {
            if (validateInput()) {
                if (checkConnectionState() == false) {
                    return;
                }
                // Without a socket client this click only starts a connection, and nothing is sent
                // until next is pressed again.
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    readFormValues();
                    AppRuntime.socketClient.sendTelephoneAction2(sessionId, sourceAccountNumber, merchantName, merchantCode, customerNo, saveAliasFlag, alias);
                } else {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                }
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * setupActivity inflates the shared form layout; the rest of the setup is done by the init
     * methods of this class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_pembayaran_form);
    }

    /**
     * The list tag tells which picker produced the click; untagged lists are ignored. Each
     * position indexes the same list that was shown in that picker.
     */
    @Override
    public void onItemClick(AdapterView<?> listView, View row, int position, long id) {
        if (listView.getTag() == null) {
            return;
        }

        // dismiss dialog
        DialogHelper.dismissDialogs();

        // handle custom action in this activity
        String listId = (String) listView.getTag();
        if (listId.equals("0x1001")) {
            btnSourceAccount.setText(sourceAccountNumbers.get(position));

        } else if (listId.equals("0x1002")) { // select pembayaran mode
            btnOption.setText(optionLabels[position]);
            setMode(position);

        } else if (listId.equals("0x1003")) {
            merchantIndex = position; // set list selection

            // A new merchant brings new length limits, and the input's max length is set to match,
            // so the field cannot hold more digits than validation allows.
            minLength = Integer.parseInt(minLengths.get(merchantIndex));
            maxLength = Integer.parseInt(maxLengths.get(merchantIndex));
            InputFilterHelper.InputFilters.setMaxLength(etInputCustNo, maxLength);

            btnInputMerchant.setText(merchantNames.get(merchantIndex)); // set list label

        } else if (listId.equals("0x1004")) { // select bill payment list input two
            billerIndex = position; // set list selection
            btnDaftarPembayaran.setText(billerLabels.get(billerIndex)); // set list label
        }
    }

    /**
     * Binds the views and listeners. The customer number accepts only digits, and the alias
     * accepts up to 15 letters and digits.
     */
    @Override
    public void initViews() {
        btnSourceAccount = (Button) findViewById(R.id.btn_rek_sumber);

        btnOption = (Button) findViewById(R.id.btn_pilih_opsi);

        llInputOption = (LinearLayout) findViewById(R.id.ll_input_option);
        tvInputCustNo = (TextView) findViewById(R.id.tv_input_cust_no);
        etInputCustNo = (EditText) findViewById(R.id.et_input_cust_no);
        tvInputMerchant = (TextView) findViewById(R.id.tv_input_merchant);
        btnInputMerchant = (Button) findViewById(R.id.btn_input_merchant);

        saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
        etAlias = (EditText) findViewById(R.id.et_alias);

        llDaftarPembayaran = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran);
        btnDaftarPembayaran = (Button) findViewById(R.id.btn_daftar_pembayaran);

        btnNext = (Button) findViewById(R.id.next);

        etInputCustNo.setKeyListener(InputFilterHelper.InputFilters.getNumericKeyListener());
        InputFilterHelper.InputFilters.setMaxLength(etAlias, 15);
        etAlias.setKeyListener(InputFilterHelper.InputFilters.getAlphaNumericKeyListener());

        btnSourceAccount.setOnClickListener(this);

        btnOption.setOnClickListener(this);

        btnInputMerchant.setOnClickListener(this);
        // The toggle state is kept in saveAliasChecked by aliasCheckListener instead of being read
        // when next is pressed.
        saveAliasToggle.setOnCheckedChangeListener(aliasCheckListener);
        btnDaftarPembayaran.setOnClickListener(this);

        btnNext.setOnClickListener(this);
    }

    /**
     * Shows the first entry of each loaded list as its default selection, which matches the index
     * fields starting at 0; a list left null by initData is skipped.
     */
    @Override
    public void initListeners() {
        tvInputCustNo.setText("Nomor Telepon/HP:");
        tvInputMerchant.setText(R.string.penerima_pembayaran);

        if (sourceAccountNumbers != null) {
            btnSourceAccount.setText(sourceAccountNumbers.get(0));
        }
        if (optionLabels != null) {
            btnOption.setText(optionLabels[0]);
        }
        // The limits are read from the first merchant here, so validation works even when the user
        // never opens the merchant picker.
        if (merchantNames != null) {
            minLength = Integer.parseInt(minLengths.get(0));
            maxLength = Integer.parseInt(maxLengths.get(0));
            InputFilterHelper.InputFilters.setMaxLength(etInputCustNo, maxLength);
            btnInputMerchant.setText(merchantNames.get(0));
        }
        if (billerCodes != null) {
            btnDaftarPembayaran.setText(billerLabels.get(0));
        }
    }

    /**
     * Resets the flow to step 1 and loads the lists only when the cached object is a
     * TransferEntryResponse; otherwise every list stays null.
     */
    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pembayaran_telepon));

        step = 1;

        optionLabels = getResources().getStringArray(R.array.ary_pilih_opsi_pembayaran_telpon);

        // get cached Object
        Object cached = AppRuntime.cachedObjectA;
        if (cached != null && cached instanceof TransferEntryResponse) {
            dataSource = (TransferEntryResponse) cached;

            // The keyword stored here identifies this payment in every request the screen sends.
            sessionId = dataSource.getKeyword();

            loadSourceAccounts();
            loadMerchants();
            loadBillers();
        }
    }

    /* Listeners */
    public CompoundButton.OnCheckedChangeListener aliasCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Maps the toggle to 1 or 0 so that validateInput requires an alias and readFormValues
            // sends "1" only while the toggle is on.
            saveAliasChecked = (isChecked) ? 1 : 0;
        }
    };
}
