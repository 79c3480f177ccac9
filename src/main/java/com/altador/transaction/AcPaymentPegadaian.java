/*
 * Runs a bill-payment screen with two ways to enter a bill: type a new customer number for a
 * chosen merchant (mode 0), or pick a saved bill entry (mode 1). initData reads a
 * BillInquiryResponse2 cached in AppRuntime.cachedObjectA and flattens its accounts, merchants and
 * saved bills into parallel string lists, which the list dialogs and readFormValues then index.
 * Pressing next validates the form, copies it into the request fields and sends an inquiry over
 * AppRuntime.socketClient. notifySuccess shows the confirmation for a code 2 reply; the PIN from
 * that dialog arrives in onSessionEvent and sends the payment with the same fields. A code 3 reply
 * opens AcShareResi.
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
import com.altador.BaseNavActivity;
import com.altador.ClickGuard;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.filter.InputFilters;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Payload;
import app.payment.response.BillInquiryResponse2;
import app.payment.response.MtkResponse;
import app.payment.response.PostpaidResponse;
import app.payment.response.PostpaidResponseV2;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;

/**
 * Activity that is also the click listener for its four list dialogs; every dialog result comes
 * back through onItemClick, onDialogAction, onSessionEvent or onDialogDismiss.
 */
public class AcPaymentPegadaian
        extends BaseNavActivity
        implements AdapterView.OnItemClickListener {

    // 0 = new input, 1 = saved payment list
    private int mode;

    /**
     * Set only by the merchant dialog. In readFormValues it indexes merchantCodes, merchantLabels and
     * merchantFeeFlags, not the account lists.
     */
    private int selectedAccountIndex;
    /**
     * Index into the product* lists chosen in the saved-bill dialog; stays 0 until the user picks,
     * so readFormValues in mode 1 uses the first saved bill by default.
     */
    private int selectedProductIndex;

    /**
     * 1 while the save-alias toggle is checked, else 0. readFormValues turns it into the "1"/"0"
     * string sent with the inquiry.
     */
    private int saveAliasFlag;

    /**
     * Screen title, read in initData and reused as the heading of every confirmation dialog.
     */
    private String title;

    /**
     * Taken from the cached inquiry's message code and sent with the inquiry, the payment and the
     * token request alike.
     */
    private String billerId;
    private String sourceAccount;
    /**
     * Request fields below are filled only by readFormValues when next is pressed, and
     * payPegadaian in onSessionEvent resends the same values, so the payment matches what was
     * inquired even if the form changes afterwards.
     */
    private String merchantCode;
    private String merchantName;
    private String customerNo;
    private String saveAliasValue;
    private String aliasName;
    private String nominal;
    /**
     * Set from the text of a token reply in notifySuccess.
     */
    private String aliasToken;

    /**
     * Source accounts from the cached inquiry; null when the inquiry carried none, in which case
     * the account dialog never opens.
     */
    private ArrayList<FromAccount> accountList;

    /**
     * Three lists kept in step with accountList, one entry per account at the same index.
     */
    private ArrayList<String> accountNumbers;
    private ArrayList<String> accountNames;
    private ArrayList<String> accountTypes;

    /**
     * Merchant entries and three lists built from them at matching indexes: merchantCodes holds
     * what the merchant button and dialog show, merchantLabels the name sent as merchantName,
     * merchantFeeFlags whether an amount is asked for ("0" means none).
     */
    private ArrayList<BillInquiryResponse2.ProviderEntry> merchantList;
    private ArrayList<String> merchantCodes;
    private ArrayList<String> merchantLabels;
    private ArrayList<String> merchantFeeFlags;

    /**
     * Saved bill entries; the six lists below share its indexes, so one selectedProductIndex reads
     * code, name, amount and merchant of the same bill.
     */
    private ArrayList<BillInquiryResponse2.BillEntry> productList;
    private ArrayList<String> productLabels;
    private ArrayList<String> productSubLabels;
    private ArrayList<String> productNominals;
    private ArrayList<String> productCodes;
    private ArrayList<String> productNames;
    /**
     * Dialog and button text for each saved bill, built as customer number, " - ", alias name.
     */
    private ArrayList<String> productDisplayNames;

    private LinearLayout field1Layout;
    private LinearLayout field2Layout;

    private LinearLayout optionLayout;
    private LinearLayout productLayout;
    private LinearLayout saveListLayout;
    private LinearLayout nominalLayout;

    private TextView custNoLabel;
    private TextView merchantLabel;
    private TextView field1Label;
    private TextView field2Label;
    private TextView saveAliasLabel;
    private TextView productLabel;
    private TextView saveListLabel;
    private TextView nominalLabel;

    private EditText custNoInput;
    private EditText field1Input;
    private EditText field2Input;
    private EditText aliasInput;
    private EditText nominalInput;

    private Button sourceAccountButton;
    private Button optionButton;
    private Button merchantButton;
    private Button productButton;
    private Button saveListButton;
    private Button nextButton;

    private ToggleButton saveAliasToggle;

    /**
     * Set only when cachedObjectA holds a BillInquiryResponse2; when it does not, none of the
     * lists are built and they stay null.
     */
    private BillInquiryResponse2 billInquiry;

    /**
     * Code 2 reply used for the PIN confirmation text; paymentResponseV2 holds the code 3 reply
     * used for the final message.
     */
    private PostpaidResponse paymentResponse;
    private PostpaidResponseV2 paymentResponseV2;

    /**
     * Labels of the mode dialog from a string array resource; position 0 is mode 0 and any other
     * position switches to mode 1.
     */
    private String[] optionLabels;

    // step of the last payment response (2 = confirmation, 3 = receipt)
    private int responseStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout inflation and the initViews/initData/initListeners calls are left to the base
        // activity's setupActivity.
        super.setupActivity(savedInstanceState, R.layout.l_pembayaran_form);
    }

    /**
     * Copies the form into the request fields for one of the two modes; must run after
     * validateInput, which guarantees a merchant was chosen in mode 0 so selectedAccountIndex
     * points at a real merchant.
     */
    private void readFormValues() {
        sourceAccount = sourceAccountButton.getText().toString();

        // Mode 0 takes the customer number from field 1 and the merchant from the merchant
        // dialog's pick.
        if (mode == 0) {
            customerNo = field1Input.getText().toString();
            aliasName = aliasInput.getText().toString();

            merchantCode = merchantCodes.get(selectedAccountIndex);
            merchantName = merchantLabels.get(selectedAccountIndex);

            // A fee flag of "0" means the merchant takes no typed amount, so "0" is sent even if
            // field 2 still holds digits from an earlier merchant.
            if (merchantFeeFlags.get(selectedAccountIndex).equals("0")) {
                nominal = "0";
            } else {
                nominal = field2Input.getText().toString();
            }

            // Turns the toggle state into the string sent to the server: checked gives "1",
            // unchecked "0".
            if (saveAliasFlag == 1) {
                saveAliasValue = "1";
            } else {
                saveAliasValue = "0";
            }
        } else {
            // Mode 1 takes everything from the saved bill at selectedProductIndex; productLabels
            // carries the merchant code and productSubLabels the merchant name.
            customerNo = productCodes.get(selectedProductIndex);
            aliasName = productNames.get(selectedProductIndex);

            merchantCode = productLabels.get(selectedProductIndex);
            merchantName = productSubLabels.get(selectedProductIndex);

            nominal = productNominals.get(selectedProductIndex);

            // A saved bill is never saved again, so the save-alias flag is always "0" here.
            saveAliasValue = "0";

            // A saved amount of "0" is sent as "0"; any other saved amount is replaced by what the
            // user typed in the nominal field.
            if (productNominals.get(selectedProductIndex).equals("0")) {
                nominal = "0";
            } else {
                nominal = nominalInput.getText().toString();
            }
        }

    }

    /**
     * Routes taps on the form's buttons; anything not matched here goes to the base activity.
     */
    @Override
    public void onClick(View v) {

        // Drops a tap that follows the previous one too closely, so one press cannot open two
        // dialogs or send two inquiries.
        if (ClickGuard.isRapidClick()) {
            return;
        }

        // The account dialog opens only when there is more than one account to choose from; with
        // one, the button keeps the default set in initListeners.
        if (sourceAccountButton == v) {
            if (accountList != null && accountList.size() > 1) {
                DialogHelper.showListDialog(this, R0x1001, accountNumbers, this);
            }
        } else if (optionButton == v) {
            // The mode dialog is offered only when the inquiry had a saved bill list.
            if (productList != null) {
                DialogHelper.showListDialog(this, R0x1002, optionLabels, this);
            }
        } else if (merchantButton == v) {
            // Opens the merchant list only when there are two or more merchants.
            if (merchantList != null && merchantList.size() > 1) {
                DialogHelper.showListDialog(this, R0x1003, merchantCodes, this);
            }
        } else if (productButton == v) {
            if (productList.size() > 1) {
                DialogHelper.showListDialog(this, R0x1004, productDisplayNames, this);
            }
        } else if (nextButton == v) {

            // Validation shows its own error dialog, so a false result just stops here.
            if (!validateInput()) {
                return;
            }

            if (!checkConnectionState()) {
                return;
            }

            // With no live socket the inquiry is not sent; a reconnect is started instead and the
            // user has to press next again.
            if (AppRuntime.socketClient != null) {
                ProgressHelper.show(this, "Loading", this);

                // Fields are read only after the progress dialog is up and right before the
                // request, so the inquiry carries the form as it is at this moment.
                readFormValues();

                AppRuntime.socketClient.requestPegadaianInquiry(billerId, sourceAccount, merchantCode, merchantName, customerNo, nominal, saveAliasValue, aliasName);
            } else {
                AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
            }
        } else {
            super.onClick(v);
        }

    }

    /**
     * Handles a pick in any of the four list dialogs; the list view's tag tells which dialog it
     * came from and arg2 is the chosen position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {

        // Taps on a list without a tag are ignored and leave the dialogs open.
        if (parent.getTag() != null) {

            DialogHelper.dismissDialogs();

            String dialogKey = (String) parent.getTag();

            if (dialogKey.equals(R0x1001)) {
                sourceAccountButton.setText(accountNumbers.get(arg2));
            } else if (dialogKey.equals(R0x1002)) {
                optionButton.setText(optionLabels[arg2]);

                // Position 0 turns on new-input mode, any other position the saved-list mode.
                setTransactionMode(arg2);
            } else if (dialogKey.equals(R0x1003)) {
                // The merchant pick is stored in selectedAccountIndex, which readFormValues uses
                // for the merchant lists.
                selectedAccountIndex = arg2;
                merchantButton.setText(merchantCodes.get(arg2));

                // Shows or hides the amount field by the chosen text: shown for "Pilih Salah
                // Satu", "KCA Cicil" and "Tabungan Emas", hidden for "KCA Perpanjangan", "KCA
                // Pelunasan" and "Angsuran Mikro"; any other text leaves the current visibility as
                // it was.
                if (merchantButton.getText().toString().equals("Pilih Salah Satu")) {
                    field2Layout.setVisibility(View.VISIBLE);
                } else if (merchantButton.getText().toString().equals("KCA Perpanjangan")) {
                    field2Layout.setVisibility(View.GONE);
                } else if (merchantButton.getText().toString().equals("KCA Cicil")) {
                    field2Layout.setVisibility(View.VISIBLE);
                } else if (merchantButton.getText().toString().equals("KCA Pelunasan") || merchantButton.getText().toString().equals("Angsuran Mikro")) {
                    field2Layout.setVisibility(View.GONE);
                } else if (merchantButton.getText().toString().equals("Tabungan Emas")) {
                    field2Layout.setVisibility(View.VISIBLE);
                }


            } else if (dialogKey.equals(R0x1004)) {
                // Picking a saved bill fills the disabled saveListButton with that bill's merchant
                // code, which then decides whether the nominal field is shown.
                selectedProductIndex = arg2;
                productButton.setText(productDisplayNames.get(arg2));
                // validateInput and setTransactionMode also read this button's text, so it must
                // stay in step with selectedProductIndex.
                saveListButton.setText(productLabels.get(selectedProductIndex));

                // Same rule as the merchant dialog: the amount field is shown for "KCA Cicil" and
                // "Tabungan Emas" and hidden for "KCA Perpanjangan", "KCA Pelunasan" and "Angsuran
                // Mikro".
                if (saveListButton.getText().toString().equals("KCA Perpanjangan")) {
                    nominalLayout.setVisibility(View.GONE);
                } else if (saveListButton.getText().toString().equals("KCA Cicil")) {
                    nominalLayout.setVisibility(View.VISIBLE);
                } else if (saveListButton.getText().toString().equals("KCA Pelunasan") || saveListButton.getText().toString().equals("Angsuran Mikro")) {
                    nominalLayout.setVisibility(View.GONE);
                } else if (saveListButton.getText().toString().equals("Tabungan Emas")) {
                    nominalLayout.setVisibility(View.VISIBLE);
                }

            }

        }

    }

    /**
     * Binds the form's views and listeners; the fields set here are used by every other method.
     */
    @Override
    public void initViews() {
        sourceAccountButton = (Button) findViewById(R.id.btn_rek_sumber);

        optionButton = (Button) findViewById(R.id.btn_pilih_opsi);

        optionLayout = (LinearLayout) findViewById(R.id.ll_input_option);

        custNoLabel = (TextView) findViewById(R.id.tv_input_cust_no);
        // The separate customer-number row is always hidden; field 1 holds the customer number
        // instead.
        custNoLabel.setVisibility(View.GONE);
        custNoInput = (EditText) findViewById(R.id.et_input_cust_no);
        custNoInput.setVisibility(View.GONE);

        LinearLayout merchantLayout = (LinearLayout) findViewById(R.id.ll_merchant_input);
        merchantLabel = (TextView) findViewById(R.id.tv_input_merchant);
        merchantButton = (Button) findViewById(R.id.btn_input_merchant);

        field1Layout = (LinearLayout) findViewById(R.id.ll_input_field_1);
        field1Layout.setVisibility(View.VISIBLE);
        field1Label = (TextView) findViewById(R.id.tv_input_field_1);
        field1Input = (EditText) findViewById(R.id.et_input_field_1);

        field2Layout = (LinearLayout) findViewById(R.id.ll_input_field_2);
        field2Layout.setVisibility(View.VISIBLE);
        field2Label = (TextView) findViewById(R.id.tv_input_field_2);
        field2Input = (EditText) findViewById(R.id.et_input_field_2);

        saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
        saveAliasLabel = (TextView) findViewById(R.id.tv_savealias);
        aliasInput = (EditText) findViewById(R.id.et_alias);

        productLayout = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran);
        productLabel = (TextView) findViewById(R.id.tv_daftar_pembayaran);
        productButton = (Button) findViewById(R.id.btn_daftar_pembayaran);

        saveListLayout = (LinearLayout) findViewById(R.id.ll_savelistproduct);
        saveListLabel = (TextView) findViewById(R.id.tv_savelistproduct);
        saveListButton = (Button) findViewById(R.id.btn_savelistproduct);
        // This button only displays the saved bill's merchant code; it stays disabled in both
        // modes.
        saveListButton.setEnabled(false);

        nominalLayout = (LinearLayout) findViewById(R.id.ll_savelist_input_nominal);
        nominalLabel = (TextView) findViewById(R.id.tv_savelist_input_nominal);
        nominalInput = (EditText) findViewById(R.id.et_savelist_input_nominal);

        nextButton = (Button) findViewById(R.id.next);

        sourceAccountButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        merchantButton.setOnClickListener(this);
        productButton.setOnClickListener(this);
        saveListButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The toggle only updates saveAliasFlag; validateInput reads the toggle itself to require
        // an alias.
        saveAliasToggle.setOnCheckedChangeListener(saveAliasListener);

        // Customer number and both amount fields accept digits only.
        field1Input.setKeyListener(InputFilters.numericKeyListener());
        field2Input.setKeyListener(InputFilters.numericKeyListener());
        nominalInput.setKeyListener(InputFilters.numericKeyListener());

        // Caps input length: customer number 16, amount 12, alias 15, saved-bill amount 12
        // characters.
        InputFilters.setMaxLength(field1Input, 16);
        InputFilters.setMaxLength(field2Input, 12);
        InputFilters.setMaxLength(aliasInput, 15);
        InputFilters.setMaxLength(nominalInput, 12);
    }

    /**
     * Despite its name this sets label texts and default button texts; it relies on initData
     * having built the lists, and skips each default whose list is null.
     */
    @Override
    public void initListeners() {

        merchantLabel.setText(getString(R.string.pembayaran_pegadaian_label1));
        field1Label.setText(getString(R.string.pembayaran_pegadaian_label2));
        field2Label.setText(getString(R.string.pembayaran_pegadaian_label4));
        saveListLabel.setText(getString(R.string.pembayaran_pegadaian_label1));
        nominalLabel.setText(getString(R.string.pembayaran_pegadaian_label4));
        saveAliasLabel.setText(getString(R.string.pembayaran_pegadaian_label5));
        productLabel.setText(getString(R.string.pembayaran_pegadaian_label3));

        // Shows the first account as the default source; with an empty account list this get(0)
        // would throw.
        if (accountNumbers != null) {
            sourceAccountButton.setText(accountNumbers.get(0));
        }

        if (optionLabels != null) {
            optionButton.setText(optionLabels[0]);
        }

        // The merchant button starts on the pilih_salah_satu text, which validateInput treats as
        // no merchant chosen.
        if (merchantList != null) {
            merchantButton.setText(getString(R.string.pilih_salah_satu));
        }

        // Preselects the first saved bill, matching selectedProductIndex's default of 0.
        if (productList != null && !productList.isEmpty()) {
            productButton.setText(productDisplayNames.get(0));
            saveListButton.setText(productLabels.get(0));
        }

    }

    /**
     * Sets the screen id and title, then loads the lists from the cached inquiry result.
     */
    @Override
    public void initData() {
        setScreenId(4);

        title = getString(R.string.title_pembayaran_pegadaian);
        setNavBarTitle(getString(R.string.back), title);

        // 1 means no payment reply yet; notifySuccess moves it to 2 or 3.
        responseStep = 1;

        optionLabels = getResources().getStringArray(R.array.ary_pembayaran_pegadaian);

        // The inquiry result is handed over by the previous screen through this shared static
        // slot.
        Object obj = AppRuntime.cachedObjectA;

        // A missing object or one of another type leaves every list null; the null checks in
        // onClick and initListeners then keep dialogs and defaults from using them.
        if (obj != null && obj instanceof BillInquiryResponse2) {
            billInquiry = (BillInquiryResponse2) obj;

            // billerId must be set before any request, since all three socket calls send it.
            billerId = billInquiry.getMessageCode();

            loadAccounts();
            loadMerchants();
            loadProducts();
        }

    }

    /**
     * Copies number, name and type of each account into three lists at matching indexes; nothing
     * is built when the inquiry has no account list.
     */
    private void loadAccounts() {

        accountList = billInquiry.getFromAccountList();

        if (accountList != null) {
            accountNumbers = new ArrayList<String>();
            accountNames = new ArrayList<String>();
            accountTypes = new ArrayList<String>();

            int count = accountList.size();
            FromAccount fromAccount;

            for (int i = 0; i < count; i++) {
                fromAccount = accountList.get(i);

                accountNumbers.add(fromAccount.getAccountNumber());
                accountNames.add(fromAccount.getAccountName());
                accountTypes.add(fromAccount.getAccountType());
            }
        }
    }

    /**
     * Flattens the saved bills into parallel lists, one entry per bill in response order.
     */
    private void loadProducts() {

        productList = billInquiry.getBillList();

        if (productList != null) {
            productLabels = new ArrayList<String>();
            productSubLabels = new ArrayList<String>();
            productNominals = new ArrayList<String>();
            productCodes = new ArrayList<String>();
            productNames = new ArrayList<String>();
            productDisplayNames = new ArrayList<String>();

            int count = productList.size();
            BillInquiryResponse2.BillEntry product;

            for (int i = 0; i < count; i++) {
                product = productList.get(i);

                productLabels.add(product.getMerchantCode());
                productSubLabels.add(product.getMerchantName());
                productNominals.add(product.getNominal());
                productCodes.add(product.getCustomerNo());
                productNames.add(product.getAliasName());
                // Example: customer number "0123" with alias "Home" shows as "0123 - Home".
                productDisplayNames.add(product.getCustomerNo() + " - " + product.getAliasName());
            }
        }
    }

    /**
     * Flattens the merchant entries into merchantCodes, merchantLabels and merchantFeeFlags at
     * matching indexes.
     */
    private void loadMerchants() {

        merchantList = billInquiry.getProviderList();

        if (merchantList != null) {
            merchantCodes = new ArrayList<String>();
            merchantLabels = new ArrayList<String>();
            merchantFeeFlags = new ArrayList<String>();

            int count = merchantList.size();
            BillInquiryResponse2.ProviderEntry provider;

            for (int i = 0; i < count; i++) {
                provider = merchantList.get(i);

                merchantCodes.add(provider.getCode());
                merchantLabels.add(provider.getName());
                // readFormValues compares this flag with "0" to decide whether a typed amount is
                // sent.
                merchantFeeFlags.add(provider.getNominalFlag());
            }
        }
    }

    /**
     * Checks the form for the current mode, stopping at the first problem; returns true when
     * nothing is missing, otherwise shows one error dialog with id 4099 and returns false.
     */
    private boolean validateInput() {

        String message;

        if (mode == 0) {

            // In order for mode 0: merchant still unchosen, then empty customer number, then an
            // amount for merchants that need one, then an alias when saving is on.
            if (merchantButton.getText().toString().equalsIgnoreCase(getString(R.string.pilih_salah_satu))) {
                message = getString(R.string.e_pembayaran_pegadaian_2);
            } else if (field1Input.getText().toString().equals("")) {
                message = getString(R.string.e_pembayaran_pegadaian_1);
            } else if (merchantButton.getText().toString().equalsIgnoreCase("KCA Cicil")) {
                if (field2Input.getText().toString().equals("")) {
                    message = getString(R.string.e_pembayaran_pegadaian_3);
                } else if (saveAliasToggle.isChecked()) {
                    if (aliasInput.getText().toString().equals("")) {
                        message = getString(R.string.e_purgopay_alias_empty);
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }

            } else if (merchantButton.getText().toString().equalsIgnoreCase("Tabungan Emas")) {
                if (field2Input.getText().toString().equals("")) {
                    message = getString(R.string.e_pembayaran_pegadaian_3);
                } else if (saveAliasToggle.isChecked()) {
                    if (aliasInput.getText().toString().equals("")) {
                        message = getString(R.string.e_purgopay_alias_empty);
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            } else if (saveAliasToggle.isChecked()) {
                if (aliasInput.getText().toString().equals("")) {
                    message = getString(R.string.e_purgopay_alias_empty);
                } else {
                    return true;
                }

            } else {
                return true;
            }
        } else {

            // Mode 1 needs a typed amount only when the saved bill's merchant is "KCA Cicil" or
            // "Tabungan Emas"; every other saved bill passes.
            if (saveListButton.getText().toString().equalsIgnoreCase("KCA Cicil") ||
                    saveListButton.getText().toString().equalsIgnoreCase("Tabungan Emas")) {
                if (nominalInput.getText().toString().equals("")) {
                    message = getString(R.string.e_pembayaran_pegadaian_3);
                } else {
                    return true;
                }
            } else {
                return true;
            }

        }

        // Reached only when one of the checks set message; 4099 makes onDialogAction simply close
        // the dialog.
        DialogHelper.showOneButtonDialog(this, 4099,
                "Error", message, getString(R.string.back), this);

        return false;
    }

    /**
     * Switches the form between the two modes and shows the matching rows; 0 selects new input,
     * any other value selected saved list.
     */
    private void setTransactionMode(int transactionMode) {
        if (transactionMode == 0) {
            mode = 0;
            optionButton.setText(optionLabels[mode]);

            // Returning to new-input mode resets the merchant button to its unchosen text, so the
            // user must pick a merchant again before validation passes; selectedAccountIndex
            // itself keeps its old value.
            merchantButton.setText(R.string.pilih_salah_satu);
            optionLayout.setVisibility(View.VISIBLE);
            productLayout.setVisibility(View.GONE);
            saveListLayout.setVisibility(View.GONE);

            nominalLayout.setVisibility(View.GONE);

        } else {
            mode = 1;
            optionButton.setText(optionLabels[mode]);
            optionLayout.setVisibility(View.GONE);
            productLayout.setVisibility(View.VISIBLE);
            saveListLayout.setVisibility(View.VISIBLE);
            // The nominal row is shown first and then hidden again by the same merchant rules as
            // onItemClick, based on the saved bill now on saveListButton.
            saveListButton.setEnabled(false);

            nominalLayout.setVisibility(View.VISIBLE);

            if (saveListButton.getText().toString().equals("KCA Perpanjangan")) {
                nominalLayout.setVisibility(View.GONE);
            } else if (saveListButton.getText().toString().equals("KCA Cicil")) {
                nominalLayout.setVisibility(View.VISIBLE);
            } else if (saveListButton.getText().toString().equals("KCA Pelunasan") || saveListButton.getText().toString().equals("Angsuran Mikro")) {
                nominalLayout.setVisibility(View.GONE);
            } else if (saveListButton.getText().toString().equals("Tabungan Emas")) {
                nominalLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Tags of the four list dialogs (accounts, mode, merchants, saved bills), passed to
     * showListDialog and matched against the list's tag in onItemClick.
     */
    private static final String R0x1001 = "0x1001";
    private static final String R0x1002 = "0x1002";
    private static final String R0x1003 = "0x1003";
    private static final String R0x1004 = "0x1004";

    /**
     * Keeps saveAliasFlag in step with the toggle: checked gives 1, unchecked 0.
     */
    public CompoundButton.OnCheckedChangeListener saveAliasListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            saveAliasFlag = (isChecked == true ? 1 : 0);
        }

    };

    /**
     * Acts on dialog buttons by dialog id; ids not matched here go to the base activity.
     */
    @Override
    public void onDialogAction(int dialogId, Object obj) {
        // 4099 is the validation error dialog; 4104 is the final message and ends the flow.
        if (dialogId == 4099) {
            DialogHelper.dismissDialogs();
        } else if (dialogId == 4104) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else if (dialogId == 4102) {
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirmation(this, 4103,
                    title, paymentResponse.getDescription(), getString(R.string.batal), getString(R.string.send), this);
        } else if (dialogId == 4103) {

            // A 4103 action asks the server for a token for this biller; its reply arrives in
            // notifySuccess under the token tag.
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.requestMtoken(billerId);

        } else {

            // 4112 reopens whichever dialog matches the last reply: the PIN confirmation after
            // code 2, the final message after code 3; with responseStep 1 it falls through to the
            // base activity.
            if (dialogId == 4112) {
                if (responseStep == 2) {
                    DialogHelper.dismissDialogs();
                    DialogHelper.showConfirmation(this, 4103, title,
                            paymentResponse.getDescription(),
                            getString(R.string.batal),
                            getString(R.string.send),
                            this);
                    return;
                } else if (responseStep == 3) {
                    DialogHelper.dismissDialogs();
                    DialogHelper.showConfirmationNoPin(this, 4104,
                            title, paymentResponseV2.getDescription(), getString(R.string.ok), this);
                    return;
                }
            }

            super.onDialogAction(dialogId, obj);
        }
    }

    /**
     * Receives input from session dialogs; 4103 delivers the entered PIN, other ids may trigger a
     * reconnect.
     */
    @Override
    public void onSessionEvent(int dialogId, Object obj) {
        // A null PIN does nothing and leaves the confirmation open.
        if (dialogId == 4103) {

            if (obj != null) {
                String enteredPin = (String) obj;

                DialogHelper.dismissDialogs();

                // With the connection down the dialogs are already dismissed, so the payment is
                // dropped and the user has to start again.
                if (!checkConnectionState()) {
                    return;
                }

                ProgressHelper.show(this, "Loading", this);

                // the entry may carry two values separated by ":!:"
                if (enteredPin.contains(":!:")) {
                    String split[] = CodeUtils.splitString(enteredPin, ":!:");

                    // The first two pieces go as the last two arguments; an entry without the
                    // separator is sent whole with an empty second value.
                    AppRuntime.socketClient.payPegadaian(billerId, sourceAccount, merchantCode, merchantName, customerNo, nominal, saveAliasValue, aliasName, split[0], split[1]);
                } else {
                    AppRuntime.socketClient.payPegadaian(billerId, sourceAccount, merchantCode, merchantName, customerNo, nominal, saveAliasValue, aliasName, enteredPin, "");
                }

            }

        } else {

            // For 4105 a reconnect is started, then the dialog for the current step is shown again
            // without waiting for the connection: the PIN confirmation after code 2, the final
            // message after code 3.
            if (dialogId == 4105) {
                if (responseStep == 2) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(),
                            AppRuntime.userSession.getLastTransactionId(),
                            this, this);
                    DialogHelper.showConfirmation(this, 4103, title,
                            paymentResponse.getDescription(),
                            getString(R.string.batal),
                            getString(R.string.send),
                            this);
                    return;
                } else if (responseStep == 3) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(),
                            AppRuntime.userSession.getLastTransactionId(),
                            this, this);
                    DialogHelper.showConfirmationNoPin(this, 4104,
                            title, paymentResponseV2.getDescription(), getString(R.string.ok), this);
                    return;
                }
            }

            // Any other id, or 4105 with responseStep 1, is left to the base activity.
            super.onSessionEvent(dialogId, obj);
        }
    }

    /**
     * Handles socket replies for payment and token requests; the UI work is posted to the handler.
     */
    @Override
    public void notifySuccess(final Payload payload,
                              final Object obj) {
        // The base activity sees the reply first, before this class's handling runs.
        super.notifySuccess(payload, obj);

        postToHandler(new Runnable() {

            @Override
            public void run() {

                // Payment replies carry the payment keyword tag and their code picks the step: 2
                // asks for the PIN, 3 is the finished payment.
                if (payload.getTag().equals(PaymentSocketThread.ppgdKeyword)) {
                    ProgressHelper.dismiss();

                    // Code 2 stores the reply and opens the PIN confirmation as dialog 4103, whose
                    // PIN comes back through onSessionEvent.
                    if (payload.getCode() == 2) {
                        responseStep = 2;
                        paymentResponse = (PostpaidResponse) payload;

                        DebugLog.info(paymentResponse.getDescription());
                        DialogHelper.showConfirmation(AcPaymentPegadaian.this, 4103,
                                title, paymentResponse.getDescription(), getString(R.string.batal), getString(R.string.send), AcPaymentPegadaian.this);
                    } else if (payload.getCode() == 3) {
                        responseStep = 3;
                        paymentResponseV2 = (PostpaidResponseV2) payload;
                        // Code 3 leaves the reply in the shared slot and sends its description to
                        // AcShareResi, which presents the result.
                        AppRuntime.cachedObjectA = paymentResponseV2;
                        launchIntent = new Intent(AcPaymentPegadaian.this, AcShareResi.class);
                        launchIntent.putExtra("description" ,
                                paymentResponseV2.getDescription());
                        startActivity(launchIntent);
                    }

                } else if ( payload.getTag().equals(PaymentSocketThread.mtkAlias)){

                    ProgressHelper.dismiss();
                    Toast.makeText(AcPaymentPegadaian.this,
                    getString(R.string.mtoken_sucess),
                    Toast.LENGTH_SHORT).show();

                    MtkResponse mtkResponse = (MtkResponse) payload;
                    // The token text is stored after the success toast; no other method in this
                    // class reads aliasToken.
                    aliasToken = mtkResponse.getText();

                }

            }

        });
    }

    /**
     * Closing the PIN confirmation (4103) without sending ends the whole flow; other dismissals go
     * to the base activity.
     */
    @Override
    public void onDialogDismiss(int dialogId, Object obj) {
        if (dialogId == 4103) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else {
            super.onDialogDismiss(dialogId, obj);
        }
    }

}
