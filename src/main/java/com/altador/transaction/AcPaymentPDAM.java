/*
 * Runs one payment screen, from choosing the inputs to showing the receipt. initData takes the
 * inquiry result cached in AppRuntime.cachedObjectA and flattens its lists into parallel string
 * lists, which initListeners uses to prefill the buttons. The user either types a customer number
 * and picks a voucher (mode 0) or picks a saved entry (mode 1). Next calls validateInput, then
 * readFormValues, then sendPdamAction2. A code 2 reply opens confirmation dialog 4103, whose
 * entered value arrives as session event 4103 and goes out with sendPdamAction3. A code 3 reply
 * opens AcShareResi, and the step field decides which dialog reappears after callbacks 4112 and
 * 4105.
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
import app.model.AccountOptionList;
import app.model.FromAccount;
import app.model.Payload;
import app.model.PurchaseRequest;
import app.payment.response.MtkResponse;
import app.payment.response.PdamResponse2;
import app.payment.response.PurchaseResponse;
import app.payment.response.TextInfo;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.text.input.InputFilters;
import app.util.CodeUtils;

import java.util.ArrayList;

/**
 * Acts as its own click, list-item, dialog and session-event listener, and tells the callbacks
 * apart by integer ids and string tags.
 */
public class AcPaymentPDAM extends BaseNavActivity implements AdapterView.OnItemClickListener {

    /**
     * Stays null unless the cached object is a PurchaseResponse, and in that case no list is
     * loaded.
     */
    private PurchaseResponse pdamInquiry;
    /**
     * Set by a pdamAlias reply with code 2; its getPayeeName text is the body of confirmation
     * dialog 4103 each time that dialog is shown again.
     */
    private PdamResponse2 confirmResult;
    /**
     * Set by a pdamAlias reply with code 3; its text is the body of dialog 4104.
     */
    private TextInfo receiptResult;
    /**
     * Holds 1 after initData, 2 after the confirmation reply and 3 after the receipt reply; dialog
     * 4112 and session event 4105 read it to pick which dialog to show again.
     */
    private int step;

    private Button sourceButton;
    private Button optionButton;
    private LinearLayout inputOptionLayout;
    private TextView custNoLabel;
    private EditText custNoInput;
    private TextView voucherTypeLabel;
    private Button voucherTypeButton;
    private ToggleButton saveAliasToggle;
    private EditText aliasInput;
    private LinearLayout paymentListLayout;
    private Button paymentListButton;
    private LinearLayout inputOption2Layout;
    private Button nextButton;

    private ArrayList<FromAccount> bills;
    private ArrayList<AccountOptionList> vouchers;
    private ArrayList<PurchaseRequest> payments;

    /**
     * The three bill lists run in parallel, so index i describes bills.get(i); only billIds is
     * shown in the source picker.
     */
    private ArrayList<String> billIds;
    private ArrayList<String> billLabels;
    private ArrayList<String> billStatuses;
    /**
     * Comes from a resource array; index 0 picks manual entry and any other index picks
     * saved-entry mode through setMode.
     */
    private String[] optionLabels;
    /**
     * The four voucher lists follow the order of vouchers, so a position in the voucherNames sheet
     * also indexes vouchers.
     */
    private ArrayList<String> voucherNames;
    private ArrayList<String> voucherIds;
    private ArrayList<String> voucherMinAmounts;
    private ArrayList<String> voucherMaxAmounts;
    /**
     * The saved-payment lists are indexed by selectedIndex in mode 1; paymentLabels is what the
     * picker shows.
     */
    private ArrayList<String> paymentAliases;
    private ArrayList<String> paymentCustNos;
    private ArrayList<String> paymentProductCodes;
    private ArrayList<String> paymentProviderCodes;
    private ArrayList<String> paymentLabels;

    private int mode = 0;          // 0: manual entry, 1: saved alias
    /**
     * Set only by the 0x1004 picker, so if the user never picks, mode 1 submits index 0, the entry
     * whose label initListeners prefilled.
     */
    private int selectedIndex = 0;
    /**
     * Mirrors the save-alias toggle; it decides saveAliasFlag and whether an empty alias fails
     * validation.
     */
    private int saveAliasChecked = 0;
    /**
     * Null until a voucher is picked and again after every resetVoucher, and validateInput treats
     * null as no choice in mode 0.
     */
    private AccountOptionList selectedVoucher = null;

    private String providerCode;
    /**
     * These request fields are filled by readFormValues just before sendPdamAction2, and
     * sendPdamAction3 sends them again unchanged, so both requests carry the same values.
     */
    private String sourceAccount;
    private String denominationCode;
    private String billCode;
    private String custNo;
    private String saveAliasFlag;
    private String alias;
    /**
     * Holds the text of the most recent mtkAlias reply.
     */
    private String token;

    /**
     * Public field so the toggle can use it directly; initViews attaches it instead of this
     * activity.
     */
    public CompoundButton.OnCheckedChangeListener saveAliasListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            saveAliasChecked = (isChecked) ? 1 : 0;
        }
    };

    /**
     * Must run after validateInput: in mode 0 it reads selectedVoucher, which validation has
     * confirmed is non-null. In mode 1 every value comes from the saved-payment lists at
     * selectedIndex.
     */
    private void readFormValues() {
        sourceAccount = sourceButton.getText().toString();
        if (mode == 0) {
            custNo = custNoInput.getText().toString();
            alias = aliasInput.getText().toString();
            // The voucher number becomes billCode and the voucher name becomes denominationCode.
            billCode = selectedVoucher.getNumber();
            denominationCode = selectedVoucher.getName();

            // The early return keeps "1". Every other path, mode 1 included, falls through and
            // sets "0".
            if (saveAliasChecked == 1) {
                saveAliasFlag = "1";
                return;
            }
        } else {
            // Mode 1 takes alias from paymentAliases, which loadPayments fills from
            // getProviderCode, and billCode from paymentProviderCodes, filled from getNickName.
            custNo = paymentCustNos.get(selectedIndex);
            alias = paymentAliases.get(selectedIndex);
            billCode = paymentProviderCodes.get(selectedIndex);
            denominationCode = paymentProductCodes.get(selectedIndex);
        }

        saveAliasFlag = "0";
    }

    /**
     * Builds three parallel lists, one entry per payee, at the same index. If getPayeeName returns
     * null, the lists keep their previous value, which is null on first load.
     */
    private void loadBills() {
        bills = pdamInquiry.getPayeeName();
        if (bills != null) {
            billIds = new ArrayList<String>();
            billLabels = new ArrayList<String>();
            billStatuses = new ArrayList<String>();
            int count = bills.size();

            for (int i = 0; i < count; ++i) {
                FromAccount entry = bills.get(i);
                billIds.add(entry.getNumber());
                // The label comes from getCurrency and the status from getName, because the
                // entries are FromAccount objects.
                billLabels.add(entry.getCurrency());
                billStatuses.add(entry.getName());
            }
        }
    }

    /**
     * Like loadBills, a null voucher list leaves the earlier lists in place; the amounts are kept
     * as strings and only initListeners parses them.
     */
    private void loadVouchers() {
        vouchers = pdamInquiry.getVouchers();
        if (vouchers != null) {
            voucherNames = new ArrayList<String>();
            voucherIds = new ArrayList<String>();
            voucherMinAmounts = new ArrayList<String>();
            voucherMaxAmounts = new ArrayList<String>();

            for (AccountOptionList entry : vouchers) {
                voucherNames.add(entry.getName());
                voucherIds.add(entry.getNumber());
                voucherMinAmounts.add(entry.getBranch());
                voucherMaxAmounts.add(entry.getCurrency());
            }
        }
    }

    /**
     * The saved-payment list comes from the inquiry's getCurrency.
     */
    private void loadPayments() {
        payments = pdamInquiry.getCurrency();
        if (payments != null) {
            paymentAliases = new ArrayList<String>();
            paymentCustNos = new ArrayList<String>();
            paymentProductCodes = new ArrayList<String>();
            paymentProviderCodes = new ArrayList<String>();
            paymentLabels = new ArrayList<String>();

            for (PurchaseRequest entry : payments) {
                paymentAliases.add(entry.getProviderCode());
                paymentCustNos.add(entry.getCustomerNo());
                paymentProductCodes.add(entry.getProviderName());
                paymentProviderCodes.add(entry.getNickName());
                DebugLog.info(entry.getProviderCode() + " + " + entry.getCustomerNo());
                // With customer number 12345 and provider code ABC, the label is "12345 - ABC".
                String label = entry.getCustomerNo() + " - " + entry.getProviderCode();
                paymentLabels.add(label);
            }
        }
    }

    /**
     * validateInput also compares the button text with this placeholder string, so the text and
     * selectedVoucher must be reset together.
     */
    private void resetVoucher() {
        voucherTypeButton.setText(getString(R.string.label_pdam_3));
        selectedVoucher = null;
    }

    /**
     * Checks stop at the first failure, so only one message appears: an empty customer number,
     * then a missing voucher, then an empty alias while the toggle is on. Mode 1 always passes.
     */
    private boolean validateInput() {
        boolean isValid = false;
        // -1 means no message; a resource id replaces it only when a check fails.
        int msgId = -1;

        if (mode == 0) {
            if (custNoInput.getText().toString().equals(""))
                msgId = R.string.e_pdam2;
            else if ((selectedVoucher == null) || voucherTypeButton.getText().toString().equals(getString(R.string.label_pdam_3)))
                msgId = R.string.e_pdam1;
            else if ((saveAliasChecked == 1) && aliasInput.getText().toString().equals(""))
                msgId = R.string.e_paytel_alias_empty;
            else
                isValid = true;
        } else {
            isValid = true;
        }

        if (msgId >= 0) {
            String inputError = "Error";
            String inputEmpty = getString(msgId);
            String strOke = getString(R.string.back);
            // Dialog 4099 is the error box; onDialogAction only dismisses it and the form stays as
            // it was.
            DialogHelper.showOneButtonDialog(this, 4099, inputError, inputEmpty, strOke, this);
        }
        return isValid;
    }

    /**
     * Clears the voucher first, so a voucher picked in one mode never carries into the other; the
     * two layouts are shown or hidden together.
     */
    private void setMode(int index) {
        resetVoucher();

        if (index == 0) {
            mode = 0;
            optionButton.setText(optionLabels[0]);
            inputOptionLayout.setVisibility(View.VISIBLE);
            inputOption2Layout.setVisibility(View.VISIBLE);
            paymentListLayout.setVisibility(View.GONE);
        } else {
            mode = 1;
            optionButton.setText(optionLabels[1]);
            inputOptionLayout.setVisibility(View.GONE);
            inputOption2Layout.setVisibility(View.GONE);
            paymentListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 4099 only dismisses. 4104 dismisses and ends the flow. 4102 shows the confirmation again,
     * 4112 shows the dialog for the current step, and 4103 asks for a token. Other ids go to the
     * superclass.
     */
    @Override
    public void onDialogAction(int dialogId, Object param) {
        if (dialogId == 4099) {
            DialogHelper.dismissDialogs();
        } else if (dialogId == 4104) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else if (dialogId == 4102) {
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pdam), confirmResult.getPayeeName(), getString(R.string.batal),
                    getString(R.string.send), this);
        } else {
            // When step is 1, dialog 4112 falls through to the superclass handler.
            if (dialogId == 4112) {
                if (step == 2) {
                    DialogHelper.dismissDialogs();
                    DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pdam), confirmResult.getPayeeName(), getString(R.string.batal),
                            getString(R.string.send), this);
                    return;
                } else if (step == 3) {
                    DialogHelper.dismissDialogs();
                    DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pdam), receiptResult.getText(), getString(R.string.ok), this);
                    return;
                }
            } else if (dialogId == 4103) {
                // The token request sends only providerCode; the reply comes back through
                // notifySuccess under mtkAlias.
                ProgressHelper.show(this, "Loading", this);
                AppRuntime.socketClient.sendMtkAction1(providerCode);
                return;
            }
            super.onDialogAction(dialogId, param);
        }
    }

    @Override
    public void onSessionEvent(int eventId, Object param) {
        // A null param is ignored, so the confirmation stays open and nothing is sent.
        if (eventId == 4103) {
            if (param != null) {
                String pin = (String) param;
                DialogHelper.dismissDialogs();

                if (!checkConnectionState())
                    return;

                ProgressHelper.show(this, "Loading", this);

                // The entered value may carry a second part after the ":!:" separator
                if (pin.contains(":!:")) {
                    // When the separator is present, the first two pieces from splitString are
                    // sent as separate arguments; otherwise the whole value is sent with an empty
                    // second argument.
                    String[] parts = CodeUtils.splitString(pin, ":!:");
                    AppRuntime.socketClient.sendPdamAction3(providerCode, sourceAccount, denominationCode, billCode, custNo, saveAliasFlag, alias, parts[0],
                            parts[1]);
                } else {
                    AppRuntime.socketClient.sendPdamAction3(providerCode, sourceAccount, denominationCode, billCode, custNo, saveAliasFlag, alias, pin, "");
                }
            }
        } else {
            // 4105 reconnects with the session host and port, restarts the timer indicator and
            // shows again the dialog for the current step; at step 1 it falls through to the
            // superclass.
            if (eventId == 4105) {
                if (step == 2) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getHost(), AppRuntime.userSession.getPort(), this, this);
                    DialogHelper.showConfirmation(this, 4103, getString(R.string.title_pdam), confirmResult.getPayeeName(), getString(R.string.batal),
                            getString(R.string.send), this);
                    return;
                } else if (step == 3) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getHost(), AppRuntime.userSession.getPort(), this, this);
                    DialogHelper.showConfirmationNoPin(this, 4104, getString(R.string.title_pdam), receiptResult.getText(), getString(R.string.ok),
                            this);
                    return;
                }
            } else if (eventId == 4129) {
                // The position is an index into the voucherNames sheet, and that list was built in
                // the same order as vouchers.
                int position = ((Integer) param).intValue();
                selectedVoucher = vouchers.get(position);
                voucherTypeButton.setText(selectedVoucher.getName());
                DialogHelper.dismissDialogs();
                return;
            }
            super.onSessionEvent(eventId, param);
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object result) {
        // The superclass runs first. The rest is posted to the handler so that dialogs, toasts and
        // the activity launch happen from there.
        super.notifySuccess(payload, result);

        postToHandler(new Runnable() {

            @Override
            public void run() {

                if (payload.getTag().equals(PaymentSocketThread.pdamAlias)) {
                    ProgressHelper.dismiss();
                    // A pdamAlias reply with any code other than 2 or 3 only dismisses the
                    // progress indicator.
                    if (payload.getCode() == 2) {
                        step = 2;
                        confirmResult = (PdamResponse2) payload;
                        DebugLog.info(confirmResult.getPayeeName());
                        DialogHelper.showConfirmation(AcPaymentPDAM.this, 4103, getString(R.string.title_pdam), confirmResult.getPayeeName(),
                                getString(R.string.batal), getString(R.string.send), AcPaymentPDAM.this);
                    } else if (payload.getCode() == 3) {
                        step = 3;
                        receiptResult = (TextInfo) payload;
                        // initData reads this same slot; it now holds a TextInfo, so a later
                        // initData would fail the PurchaseResponse check and load no lists.
                        AppRuntime.cachedObjectA = receiptResult;
                        launchIntent = new Intent(AcPaymentPDAM.this, AcShareResi.class);
                        launchIntent.putExtra("description", receiptResult.getText());
                        startActivity(launchIntent);
                    }
                } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPaymentPDAM.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse m = (MtkResponse) payload;
                    token = m.getText();
                }
            }
        });

    }

    @Override
    public void onDialogDismiss(int dialogId, Object param) {
        // Closing the confirmation ends the whole flow instead of going back to the form.
        if (dialogId == 4103) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
            return;
        }

        super.onDialogDismiss(dialogId, param);
    }

    @Override
    public void onClick(View view) {
        // A rapid click is dropped before any dispatch happens.
        if (BaseActivity.isRapidClick()) {
            return;
        }

        if (sourceButton == view) {
            // The source and saved-payment pickers open only when there is more than one choice.
            // With one choice, the entry prefilled in initListeners stays. The voucher picker opens
            // whenever there is a voucher, because no voucher is prefilled.
            if (billIds != null && billIds.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", billIds, this);
            }
        } else if (optionButton == view) {
            // The mode picker opens only after the saved-payment list has been loaded.
            if (payments != null) {
                DialogHelper.showListDialog(this, "0x1002", optionLabels, this);
            }
        } else if (voucherTypeButton == view) {
            if (vouchers.size() > 0) {
                DialogHelper.showTransferSheet(this, R.style.DialogAnimasiBawahAtas, 4129, this, getString(R.string.label_pdam_5),
                        voucherNames);
            }
        } else if (paymentListButton == view) {
            if (payments.size() > 1) {
                DialogHelper.showListDialog(this, "0x1004", paymentLabels, this);
            }
        } else if (nextButton == view) {
            // Nothing is sent unless validation passes and the connection check succeeds.
            if (validateInput()) {
                if (!checkConnectionState()) {
                    return;
                }

                // With no socket client, this click only starts a connection and sends nothing, so
                // the user has to press Next again.
                if (AppRuntime.socketClient == null) {
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, AcPaymentPDAM.this, AcPaymentPDAM.this);
                } else {
                    ProgressHelper.show(this, "Loading", this);
                    // The form is read only now, just before sending, so edits made before this
                    // click are included.
                    readFormValues();
                    AppRuntime.socketClient.sendPdamAction2(providerCode, sourceAccount, denominationCode, billCode, custNo, saveAliasFlag, alias);
                }
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout setup and the init callbacks are handed to setupActivity in the base class.
        super.setupActivity(savedInstanceState, R.layout.l_pembayaran_pdam);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        // The tag string tells the list dialogs apart. 0x1004 stores selectedIndex, which
        // readFormValues uses in mode 1.
        Object tag = adapterView.getTag();
        // A list with no tag is ignored and its dialog stays open.
        if (tag != null) {
            DialogHelper.dismissDialogs();
            String key = (String) tag;
            if (key.equals("0x1001")) {
                sourceButton.setText(billIds.get(position));
            } else if (key.equals("0x1002")) {
                optionButton.setText(optionLabels[position]);
                // setMode sets the same label again and also switches the visible layouts.
                setMode(position);
            } else if (key.equals("0x1004")) {
                selectedIndex = position;
                paymentListButton.setText(paymentLabels.get(position));
            }
        }
    }

    @Override
    public void initViews() {
        sourceButton = (Button) findViewById(R.id.btn_rekening_sumber);
        optionButton = (Button) findViewById(R.id.btn_pilih_opsi);
        inputOptionLayout = (LinearLayout) findViewById(R.id.ll_input_option);
        custNoLabel = (TextView) findViewById(R.id.tv_input_cust_no);
        custNoInput = (EditText) findViewById(R.id.et_input_cust_no);
        voucherTypeLabel = (TextView) findViewById(R.id.tv_voucher_type);
        voucherTypeButton = (Button) findViewById(R.id.btn_voucher_type);
        inputOption2Layout = (LinearLayout) findViewById(R.id.ll_input_option2);
        saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
        aliasInput = (EditText) findViewById(R.id.et_alias);
        paymentListLayout = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran);
        paymentListButton = (Button) findViewById(R.id.btn_daftar_pembayaran);
        nextButton = (Button) findViewById(R.id.next);

        // The customer number accepts digits only; the alias accepts letters and digits and at
        // most 15 characters.
        custNoInput.setKeyListener(InputFilters.numericKeyListener());
        InputFilters.setMaxLength(aliasInput, 15);
        aliasInput.setKeyListener(InputFilters.alphanumericKeyListener());

        sourceButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        voucherTypeButton.setOnClickListener(this);
        saveAliasToggle.setOnCheckedChangeListener(saveAliasListener);
        paymentListButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // Resets the voucher labels to their placeholders, then prefills each picker with its
        // first entry.
        voucherTypeLabel.setText(R.string.label_pdam_2);
        voucherTypeButton.setText(R.string.label_pdam_3);
        custNoLabel.setText(R.string.label_pdam_4);
        getString(R.string.label_pdam_5);

        resetVoucher();
        // Each loaded list is read at index 0, so it needs at least one entry.
        if (billIds != null) {
            sourceButton.setText(billIds.get(0));
        }

        if (optionLabels != null) {
            optionButton.setText(optionLabels[0]);
        }

        if (voucherNames != null) {
            // parseInt throws NumberFormatException if the first voucher's amount strings are not
            // integers; with vouchers loaded, the customer number is limited to 20 characters.
            int minAmount = Integer.parseInt(voucherMinAmounts.get(0));
            int maxAmount = Integer.parseInt(voucherMaxAmounts.get(0));
            InputFilters.setMaxLength(custNoInput, 20);
        }
        if (paymentCustNos != null) {
            paymentListButton.setText(paymentLabels.get(0));
        }
    }

    @Override
    public void initData() {
        // Sets up the screen, resets step to 1 and loads the mode labels before reading the cache.
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pdam));

        step = 1;
        optionLabels = getResources().getStringArray(R.array.ary_pilih_opsi_pembayaran_pdam);
        // providerCode and all the lists are set only when the cache holds a PurchaseResponse;
        // otherwise they stay null.
        if (AppRuntime.cachedObjectA != null && AppRuntime.cachedObjectA instanceof PurchaseResponse) {
            pdamInquiry = (PurchaseResponse) AppRuntime.cachedObjectA;
            providerCode = pdamInquiry.getProviderCode();
            loadBills();
            loadVouchers();
            loadPayments();
        }
    }
}
