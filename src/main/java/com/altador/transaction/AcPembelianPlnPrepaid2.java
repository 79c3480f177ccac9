/*
 * Drives the second step of the purchase: choosing a nominal or unsold token, optionally saving an
 * alias, confirming and receiving the receipt. initData reads the TokenSaleDetail left in
 * AppRuntime.cachedObjectA and the extras from the first screen, and fills one combined choice
 * list with nominals followed by tokens. Next sends the choice with sendPlnPrepaidAction3. A code
 * 3 reply shows a confirmation that collects the password, which sendPlnPrepaidAction4 then sends.
 * A code 4 reply opens AcShareResi with the receipt text. The step field and the two cached
 * responses let session event 4105 and action 4112 show the right dialog again after a reconnect.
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
import app.model.CardDetail;
import app.model.Payload;
import app.model.UnsoldToken;
import app.payment.response.MtkResponse;
import app.payment.response.NoticePayload;
import app.payment.response.RemarkRecord;
import app.payment.response.TokenSaleDetail;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;

public class AcPembelianPlnPrepaid2 extends BaseNavActivity implements AdapterView.OnItemClickListener {

    /**
     * Activity encapsulates input Save Alias, Choose Amount, Choose Voucher Type
     */

    private TokenSaleDetail paymentResponse;
    /**
     * Set by the code 3 reply; its body is reused whenever the confirmation is shown again.
     */
    private RemarkRecord confirmResponse;
    /**
     * Set by the code 4 reply; its message is both the receipt dialog text and the AcShareResi
     * description.
     */
    private NoticePayload receiptResponse;
    /**
     * Starts at 3 and becomes 4 on the receipt reply; action 4112 and event 4105 branch on it.
     */
    private int step;

    private ToggleButton saveAliasToggle;
    private EditText aliasInput;
    private TextView descLabel;
    private Button tokenButton;
    private Button nextButton;

    private String title;
    private String customerNumber;
    private String sourceAccount;
    private String payeeName;
    private String payeeCode;
    private String productCode;
    private String selectedProductId;
    private String selectedProductValue;
    /**
     * Follows the toggle through aliasCheckListener and is sent with both the Action3 and Action4
     * requests.
     */
    private String saveAliasFlag = "0";
    private String alias;
    private String unsoldFlag = "0";
    /**
     * Filled from an m-token reply after confirmation action 4103 sends sendMtkAction1.
     */
    private String mtoken;

    /**
     * productIds, productValues and productDisplayLabels share one index space: nominals first,
     * then unsold tokens.
     */
    private ArrayList<String> productIds;
    private ArrayList<String> productValues;
    private ArrayList<String> productDisplayLabels;
    private ArrayList<String> productNames;
    private ArrayList<CardDetail> productList;
    private ArrayList<String> productAmounts;
    private ArrayList<String> voucherIds;
    private ArrayList<String> voucherNames;
    private ArrayList<UnsoldToken> voucherList;
    private ArrayList<String> voucherLabels;

    /**
     * Index into the combined lists; 0 matches the first label that initListeners puts on the
     * button.
     */
    private int selectedIndex = 0;

    private Bundle extras;
    private String dialogTitle;

    private void captureInput() {
        String tokenText = tokenButton.getText().toString().toUpperCase();
        // For a nominal the id is its name and the value its code; for a token the id is its id
        // and the value its name.
        selectedProductId = productIds.get(selectedIndex);
        selectedProductValue = productValues.get(selectedIndex);
        // The placeholder "~" is sent as the alias when the toggle is off.
        alias = saveAliasToggle.isChecked() ? aliasInput.getText().toString() : "~";
        // The label is upper-cased so the match ignores case. This is the only place the flag is
        // assigned, and it is set again on every capture.
        if (tokenText.contains("UNSOLD") || tokenText.contains("TOKEN")) {
            unsoldFlag = "1";
        } else {
            unsoldFlag = "0";
        }
    }

    /**
     * Only checks the alias when saving is switched on; an empty alias shows error dialog 4099 and
     * blocks the request.
     */
    private boolean isAliasValid() {
        boolean isValid = true;
        if (saveAliasToggle.isChecked()) {
            String inputValue = aliasInput.getText().toString();
            if (inputValue.equals("")) {
                isValid = false;
                String messageString = getString(R.string.e_prchisiulang_alias_empty);
                DialogHelper.showOneButtonDialog(this, 4099, "Error", messageString, getString(R.string.back), this);
            }
        }
        return isValid;
    }

    /**
     * Appends to the combined lists created in initData; productNames and productAmounts hold only
     * the nominals.
     */
    void loadNominals() {
        productList = paymentResponse.getNominals();
        if (productList != null) {
            productNames = new ArrayList();
            productAmounts = new ArrayList();
            int total = productList.size();
            for (int i = 0; i < total; i++) {
                CardDetail card = productList.get(i);
                productNames.add(card.getName());
                productAmounts.add(card.getCode());
                productValues.add(card.getCode());
                productIds.add(card.getName());
                // Each nominal code must parse as a long, or Long.parseLong throws while the
                // screen loads.
                productDisplayLabels.add("Rp. " + CodeUtils.formatThousands(Long.parseLong(card.getCode())));
            }
        }
    }

    /**
     * Runs after loadNominals, so tokens follow the nominals. With 3 nominals and 2 tokens, the
     * tokens sit at indexes 3 and 4 of the shared lists.
     */
    void loadVouchers() {
        voucherList = paymentResponse.getUnsoldTokens();
        if (voucherList != null) {
            voucherIds = new ArrayList<String>();
            voucherNames = new ArrayList<String>();
            voucherLabels = new ArrayList<String>();
            int total = voucherList.size();
            for (int i = 0; i < total; i++) {
                UnsoldToken voucher = voucherList.get(i);
                voucherIds.add(voucher.getId());
                voucherNames.add(voucher.getName());
                voucherLabels.add(voucher.getLabel());
                productValues.add(voucher.getName());
                productIds.add(voucher.getId());
                productDisplayLabels.add(voucher.getLabel());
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
            DialogHelper.showConfirmation(this, 4103, dialogTitle, paymentResponse.getBody(), getString(R.string.batal), getString(R.string.send), this);
        } else if (dialogId == 4112) {
            if (step == 3) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmation(this, 4103, dialogTitle, confirmResponse.getBody(), getString(R.string.batal), getString(R.string.send), this);
            } else if (step == 4) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmationNoPin(this, 4104, dialogTitle, receiptResponse.getMessage(), getString(R.string.ok), this);
            } else {
                super.onDialogAction(dialogId, params);
            }
        } else if (dialogId == 4103) {
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.sendMtkAction1(customerNumber);
        } else {
            super.onDialogAction(dialogId, params);
        }
    }

    @Override
    public void onSessionEvent(final int event, final Object params) {
        switch (event) {
            case 4103: {
                // The params carry the password typed into the confirmation dialog; null means it
                // was not submitted.
                String password = (String) params;
                if (password != null) {
                    DialogHelper.dismissDialogs();
                    if (!checkConnectionState()) {
                        return;
                    } else {
                        ProgressHelper.show(this, "Loading", this);
                    }
                    // A password holding the ":!:" separator is sent as the first two parts from
                    // CodeUtils.splitString. Otherwise the whole password goes first and an empty
                    // string second.
                    if (password.contains(":!:")) {
                        String[] pwds = CodeUtils.splitString(password, ":!:");
                        AppRuntime.socketClient.sendPlnPrepaidAction4(customerNumber, sourceAccount, productCode, selectedProductId, selectedProductValue, payeeCode, payeeName, saveAliasFlag, alias, unsoldFlag, pwds[0], pwds[1]);
                    } else {
                        AppRuntime.socketClient.sendPlnPrepaidAction4(customerNumber, sourceAccount, productCode, selectedProductId, selectedProductValue, payeeCode, payeeName, saveAliasFlag, alias, unsoldFlag, password, "");
                    }
                }

            }
            break;
            case 4105: {
                // Event 4105 restarts the timer indicator and reconnects the socket first. It then
                // shows the dialog for the current step again: the confirmation at step 3 or the
                // receipt at step 4.
                if (step == 3) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                    DialogHelper.showConfirmation(this, 4103, dialogTitle, confirmResponse.getBody(), getString(R.string.batal), getString(R.string.send), this);
                } else if (step == 4) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                    DialogHelper.showConfirmationNoPin(this, 4104, dialogTitle, receiptResponse.getMessage(), getString(R.string.ok), this);
                } else {
                    super.onSessionEvent(event, params);
                }
            }
            break;
            default: {
                super.onSessionEvent(event, params);
            }
            break;
        }
    }

    @Override
    public void notifySuccess(final Payload payload, final Object data) {
        super.notifySuccess(payload, data);
        // Reply handling is passed to postToHandler instead of running directly in this callback.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (payload.getTag().equals(PaymentSocketThread.prepaidKeyword)) {
                    ProgressHelper.dismiss();
                    if (payload.getCode() == 3) {
                        step = 3;
                        // step 3. Strom token confirm
                        confirmResponse = (RemarkRecord) payload;
                        AppRuntime.cachedObjectA = confirmResponse;
                        // From here on, the Action4 and m-token requests use the confirmed
                        // customer number instead of the identifier from initData.
                        customerNumber = confirmResponse.getNote();

                        DebugLog.info(confirmResponse.getNote());
                        DebugLog.info(confirmResponse.getBody());

                        DialogHelper.showConfirmation(AcPembelianPlnPrepaid2.this, 4103, dialogTitle, confirmResponse.getBody(), getString(R.string.batal), getString(R.string.send), AcPembelianPlnPrepaid2.this);
                    } else if (payload.getCode() == 4) {
                        step = 4;
                        // step 4. Strom token receipt
                        receiptResponse = (NoticePayload) payload;
                        AppRuntime.cachedObjectA = receiptResponse;
                        launchIntent = new Intent(AcPembelianPlnPrepaid2.this, AcShareResi.class);
                        launchIntent.putExtra("description", receiptResponse.getMessage());
                        startActivity(launchIntent);
                    }
                } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPembelianPlnPrepaid2.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse messageTokens = (MtkResponse) payload;

                    mtoken = messageTokens.getText();
                }

            }
        });

    }

    @Override
    public void onDialogDismiss(int dialogId, Object params) {
        // Closing the confirmation without acting ends the whole flow.
        if (dialogId == 4103) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else {
            super.onDialogDismiss(dialogId, params);
        }
    }

    // resize layout height
    void resizeLayout(int id) {
        // Integer arithmetic: a display 1920 pixels high gives 1920 * 45 / 100 = 864. The cast
        // requires the view to have LinearLayout parameters.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight() * 45 / 100;
        LinearLayout mainLayout = (LinearLayout) findViewById(id);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        params.height = screenHeight;
        mainLayout.setLayoutParams(params);
    }

    /**
     * Keeps saveAliasFlag in step with the toggle, so the flag always matches the toggle's state.
     */
    public CompoundButton.OnCheckedChangeListener aliasCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            saveAliasFlag = isChecked ? "1" : "0";
        }
    };

    @Override
    public void onClick(View v) {
        if (ClickGuard.isRapidClick()) {
            return;
        }

        if (tokenButton == v) {
            int total = productDisplayLabels.size();
            // With one option only, no picker opens and index 0 stays selected.
            if (total > 1) {
                DialogHelper.showListDialog(this, "0x1001", productDisplayLabels, this);
            }
        } else if (nextButton == v) {
            if (isAliasValid()) {
                // send to server for loading data token sale
                DialogHelper.dismissDialogs();
                if (!checkConnectionState()) {
                    return;
                }
                ProgressHelper.show(this, "Loading", this);
                captureInput();

                AppRuntime.socketClient.sendPlnPrepaidAction3(customerNumber, sourceAccount, productCode, selectedProductId, selectedProductValue, payeeCode, payeeName, saveAliasFlag, alias, unsoldFlag);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_pembelian_form_prepaid2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getTag() != null) {
            DialogHelper.dismissDialogs();
            final String tag = (String) parent.getTag();

            // Only the "0x1001" tag is handled; the position is used as-is in the combined lists.
            if (tag.equals("0x1001")) {
                selectedIndex = position;
                tokenButton.setText(productDisplayLabels.get(position));
            }
        }
    }

    @Override
    public void initViews() {
        LinearLayout inputOptionLayout2 = (LinearLayout) findViewById(R.id.ll_input_option2);
        this.saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
        this.aliasInput = (EditText) findViewById(R.id.et_alias);
        this.descLabel = (TextView) findViewById(R.id.tv_desc);
        this.tokenButton = (Button) findViewById(R.id.btn_stroom_token);
        this.nextButton = (Button) findViewById(R.id.next);

        // Restricts which characters the alias field accepts.
        this.aliasInput.setKeyListener(InputFilters.aliasKeyListener());

        this.saveAliasToggle.setOnCheckedChangeListener(aliasCheckListener);
        this.tokenButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        descLabel.setText(title);
        // Requires at least one nominal or token, or get(0) throws.
        tokenButton.setText(productDisplayLabels.get(0));
    }

    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pln_prepaid));
        resizeLayout(R.id.ll_description_area);

        extras = getIntent().getExtras();
        // The first reply expected here is the code 3 confirmation, so step begins at 3.
        step = 3;

        dialogTitle = getString(R.string.title_pln_prepaid);

        customerNumber = "";
        // Keys match the extras put by AcPembelianPlnPrepaid.notifySuccess; a missing bundle makes
        // these reads throw.
        sourceAccount = extras.getString("fromacc");
        payeeName = extras.getString("payeename");
        payeeCode = extras.getString("payeecode");
        productCode = "";
        Object localCachedObjectA = AppRuntime.cachedObjectA;
        if (localCachedObjectA != null && localCachedObjectA instanceof TokenSaleDetail) {
            paymentResponse = (TokenSaleDetail) localCachedObjectA;
            // The identifier is the initial customer number sent with Action3 until a code 3 reply
            // replaces it.
            customerNumber = paymentResponse.getIdentifier();
            title = paymentResponse.getBody();
            productCode = paymentResponse.getTag2();
            // The lists are created here because loadNominals and loadVouchers append to them, not
            // replace them.
            productDisplayLabels = new ArrayList();
            productIds = new ArrayList();
            productValues = new ArrayList();
            loadNominals();
            loadVouchers();
        }

    }

}
