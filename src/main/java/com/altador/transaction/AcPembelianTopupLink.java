/*
 * Runs a top-up purchase screen fed by a PurchaseListResponse cached in AppRuntime, whose
 * reference becomes the session id sent with each request. The user picks a source account, then
 * either types a phone number, amount and optional alias (option 0) or picks a saved purchase
 * (option 1). Next sends the second top-up action. A code-2 reply opens confirmation dialog 4103:
 * its action requests a token with sendMtkAction1, and dismissing it ends the flow. A string later
 * delivered by session event 4103 is sent with the third top-up action. A code-3 reply is cached
 * in AppRuntime and handed to AcShareResi. The field responseType records which reply came last,
 * so dialog action 4112 and session event 4105 can show the right dialog again.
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
import app.input.filter.InputFilterHelper;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.Payload;
import app.model.PurchaseRequest;
import app.payment.response.LinkAjaInfo;
import app.payment.response.LinkAjaTextInfo;
import app.payment.response.MtkResponse;
import app.payment.response.PurchaseListResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import java.util.ArrayList;

public class AcPembelianTopupLink extends BaseNavActivity  implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private Button sourceAccountButton;
    private Button optionButton;

    private LinearLayout optionLayout;
    private TextView topupLabel;
    private Button topupButton;
    private EditText hpNoInput;

    private LinearLayout purchaseLayout;
    private TextView purchaseLabel;
    private Button purchaseButton;
    private EditText nominalInput;

    private LinearLayout optionLayout2;
    private ToggleButton saveAliasToggle;
    private EditText aliasInput;

    private Button nextButton;

    private PurchaseListResponse topupInfo;
    private String sourceAccount;
    private String targetNumber;
    private String nominal;
    private String sourceId;
    private String saveAlias;

    /**
     * The source account lists below are filled in parallel by loadSourceAccounts, so one index
     * gives the same account's name, id and label.
     */
    private ArrayList<FromAccount> sourceAccounts;
    private ArrayList<String> sourceAccountNames;
    private ArrayList<String> sourceAccountIds;
    private ArrayList<String> sourceAccountLabels;
    private int sourceIndex;
    /**
     * Initial button texts use index 0, which matches the zero defaults of sourceIndex and
     * purchaseIndex, so the item shown first is the one sent if the user never picks another.
     */
    private int defaultIndex = 0;

    /**
     * The purchase lists below are filled in parallel by loadPurchaseItems; purchaseIndex selects
     * from all of them.
     */
    private ArrayList<PurchaseRequest> purchaseItems;
    private ArrayList<String> purchaseCodes;
    private ArrayList<String> purchaseNames;
    private ArrayList<String> purchaseLabels;
    private int purchaseIndex;
    private int optionIndex;
    private String[] optionNames;

    private String title;
    /**
     * 1 before any reply, 2 after a text reply to confirm, 3 after a final reply to share; the
     * re-show branches act only on 2 or 3.
     */
    private int responseType;
    private LinkAjaInfo shareResult;
    private LinkAjaTextInfo linkResponse;
    private String sessionId;
    private String alias;
    private String tokenValue;

    // Switches between manual input and the favourite purchase list for the chosen option
    private void updateInputVisibility() {
        if (optionNames.length >= 1) {
            optionLayout.setVisibility(View.VISIBLE);
            optionLayout2.setVisibility(View.VISIBLE);
            purchaseLayout.setVisibility(View.GONE);

            hpNoInput.getText().clear();
            nominalInput.getText().clear();
            aliasInput.getText().clear();

            if (optionNames.length > 1) {
                if (optionIndex == 1) {
                    purchaseLayout.setVisibility(View.VISIBLE);
                    optionLayout2.setVisibility(View.GONE);
                    optionLayout.setVisibility(View.GONE);
                    nominalInput.getText().clear();
                }
            }
        }
    }

    /**
     * When the response has no account list, the three name, id and label lists stay null; onClick
     * and initListeners check for that null before using them.
     */
    private void loadSourceAccounts() {
        sourceAccounts = topupInfo.getFromAccounts();
        if (sourceAccounts != null) {
            sourceAccountNames = new ArrayList<String>();
            sourceAccountIds = new ArrayList<String>();
            sourceAccountLabels = new ArrayList<String>();

            int size = sourceAccounts.size();
            for (int i = 0; i < size; i++) {
                FromAccount account = sourceAccounts.get(i);
                sourceAccountNames.add(account.getName());
                sourceAccountIds.add(account.getId());
                sourceAccountLabels.add(account.getLabel());
            }
        }
    }

    /**
     * Each favourite gets a label of customer number and provider code, so an item with "081234"
     * and "ABC" is listed as "081234 - ABC".
     */
    private void loadPurchaseItems() {
        purchaseItems = topupInfo.getPurchases();
        if (purchaseItems != null) {
            purchaseCodes = new ArrayList<String>();
            purchaseNames = new ArrayList<String>();
            purchaseLabels = new ArrayList<String>();

            int size = purchaseItems.size();
            for (int i = 0; i < size; i++) {
                PurchaseRequest item = purchaseItems.get(i);
                purchaseCodes.add(item.getCustomerNo());
                purchaseNames.add(item.getProviderCode());
                purchaseLabels.add(item.getCustomerNo() + " - " + item.getProviderCode());

            }
        }
        DebugLog.info("** g_2aryLstStrPurchaseItem : " + purchaseLabels);
    }

    /**
     * The source id is taken from sourceIndex, so it matches the account last chosen in the list
     * dialog. Manual entry takes the typed number and alias and keeps saveAlias as the toggle set
     * it. A favourite forces saveAlias to "0" and uses the saved customer number as the target and
     * its provider code as the alias.
     */
    private void collectInputs() {
        sourceAccount = sourceAccountButton.getText().toString();
        sourceId = sourceAccountIds.get(sourceIndex);
        nominal = nominalInput.getText().toString();

        String alias;
        if (optionIndex == 0) {
            targetNumber = hpNoInput.getText().toString();
            alias = aliasInput.getText().toString();
        } else {
            saveAlias = "0";
            targetNumber = purchaseCodes.get(purchaseIndex);
            alias = purchaseNames.get(purchaseIndex);
        }
        this.alias = alias;

    }

    /**
     * Only manual entry is checked, in the order phone number, amount, then alias when saving is
     * switched on; the favourite option passes without checks because its values come from the
     * saved item.
     */
    private boolean validateInputs() {
        if (optionIndex == 0) {
            String errorMessage = null;
            if (hpNoInput.getText().toString().equals("") || hpNoInput.getText().toString() == null) {
                errorMessage = getString(R.string.e_purgopay_hpno_empty);
            } else if (nominalInput.getText().toString().equals("") || nominalInput.getText().toString() == null) {
                errorMessage = getString(R.string.e_purgopay_nominal_empty);
            } else if (saveAliasToggle.isChecked()) {
                if (aliasInput.getText().toString().equals("")) {
                    errorMessage = getString(R.string.e_purgopay_alias_empty);
                }
            }
            if (errorMessage != null) {
                DialogHelper.showOneButtonDialog(AcPembelianTopupLink.this,
                        4099, "Error", errorMessage,
                        getString(R.string.back), this);
                return false;
            } else return true;
        }
        else {
            return true;
        }
    }

    @Override
    public void onDialogAction(int id, Object object) {
        if (id == 4099) {
            DialogHelper.dismissDialogs();
            return;
        } else if (id == 4104) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
            return;
        } else if (id == 4102) {
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirmation(AcPembelianTopupLink.this, 4103,
                    title, linkResponse.getText(), getString(R.string.batal),
                    getString(R.string.send), this);
            return;
        } else if (id == 4112) {
            if (responseType == 2) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmation(AcPembelianTopupLink.this, 4103,
                        title, linkResponse.getText(), getString(R.string.batal),
                        getString(R.string.send), this);
                return;

            } else if (responseType == 3) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmationNoPin(AcPembelianTopupLink.this, 4104,
                        title, shareResult.getDescription(), getString(R.string.ok), this);
                return;
            }
        } else if (id == 4103) {
            ProgressHelper.show(AcPembelianTopupLink.this, "Loading", this);
            AppRuntime.socketClient.sendMtkAction1(sessionId);
            return;
        }
        super.onDialogAction(id, object);
    }

    @Override
    public void onSessionEvent(int event, Object object) {
        // A null payload is ignored. A string holding ":!:" is split and its first two parts are
        // sent as the last two arguments. Any other string is sent whole with an empty second
        // value. For example, "a:!:b" sends "a" and "b".
        if (event == 4103) {
            if (object != null) {
                String enteredPin = (String) object;
                DialogHelper.dismissDialogs();
                if (!checkConnectionState()) {
                    return;
                }
                ProgressHelper.show(AcPembelianTopupLink.this, "Loading", this);

                if (enteredPin.contains(":!:")) {
                    String[] values = CodeUtils.splitString(enteredPin, ":!:");
                    AppRuntime.socketClient.sendTopupLinkAction3(sessionId,
                            sourceAccount, targetNumber, sourceId, nominal, saveAlias, alias,
                            values[0], values[1]);
                } else AppRuntime.socketClient.sendTopupLinkAction3(sessionId,
                        sourceAccount, targetNumber, sourceId, nominal, saveAlias, alias,
                        enteredPin, "");
            }
            return;
        }
        else if (event == 4105){
            if (responseType == 2) {
                DialogHelper.dismissDialogs();
                TimerManager.startIndicator();
                AppRuntime.connectSocket(AcPembelianTopupLink.this, AppRuntime.userSession.getPinEnabledFlag(),
                        AppRuntime.userSession.getLastTransactionId(), this, this);
                DialogHelper.showConfirmation(AcPembelianTopupLink.this, 4103,
                        title, linkResponse.getText(), getString(R.string.batal),
                        getString(R.string.send), this);
                return;
            } else if (responseType == 3) {
                DialogHelper.dismissDialogs();
                TimerManager.startIndicator();
                AppRuntime.connectSocket(AcPembelianTopupLink.this, AppRuntime.userSession.getPinEnabledFlag(),
                        AppRuntime.userSession.getLastTransactionId(), this, this);
                DialogHelper.showConfirmationNoPin(AcPembelianTopupLink.this, 4104,
                        title, shareResult.getDescription(), getString(R.string.ok), this);
                return;
            }
        }
        super.onSessionEvent(event, object);
    }

    @Override
    public void notifySuccess(final Payload payload, Object object) {
        super.notifySuccess(payload, object);
        postToHandler(new Runnable() {

            @Override
            public void run() {
                String tag = payload.getTag();
                // Replies tagged tlcAlias carry either code 2, text to confirm before sending, or
                // code 3, the final result. Replies tagged mtkAlias carry the token.
                if (tag.equals(PaymentSocketThread.tlcAlias)) {
                    ProgressHelper.dismiss();
                    if (payload.getCode() == 2) {
                        responseType = 2;
                        linkResponse = (LinkAjaTextInfo) payload;
                        DebugLog.info(linkResponse.getText());
                        DialogHelper.showConfirmation(AcPembelianTopupLink.this, 4103,
                                title, linkResponse.getText(), getString(R.string.batal),
                                getString(R.string.send), AcPembelianTopupLink.this);
                    } else if (payload.getCode() == 3) {
                        responseType = 3;
                        shareResult = (LinkAjaInfo) payload;
                        // The result is cached in AppRuntime for the next screen, and its
                        // description also goes into the intent extras.
                        AppRuntime.cachedObjectA = shareResult;
                        launchIntent = new Intent(AcPembelianTopupLink.this, AcShareResi.class);
                        launchIntent.putExtra("description", shareResult.getDescription());
                        startActivity(launchIntent);
                    }
                }
                else if (tag.equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPembelianTopupLink.this,
                            getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse response = (MtkResponse) payload;

                    // The token text is only stored in this field; the send itself happens through
                    // session event 4103.
                    tokenValue = response.getText();
                }
            }
        });
    }

    @Override
    public void onDialogDismiss(int id, Object object) {
        // Dismissing the send confirmation without acting abandons the purchase and ends the flow.
        if (id == 4103) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else {
            super.onDialogDismiss(id, object);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // initData sets "0", so an untouched toggle sends "0"; collectInputs overrides it with "0"
        // for favourites.
        saveAlias = isChecked ? "1" : "0";
    }

    @Override
    public void onClick(View v) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        // List dialogs open only when there is more than one choice, since a single item is
        // already shown on its button. Their string tags route the pick in onItemClick.
        if (sourceAccountButton == v) {
            if (sourceAccountNames != null && sourceAccountNames.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", sourceAccountNames, this);
            }
        } else if (optionButton == v) {
            if ((purchaseLabels == null) || (optionNames.length <= 1)) {
                return;
            } else {
                DialogHelper.showArrayDialog(this, "0x1002", optionNames, this);
            }

        } else if (purchaseButton == v) {
            if ((purchaseLabels == null) || (purchaseLabels.size() <= 1)) {
                return;
            } else {
                DialogHelper.showListDialog(this, "0x1003", purchaseLabels, this);
            }

        }
        else if (nextButton == v) {
            if (validateInputs()) {
                if (!checkConnectionState()) {
                    return;
                }

                // With no socket client, Next only starts a connection and sends nothing, so the
                // user must press it again once connected.
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(AcPembelianTopupLink.this, "Loading", this);
                    // collectInputs runs after validation and right before sending, so the request
                    // uses the current screen values and selected indexes.
                    collectInputs();
                    AppRuntime.socketClient.sendTopupLinkAction2(sessionId,
                            sourceAccount, targetNumber, sourceId, nominal, saveAlias, alias);
                } else {
                    AppRuntime.connectSocket(AcPembelianTopupLink.this, AppRuntime.pinEnabledFlag,
                            AppRuntime.lastTransactionId, this, this);
                }
            }
        }
        else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_pembelian_gopay);
    }

    @Override
    public void initViews() {
        sourceAccountButton = (Button) findViewById(R.id.btn_rek_sumber);
        optionButton = (Button) findViewById(R.id.btn_pilih_opsi);

        optionLayout = (LinearLayout) findViewById(R.id.ll_input_option);
        topupLabel = (TextView) findViewById(R.id.tv_pilih_topup);
        topupButton = (Button) findViewById(R.id.btn_pilih_topup);
        hpNoInput = (EditText) findViewById(R.id.et_input_hp_no);

        purchaseLayout = (LinearLayout) findViewById(R.id.ll_daftar_pembelian);
        purchaseLabel = (TextView) findViewById(R.id.tv_daftar_pembelian);
        purchaseButton = (Button) findViewById(R.id.btn_daftar_pembelian);
        nominalInput = (EditText) findViewById(R.id.et_nominal);

        optionLayout2 = (LinearLayout) findViewById(R.id.ll_input_option2);
        saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
        aliasInput = (EditText) findViewById(R.id.et_alias);

        nextButton = (Button) findViewById(R.id.next);

        // This screen never uses the top-up picker, so its label and button are always hidden.
        topupLabel.setVisibility(View.GONE);
        topupButton.setVisibility(View.GONE);

        sourceAccountButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        saveAliasToggle.setOnCheckedChangeListener(this);

        hpNoInput.setKeyListener(InputFilterHelper.numericKeyListener());
        nominalInput.setKeyListener(InputFilterHelper.numericKeyListener());
        aliasInput.setKeyListener(InputFilterHelper.alphanumericKeyListener());

        // These limits cap the phone number at 16 digits, the amount at 9 digits and the alias at
        // 15 characters.
        InputFilterHelper.setMaxLength(hpNoInput, 16);
        InputFilterHelper.setMaxLength(nominalInput, 9);
        InputFilterHelper.setMaxLength(aliasInput, 15);
    }

    @Override
    public void initListeners() {
        if (sourceAccountNames != null) {
            sourceAccountButton.setText(sourceAccountNames.get(defaultIndex));
        }

        // This reads optionNames[0], so the string array from resources must have at least one
        // entry.
        optionButton.setText(optionNames[0]);

        if (purchaseLabels != null) {
            purchaseLabel.setText(R.string.favorit_topup);
            purchaseButton.setText(purchaseLabels.get(defaultIndex));
        }
    }

    @Override
    public void initData() {
        setScreenId(4);
        // Starting at 1 keeps dialog action 4112 and session event 4105 from showing a result
        // dialog before any reply has arrived.
        responseType = 1;

        title = getString(R.string.title_topup_link);
        optionNames = getResources().getStringArray(R.array.ary_pilihopsi_topup_link);
        setNavBarTitle(getString(R.string.back), title);

        saveAlias = "0";

        Object object = AppRuntime.cachedObjectA;
        // Without a cached PurchaseListResponse, the session id and all lists stay null.
        if (object != null && object instanceof PurchaseListResponse) {
            topupInfo = (PurchaseListResponse) object;
            sessionId = topupInfo.getReference();

            loadSourceAccounts();
            loadPurchaseItems();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int listIndex, long id) {
        // Each list dialog carries its string tag on the adapter view, and a view without a tag is
        // ignored. Choosing an option also resets the layout and clears the typed fields through
        // updateInputVisibility.
        if (adapterView.getTag() != null) {
            DialogHelper.dismissDialogs();
            String listTag = (String) adapterView.getTag();
            if (listTag.equals("0x1001")) {
                sourceIndex = listIndex;
                sourceAccountButton.setText(sourceAccountNames.get(listIndex));

            } else if (listTag.equals("0x1002")) {
                optionIndex = listIndex;
                optionButton.setText(optionNames[listIndex]);
                updateInputVisibility();
            } else if (listTag.equals("0x1003")) {
                purchaseIndex = listIndex;
                purchaseButton.setText(purchaseLabels.get(listIndex));
            }
        }
    }

}
