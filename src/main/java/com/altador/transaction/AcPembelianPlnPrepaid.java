/*
 * Drives the first step of a prepaid electricity token purchase. initData takes the product code,
 * payee code and name, and the meter-number length limits from the cached options. It also turns
 * the option's accounts and favourite purchases into parallel string lists that the buttons and
 * list dialogs index into. Pressing next validates the entry, copies the chosen account and the
 * meter number into fields, and sends them with sendPlnPrepaidAction2 behind a progress dialog. On
 * a code 2 reply, the TokenSaleDetail is left in AppRuntime.cachedObjectA and the account and
 * payee go to the next screen as intent extras.
 */
package com.altador.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.ClickGuard;
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.input.filter.InputFilters;
import app.model.FromAccount;
import app.model.Payload;
import app.model.PurchaseRequest;
import app.payment.response.PurchaseOptions;
import app.payment.response.RemarkRecord;
import app.payment.response.TokenSaleDetail;
import app.progress.ProgressHelper;

import java.util.ArrayList;

/**
 * First screen of a prepaid electricity purchase. It reads PurchaseOptions from
 * AppRuntime.cachedObjectA, takes a meter number (typed in or picked from the favourites), and on a
 * code 2 reply opens AcPembelianPlnPrepaid2.
 */
public class AcPembelianPlnPrepaid extends BaseNavActivity implements AdapterView.OnItemClickListener {

    /**
     * Activity encapsulates Favorite Prepaid, Purchase prepaid PLN
     */

    private PurchaseOptions prepaidInfo;
    /**
     * Set only from a code 2 reply on the prepaid tag; its body is the text of the confirmation
     * dialog shown for actions 4102 and 4112.
     */
    private TokenSaleDetail paymentResponse;
    private RemarkRecord confirmResponse;
    /**
     * Set to 1 in initData and to 2 on a code 2 reply; onDialogAction uses it to choose which
     * dialog to show for action 4112.
     */
    private int step;

    private Button sourceAccountButton;
    private Button optionButton;
    private LinearLayout inputOptionLayout;
    private TextView custNoLabel;
    private EditText custNoInput;
    private TextView voucherTypeLabel;
    private Button voucherTypeButton;
    private LinearLayout inputOption2Layout;
    private LinearLayout purchaseListLayout;
    private Button purchaseListButton;

    private TextView purchaseListLabel;
    private LinearLayout voucherCountLayout;
    private Button nextButton;

    /**
     * Both come from Integer.parseInt in initData, so a non-numeric category or reference throws
     * there; a meter number passes only if its length is within this range, inclusive.
     */
    private int minLength;
    private int maxLength;

    private String productCode;
    private String sourceAccount;

    private String payeeName;
    private String payeeCode;
    /**
     * The customer number sent to the server: the typed meter number in mode 0, or the selected
     * favourite's customer number in mode 1.
     */
    private String inputValue;
    private String titleText;

    /**
     * Index i of each of these lists describes favoriteList entry i; they stay null when the
     * options carry no accounts.
     */
    private ArrayList<String> accountNumbers;
    private ArrayList<String> accountNames;
    private ArrayList<String> accountTypes;
    private ArrayList<FromAccount> favoriteList;

    private ArrayList<String> purchaseDisplayItems;

    /**
     * Index-aligned with purchaseList and purchaseDisplayItems, so selectedIndex picks the same
     * favourite in all three.
     */
    private ArrayList<String> purchaseCodes;
    private ArrayList<String> purchaseLabels;
    private ArrayList<PurchaseRequest> purchaseList;

    private String[] optionLabels;
    /**
     * 0 means the meter number is typed in, and 1 means it is picked from the favourites; only
     * selectInputMode changes it.
     */
    private int inputMode = 0;
    /**
     * Position of the chosen favourite in purchaseCodes; it stays 0 until the list dialog is used,
     * which matches the first item that initListeners shows.
     */
    private int selectedIndex = 0;


    /**
     * Must run after isInputValid; in mode 1 the value is purchaseCodes.get(selectedIndex), so
     * with the third favourite chosen it is that entry's customer number.
     */
    private void captureInput() {
        sourceAccount = sourceAccountButton.getText().toString();
        inputValue = (inputMode == 0) ?
                custNoInput.getText().toString() :
                purchaseCodes.get(selectedIndex);
    }

    /**
     * Mode 1 always passes, because the favourite's number was accepted before. In mode 0, with
     * limits 11 and 12, an empty entry shows the empty message, 10 digits shows the out-of-range
     * message, and 11 or 12 digits returns true with no dialog.
     */
    private boolean isInputValid() {
        boolean isValid = false;
        if (inputMode == 0) {
            String inputValueLocal = custNoInput.getText().toString();
            int lengthLocal = inputValueLocal.length();
            // The range message is built first with both placeholders filled, so it is the default
            // whenever the entry is not empty.
            String messageString = getString(R.string.e_purpln_no_meter_out_boundary).replace("#MINLEN#", minLength + "").replace("#MAXLEN#", maxLength + "");
            if (inputValueLocal.equals("") || inputValueLocal.equals(null)) {
                messageString = getString(R.string.e_purpln_no_meter_empty);
            } else if ((lengthLocal >= minLength) && (lengthLocal <= maxLength)) {
                isValid = true;
                return isValid;
            }
            // Error dialog 4099 is closed by onDialogAction and leaves the form as it is.
            DialogHelper.showOneButtonDialog(this, 4099, "Error", messageString, getString(R.string.back), this);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Flattens the accounts into three lists; the source-account button and list dialog read
     * accountNumbers.
     */
    void loadAccountLists() {
        favoriteList = prepaidInfo.getAccounts();
        if (favoriteList != null) {
            accountNumbers = new ArrayList();
            accountNames = new ArrayList();
            accountTypes = new ArrayList();
            int total = favoriteList.size();

            for (int i = 0; i < total; i++) {
                FromAccount fromAccount = favoriteList.get(i);
                accountNumbers.add(fromAccount.getAccountNumber());
                accountNames.add(fromAccount.getAccountName());
                accountTypes.add(fromAccount.getAccountType());
            }
        }
    }

    /**
     * Flattens the favourites; a null list leaves optionButton without a dialog, so mode 1 cannot
     * be chosen.
     */
    void loadPurchaseList() {
        purchaseList = prepaidInfo.getPurchases();
        if (purchaseList != null) {
            purchaseCodes = new ArrayList();
            purchaseLabels = new ArrayList();
            purchaseDisplayItems = new ArrayList();
            int total = purchaseList.size();

            for (int i = 0; i < total; i++) {
                PurchaseRequest purchaseRequest = purchaseList.get(i);
                purchaseCodes.add(purchaseRequest.getCustomerNo());
                purchaseLabels.add(purchaseRequest.getProviderCode());
                // With customer number A and provider code B, the item reads "A - B".
                purchaseDisplayItems.add(purchaseRequest.getCustomerNo() + " - " + purchaseRequest.getProviderCode());
            }
        }
    }

    @Override
    public void onDialogAction(int dialogId, Object params) {
        if (dialogId == 4099) {
            DialogHelper.dismissDialogs();
        } else if (dialogId == 4104) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else if (dialogId == 4102) {
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirmation(this, 4103, titleText, paymentResponse.getBody(), getString(R.string.batal), getString(R.string.send), this);
        } else if (dialogId == 4112) {
            // Step 2 shows the PIN confirmation again with the token-sale body.
            if (step == 2) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmation(this, 4103, titleText, paymentResponse.getBody(), getString(R.string.batal), getString(R.string.send), this);
            } else if (step == 3) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmationNoPin(this, 4104, titleText, confirmResponse.getBody(), getString(R.string.ok), this);
            } else {
                super.onDialogAction(dialogId, params);
            }
        } else {
            super.onDialogAction(dialogId, params);
        }
    }

    @Override
    public void onSessionEvent(final int event, final Object params) {
        switch (event) {
            case 4103: {
                // A null payload means nothing to submit, so the event is dropped; otherwise the
                // dialogs close and progress shows only if the connection check passes.
                if (params != null) {
                    DialogHelper.dismissDialogs();
                    if (!checkConnectionState()) {
                        return;
                    } else {
                        ProgressHelper.show(this, "Loading", this);
                    }
                }
            }
            break;
            default: {
                super.onSessionEvent(event, params);
            }
        }
    }

    @Override
    public void notifySuccess(final Payload payload, final Object data) {
        super.notifySuccess(payload, data);
        // Only prepaid-tagged replies are handled here; the base class still sees every payload
        // first.
        if (payload.getTag().equals(PaymentSocketThread.prepaidKeyword)) {
            ProgressHelper.dismiss();
            if (payload.getCode() == 2) {
                step = 2;
                // step 2. form input voucher type
                paymentResponse = (TokenSaleDetail) payload;
                // AcPembelianPlnPrepaid2.initData reads this cached object, and it reads the three
                // extras below by these exact keys.
                AppRuntime.cachedObjectA = paymentResponse;
                launchIntent = new Intent(this, AcPembelianPlnPrepaid2.class);
                launchIntent.putExtra("fromacc", sourceAccount);
                launchIntent.putExtra("payeecode", payeeCode);
                launchIntent.putExtra("payeename", payeeName);
                startActivity(launchIntent);
            }
        }

    }

    @Override
    public void onDialogDismiss(int dialogId, Object params) {
        // Dismissing the confirmation dialog ends the flow instead of returning to the form.
        if (dialogId == 4103) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else {
            super.onDialogDismiss(dialogId, params);
        }
    }

    /**
     * Any value other than 0 selects favourites mode, so the list position from the option dialog
     * maps 0 to typing and 1 to favourites.
     */
    private void selectInputMode(int modeType) {
        if (modeType == 0) {
            inputMode = 0;
            optionButton.setText(optionLabels[0]);
            inputOptionLayout.setVisibility(View.VISIBLE);
            purchaseListLayout.setVisibility(View.GONE);
        } else {
            inputMode = 1;
            optionButton.setText(optionLabels[1]);
            purchaseListLayout.setVisibility(View.VISIBLE);
            inputOptionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped, which keeps a double tap on next from
        // sending twice.
        if (ClickGuard.isRapidClick()) {
            return;
        }

        if (sourceAccountButton == v) {
            int total = accountNumbers.size();
            // With a single account there is nothing to pick, so no dialog opens and the
            // preselected first account stays.
            if (total > 1) {
                DialogHelper.showListDialog(this, "0x1001", accountNumbers, this);
            }
        } else if (optionButton == v) {
            if(purchaseList != null){
                DialogHelper.showListDialog(this, "0x1002", optionLabels, this);
            }
        } else if (purchaseListButton == v) {
            int total = purchaseList.size();
            if (total > 1) {
                DialogHelper.showListDialog(this, "0x1003", purchaseDisplayItems, this);
            }
        } else if (nextButton == v) {
            // The send happens only after validation passes, then the connection check;
            // captureInput runs last so the fields hold exactly what is sent.
            if (isInputValid()) {
                // send to server for loading data token sale
                DialogHelper.dismissDialogs();
                if (!checkConnectionState()) {
                    return;
                }
                ProgressHelper.show(this, "Loading", this);
                captureInput();

                AppRuntime.socketClient.sendPlnPrepaidAction2(productCode, sourceAccount, payeeCode, payeeName, inputValue);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_pembelian_form);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getTag() != null) {
            DialogHelper.dismissDialogs();
            final String tag = (String) parent.getTag();
            // The tag set when each list dialog opened tells which list the position belongs to.
            if (tag.equals("0x1001")) {
                // from acc sender
                sourceAccount = accountNumbers.get(position);
                sourceAccountButton.setText(sourceAccount);
            } else if (tag.equals("0x1002")) {
                selectInputMode(position);
            } else if (tag.equals("0x1003")) {
                selectedIndex = position;
                purchaseListButton.setText(purchaseDisplayItems.get(position));
            }
        }
    }

    @Override
    public void initViews() {
        this.sourceAccountButton = (Button) findViewById(R.id.btn_rek_sumber);
        this.optionButton = (Button) findViewById(R.id.btn_pilih_opsi);
        this.inputOptionLayout = (LinearLayout) findViewById(R.id.ll_input_option);
        this.custNoLabel = (TextView) findViewById(R.id.tv_input_cust_no);
        this.custNoInput = (EditText) findViewById(R.id.et_input_cust_no);

        this.custNoLabel.setText(getString(R.string.nomor_meter));
        this.custNoInput.setKeyListener(InputFilters.meterNumberKeyListener());
        // Limits the typed length to maxLength as it stands when this runs.
        InputFilters.setMaxLength(custNoInput, maxLength);

        this.voucherTypeButton = (Button) findViewById(R.id.btn_voucher_type);
        this.voucherTypeLabel = (TextView) findViewById(R.id.tv_voucher_type);
        this.voucherTypeLabel.setVisibility(View.GONE);
        this.voucherTypeButton.setVisibility(View.GONE);

        this.inputOption2Layout = (LinearLayout) findViewById(R.id.ll_input_option2);
        this.inputOption2Layout.setVisibility(View.GONE);
        this.purchaseListLayout = (LinearLayout) findViewById(R.id.ll_daftar_pembelian);
        this.purchaseListButton = (Button) findViewById(R.id.btn_daftar_pembelian);
        this.purchaseListLabel = (TextView) findViewById(R.id.tv_daftar_pembelian);
        this.voucherCountLayout = (LinearLayout) findViewById(R.id.ll_jumlah_voucher);
        this.voucherCountLayout.setVisibility(View.GONE);
        this.nextButton = (Button) findViewById(R.id.next);

        sourceAccountButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        purchaseListButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        purchaseListLabel.setText("Favourite PLN Prepaid");

        // Assumes loadAccountLists has filled accountNumbers with at least one entry; the first
        // account is the default source.
        sourceAccount = accountNumbers.get(0);
        sourceAccountButton.setText(sourceAccount);
        selectInputMode(0); // cust no
        // The first favourite is shown only when a favourites list exists, matching selectedIndex
        // 0.
        if (purchaseList != null) {
            purchaseListButton.setText(purchaseDisplayItems.get(0));
        }
    }

    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pln_prepaid));

        step = 1;
        titleText = getString(R.string.title_pln_prepaid);
        optionLabels = getResources().getStringArray(R.array.ary_pilih_opsi_pembelian_pln_prepaid);

        productCode = "";
        sourceAccount = "";
        payeeName = "";
        payeeCode = "";
        inputValue = "";
        Object localCachedObjectA = AppRuntime.cachedObjectA;
        // Without a PurchaseOptions in the cache, the codes stay empty and no lists are built.
        if (localCachedObjectA != null && localCachedObjectA instanceof PurchaseOptions) {
            prepaidInfo = (PurchaseOptions) localCachedObjectA;
            productCode = prepaidInfo.getMessageCode();
            payeeCode = prepaidInfo.getLabel();
            payeeName = prepaidInfo.getDescription();
            minLength = Integer.parseInt(prepaidInfo.getCategory());
            maxLength = Integer.parseInt(prepaidInfo.getReference());
            loadAccountLists();
            loadPurchaseList();
        }
    }
}
