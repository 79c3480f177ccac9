/*
 * Runs a bank-transfer form screen that collects a source account, a destination (typed in or
 * picked from a saved list), a currency, an amount and an optional alias. The limits it checks
 * against are parsed from a cached config response. The Next button validates the form, copies
 * widget values into fields and sends an inquiry over the shared socket client. When a reply with
 * code 2 arrives, a confirmation is shown; confirming it requests a token, and a later session
 * event carrying a string submits the transfer. A reply with code 3 opens the receipt screen. The
 * flowStep field records which stored reply can be shown again, and initData must run before
 * initViews and initListeners because both use the values it sets.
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
import app.model.Payload;
import app.payment.response.MtkResponse;
import app.payment.response.TwbListResponse;
import app.payment.response.WalletResponse;
import app.payment.response.WalletTransferResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;

import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;
import java.util.List;

public class AcTransferAntarAction1 extends BaseNavActivity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Dialog ids go to DialogHelper and come back through onDialogAction, onSessionEvent and
     * onDialogDismiss; every validation error dialog reuses the BROADCASTLIST id, and its only
     * action is to dismiss it.
     */
    private static final int kDIALOG_TRFWTRANS1_BROADCASTLIST = 4099;
    private static final int kDIALOG_TRFWTRANS1_RECEIPT_ERROR = 4102;
    private static final int kDIALOG_TRFWTRANS1_CONFIRM_SEND_TO_BANK = 4103;
    private static final int kDIALOG_TRFWTRANS1_PASSWORDVALIDATION_ON_CONFIRM_NOMTOKEN = 4104;
    private static final int kDIALOG_TRFWTRANS1_CONFIRM_SEND_TO_BANK_NOMTOKEN = 4105;
    private static final int kDIALOG_TRFWTRANS1_RESHOW_STEP = 4112;
    /**
     * 0 when the destination is typed, 1 when it is picked from the saved list; only
     * setTransferMode changes it, and validateForm reads it.
     */
    private int transferMode = 0;
    /**
     * Final fields with constant initializers are constant variables, which is what lets
     * setTransferMode use them as case labels.
     */
    private final int kMODE_INPUT_ALIAS2 = 0;
    private final int kMODE_ALIAS2_BY_SELECT_LIST = 1;
    private Button sourceAccountButton;
    private Button destAccountButton;
    private ToggleButton saveAliasToggle;
    private TextView headerText;
    private LinearLayout destInputLayout;
    private EditText destAccountEdit;
    private LinearLayout destListLayout;
    private Button destListButton;
    private Button currencyButton;
    private LinearLayout saveAliasLayout;
    private EditText amountEdit;
    private EditText aliasEdit;
    private Button nextButton;
    private List<String> sourceAccounts;
    /**
     * Holds the two destination choices; index 0 means typed and index 1 means saved list, and
     * onItemClick passes the chosen index straight to setTransferMode, so this order must match
     * kMODE_INPUT_ALIAS2 and kMODE_ALIAS2_BY_SELECT_LIST.
     */
    private List<String> destOptions;
    private List<String> destAccounts;
    private List<String> currencies;
    private String noDestTitle;
    private String listDestTitle;
    private String customerId;
    private String sourceAccountNo;
    private String destAccountNo;
    private String currencyCode;
    private String amountText;
    private String aliasFlag;
    private String aliasName;
    private String tokenResult;
    private String screenTitle;
    /**
     * 1 on entry, 2 once transferRequestResult holds a code-2 reply, 3 once confirmResponse holds
     * a code-3 reply; the reshow handlers use it to pick which of the two to display.
     */
    private int flowStep;
    private int minAccountLength;
    private int maxAccountLength;
    private int maxAmountLength;
    private long minAmount;
    private long maxAmount;
    private TwbListResponse transferConfig;
    private WalletTransferResponse transferRequestResult;
    private WalletResponse confirmResponse;

    /**
     * Source button text has the form "account - label", so the first part is the account: "123 -
     * Savings" gives "123". An empty amount is sent as "0".
     */
    private void readFormInput() {
        sourceAccountNo = ((String) sourceAccountButton.getText()).split(" - ")[0];
        currencyCode = (String) currencyButton.getText();
        amountText = amountEdit.getText().toString();
        if (amountText.equals("")) {
            amountText = "0";
        }
        aliasFlag = "0";

        // Which branch runs depends on the button text, not on transferMode; onItemClick updates
        // both together, so they agree.
        if (destAccountButton.getText().equals(destOptions.get(0))) {
            destAccountNo = destAccountEdit.getText().toString();
            aliasName = aliasEdit.getText().toString();
            if (saveAliasToggle.isChecked()) {
                aliasFlag = "1";
            }
        } else {
            // Saved entries must have at least three " - " parts, or the index 2 access throws;
            // "987 - X - Home" gives destination "987" and alias "Home", and aliasFlag stays "0".
            String selectedRek = (String) destListButton.getText();
            destAccountNo = selectedRek.split(" - ")[0];
            aliasName = selectedRek.split(" - ")[2];
        }
    }

    /**
     * Both error messages are built before any check by filling their placeholders from the
     * limits. Checks stop at the first failure, which shows one dialog and returns false.
     */
    private boolean validateForm() {
        String minAmountStr = CodeUtils.formatThousands(minAmount);
        String maxAmountStr = CodeUtils.formatThousands(maxAmount);
        String amountError = getString(R.string.e_trf_amount_out_boundary).replace("#MINAMOUNT#", minAmountStr).replace("#MAXAMOUNT#", maxAmountStr);
        String accountError = getString(R.string.e_trf_dest_acc_out_boundary).replace("#MINLEN#", minAccountLength + "").replace("#MAXLEN#", maxAccountLength + "");
        // With equal bounds, for example 10 and 10, a single-length message is used, so the text
        // says one length instead of a range.
        if (minAccountLength == maxAccountLength) {
            accountError = getString(R.string.e_trf_dest_acc_out_boundary_1).replace("#MAXLEN#", maxAccountLength + "");
        }
        // An empty amount counts as 0, so it fails whenever minAmount is above 0.
        long amount = !amountEdit.getText().toString().equals("") ? Long.parseLong(amountEdit.getText().toString()) : 0;

        if (transferMode == 0) {
            int accountLength = destAccountEdit.getText().toString().length();
            // Bounds are inclusive: with min 10 and max 16, lengths 10 through 16 pass and 9
            // fails.
            if (accountLength < minAccountLength || accountLength > maxAccountLength) {
                DialogHelper.showOneButtonDialog(this, kDIALOG_TRFWTRANS1_BROADCASTLIST, "Error", accountError, getString(R.string.back), this);
                return false;
            }
            // An alias is required only when the save toggle is on.
            if (aliasEdit.getText().toString().equals("") && saveAliasToggle.isChecked()) {
                DialogHelper.showOneButtonDialog(this, kDIALOG_TRFWTRANS1_BROADCASTLIST, "Error", getString(R.string.e_trf_alias_empty), getString(R.string.back), this);
                return false;
            }
            // Example: with minAmount 10000 and maxAmount 25000000, an amount of 5000 shows
            // amountError, and 10000 passes.
            if (amount < minAmount || amount > maxAmount) {
                DialogHelper.showOneButtonDialog(this, kDIALOG_TRFWTRANS1_BROADCASTLIST, "Error", amountError, getString(R.string.back), this);
                return false;
            }
        } else {
            // In list mode the destination and alias come from the saved entry, so only the amount
            // is checked.
            if (amount < minAmount || amount > maxAmount) {
                DialogHelper.showOneButtonDialog(this, kDIALOG_TRFWTRANS1_BROADCASTLIST, "Error", amountError, getString(R.string.back), this);
                return false;
            }
        }

        return true;
    }

    @Override
    public void onDialogAction(int dialogId, Object data) {
        if (dialogId == kDIALOG_TRFWTRANS1_BROADCASTLIST) {
            DialogHelper.dismissDialogs();
            return;
        }
        // The OK of the code-3 confirmation ends the flow.
        if (dialogId == kDIALOG_TRFWTRANS1_PASSWORDVALIDATION_ON_CONFIRM_NOMTOKEN) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
            return;
        }
        // After a receipt error, the confirmation for the stored inquiry reply is shown again.
        if (dialogId == kDIALOG_TRFWTRANS1_RECEIPT_ERROR) {
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirmation(this, kDIALOG_TRFWTRANS1_CONFIRM_SEND_TO_BANK, screenTitle, transferRequestResult.getDescription(), getString(R.string.batal), getString(R.string.send), this);
            return;
        }
        // A flowStep other than 2 or 3 skips both branches and falls through to super.
        if (dialogId == kDIALOG_TRFWTRANS1_RESHOW_STEP) {
            if (flowStep == 2) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmation(this, kDIALOG_TRFWTRANS1_CONFIRM_SEND_TO_BANK, screenTitle, transferRequestResult.getDescription(), getString(R.string.batal), getString(R.string.send), this);
                return;
            }
            if (flowStep == 3) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmationNoPin(this, kDIALOG_TRFWTRANS1_PASSWORDVALIDATION_ON_CONFIRM_NOMTOKEN, screenTitle, confirmResponse.getDescription(), getString(R.string.ok), this);
                return;
            }

        } else if (dialogId == kDIALOG_TRFWTRANS1_CONFIRM_SEND_TO_BANK) {
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.requestToken(customerId);
            return;
        }
        super.onDialogAction(dialogId, data);
    }

    @Override
    public void onSessionEvent(int eventId, Object data) {
        // The string data carries the value(s) for the submit call; null data does nothing, and
        // the event is still not passed to super.
        if (eventId == kDIALOG_TRFWTRANS1_CONFIRM_SEND_TO_BANK) {
            if (data != null) {
                String input = (String) data;
                DialogHelper.dismissDialogs();
                // If the connection check fails, the dialog is already gone and no progress
                // indicator is shown.
                if (!checkConnectionState()) return;
                ProgressHelper.show(this, "Loading", this);
                // the input may carry two values separated by ":!:"
                if (input.contains(":!:")) {
                    // "abc:!:def" gives "abc" and "def" as the last two arguments; input without
                    // the separator is sent whole, with an empty second value.
                    String[] parts = CodeUtils.splitString(input, ":!:");
                    AppRuntime.socketClient.submitTransfer(customerId, sourceAccountNo, destAccountNo, currencyCode, amountText, aliasFlag, aliasName, parts[0], parts[1]);
                } else {
                    AppRuntime.socketClient.submitTransfer(customerId, sourceAccountNo, destAccountNo, currencyCode, amountText, aliasFlag, aliasName, input, "");
                }
            }
            return;
        }
        if (eventId == kDIALOG_TRFWTRANS1_CONFIRM_SEND_TO_BANK_NOMTOKEN) {
            // Reconnects the socket with the session's pin flag and last transaction id, then
            // shows again the confirmation that matches flowStep.
            if (flowStep == 2) {
                DialogHelper.dismissDialogs();
                TimerManager.startIndicator();
                AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
                DialogHelper.showConfirmation(this, kDIALOG_TRFWTRANS1_CONFIRM_SEND_TO_BANK, screenTitle, transferRequestResult.getDescription(), getString(R.string.batal), getString(R.string.send), this);
                return;
            }
            if (flowStep == 3) {
                DialogHelper.dismissDialogs();
                TimerManager.startIndicator();
                AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
                DialogHelper.showConfirmationNoPin(this, kDIALOG_TRFWTRANS1_PASSWORDVALIDATION_ON_CONFIRM_NOMTOKEN, screenTitle, confirmResponse.getDescription(), getString(R.string.ok), this);
                return;
            }

        }
        super.onSessionEvent(eventId, data);
    }

    @Override
    public void notifySuccess(final Payload payload, Object extra) {
        // The base class handles the payload first; the rest is posted through postToHandler so
        // the dialog and activity calls run there.
        super.notifySuccess(payload, extra);
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (payload.getTag().equals(PaymentSocketThread.twbAlias)) {
                    ProgressHelper.dismiss();
                    // A code other than 2 or 3 only dismisses the progress indicator.
                    if (payload.getCode() == 2) {
                        flowStep = 2;
                        transferRequestResult = (WalletTransferResponse) payload;
                        DebugLog.log(transferRequestResult.getDescription());
                        DialogHelper.showConfirmation(AcTransferAntarAction1.this, kDIALOG_TRFWTRANS1_CONFIRM_SEND_TO_BANK,
                                screenTitle, transferRequestResult.getDescription(), getString(R.string.batal), getString(R.string.send), AcTransferAntarAction1.this);
                    } else if (payload.getCode() == 3) {
                        flowStep = 3;
                        confirmResponse = (WalletResponse) payload;
                        // This replaces the value that initData read transferConfig from.
                        AppRuntime.cachedObjectA = confirmResponse;
                        launchIntent = new Intent(AcTransferAntarAction1.this, AcShareResi.class);
                        launchIntent.putExtra("description", confirmResponse.getDescription());
                        startActivity(launchIntent);
                    }
                } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)){
                    ProgressHelper.dismiss();
                    Toast.makeText(AcTransferAntarAction1.this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
                    MtkResponse res = (MtkResponse) payload;
                    // The token text is kept, but no shown method reads tokenResult.
                    tokenResult = res.getText();
                }
            }
        });
    }

    @Override
    public void onDialogDismiss(int dialogId, Object data) {
        // Closing the confirmation without choosing ends the whole flow, not just the dialog.
        if (dialogId == kDIALOG_TRFWTRANS1_CONFIRM_SEND_TO_BANK) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
            return;
        }
        super.onDialogDismiss(dialogId, data);
    }

    /**
     * Shows either the typed-destination fields with the save-alias row or the saved-list picker.
     * Any mode other than 0 or 1 leaves everything unchanged.
     */
    public void setTransferMode(int mode) {
        switch (mode) {
            case kMODE_INPUT_ALIAS2:
                transferMode = kMODE_INPUT_ALIAS2;
                headerText.setText(noDestTitle);
                destInputLayout.setVisibility(View.VISIBLE);
                destListLayout.setVisibility(View.GONE);
                saveAliasLayout.setVisibility(View.VISIBLE);
                break;

            case kMODE_ALIAS2_BY_SELECT_LIST:
                transferMode = kMODE_ALIAS2_BY_SELECT_LIST;
                headerText.setText(listDestTitle);
                destInputLayout.setVisibility(View.GONE);
                destListLayout.setVisibility(View.VISIBLE);
                saveAliasLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (saveAliasToggle == buttonView) {
            DebugLog.log("Switch : " + isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that comes too soon after the last one.
        if (BaseActivity.isRapidClick()) {
            return;
        }
        // Each picker opens a list dialog tagged with a string that onItemClick matches; a picker
        // with one item or fewer does not open, since there is nothing to choose.
        List<String> items;
        String tag;
        if (sourceAccountButton == v) {
            if (sourceAccounts.size() <= 1) return;
            items = sourceAccounts;
            tag = "0x1001";
        } else if (destAccountButton == v) {
            // The saved list must be non-null and its first entry non-empty before the typed/list
            // choice is offered; an empty list would throw at get(0).
            if (destAccounts == null || destAccounts.get(0).equals("")) return;
            items = destOptions;
            tag = "0x1002";
        } else if (destListButton == v) {
            if (destAccounts.size() <= 1) return;
            items = destAccounts;
            tag = "0x1003";
        } else if (currencyButton == v) {
            if (currencies.size() <= 1) return;
            items = currencies;
            tag = "0x1004";
        } else {
            if (nextButton == v) {
                // Validation reads the widgets directly; readFormInput copies them into fields
                // only after validation has passed.
                if (validateForm()) {
                    if (!checkConnectionState()) return;
                    if (AppRuntime.socketClient != null) {
                        ProgressHelper.show(this, "Loading", this);
                        readFormInput();
                        AppRuntime.socketClient.inquireTransfer(customerId, sourceAccountNo, destAccountNo, currencyCode, amountText, aliasFlag, aliasName);
                    } else {
                        // With no socket client, this only starts a connection, and no inquiry is
                        // sent on this click.
                        AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                    }
                }
                return;
            }
            super.onClick(v);
            return;
        }
        DialogHelper.showListDialog(this, tag, items, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_transfer_form);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A list without a tag is ignored and its dialog stays open.
        if (parent.getTag() != null) {
            DialogHelper.dismissDialogs();
            String tag = (String) parent.getTag();
            Button targetButton;
            List<String> items;
            if (tag.equals("0x1001")) {
                targetButton = sourceAccountButton;
                items = sourceAccounts;
            } else if (tag.equals("0x1002")) {
                // Picking a destination option also switches the layout, using the position as the
                // mode.
                destAccountButton.setText(destOptions.get(position));
                setTransferMode(position);
                return;
            } else if (tag.equals("0x1003")) {
                targetButton = destListButton;
                items = destAccounts;
            } else {
                // An unknown tag is ignored after the dialog is dismissed.
                if (!tag.equals("0x1004")) return;
                targetButton = currencyButton;
                items = currencies;
            }
            targetButton.setText(items.get(position));
        }
    }

    @Override
    public void initViews() {
        sourceAccountButton = (Button) findViewById(R.id.btn_rek_sumber);
        destAccountButton = (Button) findViewById(R.id.btn_rek_tujuan);
        saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
        headerText = (TextView) findViewById(R.id.tv_header);
        destInputLayout = (LinearLayout) findViewById(R.id.ll_input_rek_tujuan);
        destAccountEdit = (EditText) findViewById(R.id.et_input_rek_tujuan);
        destListLayout = (LinearLayout) findViewById(R.id.ll_daftar_rek_tujuan);
        destListButton = (Button) findViewById(R.id.btn_daftar_rek_tujuan);
        currencyButton = (Button) findViewById(R.id.btn_currency);
        saveAliasLayout = (LinearLayout) findViewById(R.id.ll_simpan_alias);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        aliasEdit = (EditText) findViewById(R.id.et_alias);
        nextButton = (Button) findViewById(R.id.next);

        // Amount and destination fields accept digits only, and the alias field uses its own key
        // listener.
        amountEdit.setKeyListener(InputFilters.digitKeyListener());
        InputFilters.attachAmountFormatter(amountEdit);
        // maxAmountLength must already be set by initData; for a max amount of "25000000" the cap
        // is 8 characters.
        InputFilters.setMaxLength(amountEdit, maxAmountLength);
        destAccountEdit.setKeyListener(InputFilters.digitKeyListener());
        aliasEdit.setKeyListener(InputFilters.aliasKeyListener());

        sourceAccountButton.setOnClickListener(this);
        destAccountButton.setOnClickListener(this);
        destListButton.setOnClickListener(this);
        currencyButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        saveAliasToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void initListeners() {
        // Each list taken from transferConfig must be non-empty, because every button is set to
        // its first entry.
        sourceAccounts = transferConfig.getLabels();

        destOptions = new ArrayList<>();
        destAccounts = transferConfig.getSortedEntries();
        currencies = transferConfig.getNames();

        destOptions.add(getString(R.string.no_rek_tujuan));
        destOptions.add(getString(R.string.daftar_tujuan_transfer));

        sourceAccountButton.setText(sourceAccounts.get(0));
        destAccountButton.setText(destOptions.get(0));
        destListButton.setText(destAccounts.get(0));
        currencyButton.setText(currencies.get(0));

        // The typed destination field is capped at the largest valid account length, so
        // validateForm only has to report lengths that are too short.
        InputFilters.setMaxLength(destAccountEdit, maxAccountLength);
        // The screen opens in typed-destination mode, matching destOptions index 0 on
        // destAccountButton.
        setTransferMode(kMODE_INPUT_ALIAS2);
    }

    @Override
    public void initData() {
        // flowStep starts at 1, so the reshow handlers do nothing until an inquiry reply arrives.
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_transferAntarBank));
        flowStep = 1;

        // AppRuntime.cachedObjectA must hold a TwbListResponse here, or the cast throws.
        transferConfig = (TwbListResponse) AppRuntime.cachedObjectA;
        screenTitle = getString(R.string.title_transferAntarBank);
        noDestTitle = getString(R.string.no_rek_tujuan);
        listDestTitle = getString(R.string.daftar_tujuan_transfer);

        customerId = transferConfig.getReference();
        // Each limit is parsed from a string, so non-numeric text in the config throws
        // NumberFormatException.
        minAccountLength = Integer.parseInt(transferConfig.getMinAccountLength());
        maxAccountLength = Integer.parseInt(transferConfig.getMaxAccountLength());
        minAmount = Long.parseLong(transferConfig.getMinAmount());
        maxAmount = Long.parseLong(transferConfig.getMaxAmount());
        // The length of the max amount's text gives the amount field's character cap used in
        // initViews.
        maxAmountLength = transferConfig.getMaxAmount().length();
    }
}
