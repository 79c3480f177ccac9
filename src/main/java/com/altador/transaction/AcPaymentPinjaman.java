/*
 * Drives a payment form that either takes a typed customer number plus a chosen payee, or a saved
 * favourite, and sends it over AppRuntime.socketClient. initData pulls a TransferListResponse2
 * from AppRuntime.cachedObjectA and splits its accounts, payees and saved payments into
 * index-aligned string lists. initViews binds widgets, and initListeners fills their first values
 * from those lists, so it needs both to have run first. Tapping next validates and reads the form,
 * then sends sendLoanAction2. A code 2 reply shows a confirmation, the user's answer in
 * onSessionEvent sends sendLoanDetailRequest3, and a code 3 reply opens AcShareResi. The step
 * field records which reply was last shown so reconnect dialogs can show it again.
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
import com.altador.R;

import app.core.PaymentSocketThread;
import app.dialog.DialogHelper;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payload;
import app.model.Payment;
import app.payment.response.MtkResponse;
import app.payment.response.NarrativeResponse;
import app.payment.response.NoteResponse;
import app.payment.response.TransferListResponse2;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import app.text.input.InputFilters;

import java.util.ArrayList;
import java.util.Iterator;

public class AcPaymentPinjaman extends com.altador.BaseNavActivity implements
        AdapterView.OnItemClickListener {

    /**
     * 0 means the typed customer number and payee list are used, 1 means a saved favourite is
     * used. setOptionMode is the only place in this class that changes it.
     */
    private int optionMode = 0;
    private Button btnSourceAccount;
    private Button btnOption;
    private LinearLayout llInputOption;
    private TextView tvInputCustNo;
    private EditText etInputCustNo;
    private TextView tvMerchant;
    private Button btnInputMerchant;
    private ToggleButton saveAliasToggle;
    private EditText etAlias;
    private LinearLayout llDaftarPembayaran;
    private Button btnDaftarPembayaran;
    private TextView tvDaftarPembayaran;
    private Button btnNext;
    /**
     * Index into the payee lists (merchantNames, merchantIds, minLengths, maxLengths), set when a
     * payee is picked and read by readFormValues; it stays 0 until the user picks.
     */
    private int merchantIndex = 0;
    private String aliasFlag;
    /**
     * Index into the favourite lists, set by picking from the favourites list and read by
     * readFormValues in mode 1.
     */
    private int favoriteIndex = 0;
    /**
     * Mirrors the save-alias toggle as 1 or 0; validateInput and readFormValues check it.
     */
    private int saveAliasFlag = 0;
    /**
     * Allowed customer-number length range for the current payee, parsed from minLengths and
     * maxLengths. Both stay 0 until initListeners or a payee pick sets them, so any non-empty
     * number fails validation before that.
     */
    private int minLength = 0;
    private int maxLength = 0;
    private ArrayList<FromAccount> accounts;
    private ArrayList<String> accountNumbers;
    private ArrayList<String> accountNames;
    private ArrayList<String> accountTypes;
    /**
     * Parallel lists built by loadMerchants: entry i of every list below comes from payee i.
     */
    private ArrayList<MailMessage> merchants;
    private ArrayList<String> merchantNames;
    private ArrayList<String> merchantIds;
    private ArrayList<String> minLengths;
    private ArrayList<String> maxLengths;
    private ArrayList<String> merchantProviders;
    private ArrayList<String> merchantCategories;
    private ArrayList<String> merchantDescriptions;
    /**
     * Parallel lists built by loadFavorites from the saved payments, aligned by index like the
     * payee lists.
     */
    private ArrayList<Payment> favorites;
    private ArrayList<String> favoriteAliases;
    private ArrayList<String> favoriteCustNos;
    private ArrayList<String> favoriteMerchantNames;
    private ArrayList<String> favoriteMerchantIds;
    private ArrayList<String> favoriteProviders;
    private ArrayList<String> favoriteCategories;
    private ArrayList<String> favoriteDescriptions;
    private ArrayList<String> favoriteLabels;
    private String[] options;
    private TransferListResponse2 pinjamanData;
    /**
     * 1 after initData, 2 after the confirmation reply, 3 after the final result; dialog and
     * session handlers pick which text to re-show from it.
     */
    private int step;
    private String mtoken;

    /**
     * Taken from the reference of the cached data and sent with every socket request from this
     * screen.
     */
    private String transactionId;
    private String sourceAccount;
    private String merchantName;
    private String merchantId;
    private String alias;
    private String custNo;
    private NarrativeResponse paymentRequest;
    private NoteResponse paymentResult;
    public CompoundButton.OnCheckedChangeListener saveAliasListener;

    /**
     * Copies the form into the request fields that onClick and onSessionEvent send. In manual mode
     * the values come from the text fields and the chosen payee index. In favourite mode all four
     * come from the chosen favourite and aliasFlag is always "0", so a favourite is never saved
     * again.
     */
    private void readFormValues() {
        sourceAccount = btnSourceAccount.getText().toString();
        if (optionMode == 0) {
            custNo = etInputCustNo.getText().toString();
            alias = etAlias.getText().toString();
            merchantId = merchantIds.get(merchantIndex);
            merchantName = merchantNames.get(merchantIndex);
            if (saveAliasFlag == 1) {
                aliasFlag = "1";
            } else {
                aliasFlag = "0";
            }
        } else {
            custNo = favoriteCustNos.get(favoriteIndex);
            alias = favoriteAliases.get(favoriteIndex);
            merchantId = favoriteMerchantIds.get(favoriteIndex);
            merchantName = favoriteMerchantNames.get(favoriteIndex);
            aliasFlag = "0";
        }
    }

    /**
     * Returns leaving the account lists null when there are no accounts; onClick and initListeners
     * check for that null.
     */
    private void loadAccounts() {
        accounts = pinjamanData.getFromAccounts();
        if (accounts == null)
            return;
        accountNumbers = new ArrayList<String>();
        accountNames = new ArrayList<String>();
        accountTypes = new ArrayList<String>();
        FromAccount fa;
        int count = accounts.size();
        for (int i = 0; i < count; ++i) {
            fa = accounts.get(i);
            accountNumbers.add(fa.getAccountNumber());
            accountNames.add(fa.getAccountName());
            accountTypes.add(fa.getAccountType());
        }
    }

    /**
     * Each entry's getters are spread into seven lists. The description add sits in the loop's
     * update clause, so it runs after each body and all seven lists stay the same length and
     * index-aligned.
     */
    private void loadMerchants() {
        merchants = pinjamanData.getPayees();
        if (merchants == null)
            return;
        merchantNames = new ArrayList<String>();
        merchantIds = new ArrayList<String>();
        minLengths = new ArrayList<String>();
        maxLengths = new ArrayList<String>();
        merchantProviders = new ArrayList<String>();
        merchantCategories = new ArrayList<String>();
        merchantDescriptions = new ArrayList<String>();

        MailMessage m;
        for (Iterator i = merchants.iterator(); i.hasNext(); merchantDescriptions
                .add(m.getHeader())) {
            m = (MailMessage) i.next();
            merchantNames.add(m.getMailId());
            merchantIds.add(m.getSubject());
            // Lengths are kept as strings here and parsed with Integer.parseInt on selection, so
            // they must be decimal integers.
            minLengths.add(m.getSender());
            maxLengths.add(m.getReceiver());
            merchantProviders.add(m.getSentAt());
            merchantCategories.add(m.getFooter());
        }

    }

    /**
     * Builds the favourite lists plus a display label per entry. The label is added in the update
     * clause after each body: nickname "Home" with customer number "123" gives "Home - 123", and a
     * null nickname becomes "null" through String.valueOf.
     */
    private void loadFavorites() {
        favorites = pinjamanData.getPayments();
        if (favorites == null)
            return;
        favoriteCustNos = new ArrayList<String>();
        favoriteMerchantNames = new ArrayList<String>();
        favoriteMerchantIds = new ArrayList<String>();
        favoriteProviders = new ArrayList<String>();
        favoriteCategories = new ArrayList<String>();
        favoriteDescriptions = new ArrayList<String>();
        favoriteAliases = new ArrayList<String>();
        favoriteLabels = new ArrayList<String>();

        Payment p;
        for (Iterator i = favorites.iterator(); i.hasNext(); favoriteLabels
                .add((new StringBuilder(String.valueOf(p.getNickName())))
                        .append(" - ").append(p.getCustNo()).toString())) {
            p = (Payment) i.next();
            favoriteAliases.add(p.getNickName());
            favoriteCustNos.add(p.getCustNo());
            favoriteMerchantNames.add(p.getServiceProviderName());
            favoriteMerchantIds.add(p.getServiceProviderCode());
            favoriteProviders.add(p.getMinAmount());
            favoriteCategories.add(p.getMaxAmount());
            favoriteDescriptions.add(p.getHostToHost());
        }

    }

    /**
     * Only manual mode is checked; favourite mode always passes. On failure an error dialog with
     * id 0x1003 is shown, and onDialogAction only dismisses it.
     */
    private boolean validateInput() {
        if (optionMode == 0) {
            if (etInputCustNo.getText().length() < minLength
                    || etInputCustNo.getText().length() > maxLength) {
                String error;
                // With min 10 and max 10 the single-length message gets #MAXLEN# set to "10". With
                // min 8 and max 12 the range message gets #MINLEN# "8" and #MAXLEN# "12".
                if (minLength == maxLength) {
                    error = getString(R.string.e_paypinj_accno_out_boundary_1)
                            .replace("#MAXLEN#", (new StringBuilder()).append(
                                    maxLength).toString());
                } else {
                    error = getString(R.string.e_paypinj_accno_out_boundary)
                            .replace("#MINLEN#",
                                    (new StringBuilder()).append(minLength)
                                            .toString()).replace(
                                    "#MAXLEN#",
                                    (new StringBuilder()).append(maxLength)
                                            .toString());
                }
                DialogHelper.showOneButtonDialog(this, 0x1003, "Error", error,
                        getString(R.string.back), this);
                return false;
            }
            // An alias is only required when the save toggle is on.
            if (saveAliasFlag == 1
                    && etAlias.getText().toString().equals("")) {
                String error = getString(R.string.e_paypinj_alias_empty);
                DialogHelper.showOneButtonDialog(this, 0x1003, "Error", error,
                        getString(R.string.back), this);
                return false;
            }
        }
        return true;
    }

    /**
     * Any mode other than 0 is treated as favourite mode. Exactly one of the two input panels is
     * shown.
     */
    private void setOptionMode(int mode) {
        if (mode == 0) {
            optionMode = 0;
            btnOption.setText(options[0]);
            llInputOption.setVisibility(View.VISIBLE);
            llDaftarPembayaran.setVisibility(View.GONE);
        } else {
            optionMode = 1;
            btnOption.setText(options[1]);
            llInputOption.setVisibility(View.GONE);
            llDaftarPembayaran.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDialogAction(int id, Object cookie) {

        // 0x1003 is the validation error dialog and is just closed.
        if (id == 0x1003) {
            DialogHelper.dismissDialogs();
        } else if (id == 0x1008) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else if (id == 0x1006) {
            DialogHelper.dismissDialogs();
            DialogHelper.showConfirmation(this, 0x1007,
                    getString(R.string.title_pembayaran_pinjaman),
                    paymentRequest.getNotes(),
                    getString(R.string.batal), getString(R.string.send), this);
        } else if (id == 0x1010) {
            // Re-shows whichever reply matches the current step. For any other step the base class
            // handles the event.
            if (step == 2) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmation(this, 0x1007,
                        getString(R.string.title_pembayaran_pinjaman),
                        paymentRequest.getNotes(),
                        getString(R.string.cancel), getString(R.string.ok),
                        this);
                return;
            }
            if (step == 3) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmationNoPin(this, 0x1008,
                        getString(R.string.title_pembayaran_pinjaman),
                        paymentResult.getNote(), getString(R.string.ok), this);
                return;
            }
            super.onDialogAction(id, cookie);
        } else {
            // Accepting the confirmation shows progress and sends sendMtkAction1 for this
            // transaction; its reply is handled under mtkAlias in notifySuccess.
            if (id == 0x1007) {
                ProgressHelper.show(this, "Loading", this);
                AppRuntime.socketClient.sendMtkAction1(transactionId);
                return;
            }
            super.onDialogAction(id, cookie);
        }
    }

    @Override
    public void onSessionEvent(int id, Object cookie) {

        // The cookie string is the user's answer to the 0x1007 confirmation. A null cookie does
        // nothing and is not passed to the base class.
        if (id == 0x1007) {
            if (cookie != null) {
                String value = (String) cookie;
                DialogHelper.dismissDialogs();
                if (!checkConnectionState()) {
                    return;
                }
                ProgressHelper.show(this, "Loading", this);
                // "a:!:b" is split so "a" and "b" go as two separate arguments. Without the
                // separator the whole value goes first and an empty string second. Narrative and
                // reference come from the step-2 reply.
                if (value.contains(":!:")) {
                    String tokens[] = CodeUtils.splitString(value, ":!:");
                    AppRuntime.socketClient.sendLoanDetailRequest3(transactionId,
                            sourceAccount, merchantName, merchantId, custNo,
                            aliasFlag, alias, tokens[0], tokens[1],
                            paymentRequest.getNarrative(),
                            paymentRequest.getReference());
                    return;
                } else {
                    AppRuntime.socketClient.sendLoanDetailRequest3(transactionId,
                            sourceAccount, merchantName, merchantId, custNo,
                            aliasFlag, alias, value, "",
                            paymentRequest.getNarrative(),
                            paymentRequest.getReference());
                    return;
                }
            }
        } else {
            // After a reconnect the socket is reopened with the session's stored values, then the
            // dialog for the current step is shown again.
            if (id == 0x1009) {
                if (step == 2) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(),
                            AppRuntime.userSession.getLastTransactionId(), this, this);
                    DialogHelper.showConfirmation(this, 0x1007,
                            getString(R.string.title_pembayaran_pinjaman),
                            paymentRequest.getNotes(),
                            getString(R.string.cancel), getString(R.string.ok),
                            this);
                    return;
                }
                if (step == 3) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(),
                            AppRuntime.userSession.getLastTransactionId(), this, this);
                    DialogHelper.showConfirmationNoPin(this, 0x1008,
                            getString(R.string.title_pembayaran_pinjaman),
                            paymentResult.getNote(), getString(R.string.ok),
                            this);
                    return;
                }
            }
            super.onSessionEvent(id, cookie);
            return;
        }

    }

    /**
     * The base class is notified first, then the reply is handled on the handler thread since it
     * touches dialogs and starts an activity.
     */
    @Override
    public void notifySuccess(final Payload payload, Object cookie) {
        super.notifySuccess(payload, cookie);
        postToHandler(new Runnable() {

            public void run() {
                if (payload.getTag().equals(
                        PaymentSocketThread.narrativeKeyword)) {
                    ProgressHelper.dismiss();
                    // Code 2 is the confirmation stage and its notes are shown for approval. Code
                    // 3 is the result, stored in AppRuntime.cachedObjectA and passed as
                    // "description" to AcShareResi. Other codes under this tag only dismiss
                    // progress.
                    if (payload.getCode() == 2) {
                        step = 2;
                        paymentRequest = (NarrativeResponse) payload;
                        DebugLog.info(paymentRequest.getNotes());
                        DialogHelper.showConfirmation(AcPaymentPinjaman.this,
                                0x1007,
                                getString(R.string.title_pembayaran_pinjaman),
                                paymentRequest.getNotes(),
                                getString(R.string.batal),
                                getString(R.string.send), AcPaymentPinjaman.this);
                        return;
                    }
                    if (payload.getCode() == 3) {
                        step = 3;
                        paymentResult = (NoteResponse) payload;
                        AppRuntime.cachedObjectA = paymentResult;
                        launchIntent = new Intent(AcPaymentPinjaman.this,
                                com.altador.transaction.AcShareResi.class);
                        launchIntent.putExtra("description",
                                paymentResult.getNote());
                        startActivity(launchIntent);
                        return;
                    }
                } else {
                    // The mtkAlias reply shows a toast and keeps its text in mtoken.
                    if (payload.getTag().equals(
                            PaymentSocketThread.mtkAlias)) {
                        ProgressHelper.dismiss();
                        Toast.makeText(AcPaymentPinjaman.this,
                                getString(R.string.mtoken_sucess), 0).show();
                        MtkResponse mtkresponse = (MtkResponse) payload;
                        mtoken = mtkresponse.getText();
                        return;
                    }
                }
            }

        });
    }

    @Override
    public void onDialogDismiss(int id, Object cookie) {
        // Dismissing the confirmation without answering ends the whole flow instead of returning
        // to the form.
        if (id == 0x1007) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else {
            super.onDialogDismiss(id, cookie);
            return;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that are too quick in a row are ignored so one press cannot start two requests.
        if (com.altador.BaseActivity.isRapidClick()) {
            return;
        }
        if (btnSourceAccount == v) {
            // The account and payee pickers only open when there is more than one entry, because
            // with one entry it is already shown by initListeners.
            if (accountNumbers != null && accountNumbers.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", accountNumbers,
                        this);
            }
        } else if (btnOption == v) {
            // The option picker needs favourites; without them the screen stays in manual mode.
            if (favorites != null) {
                DialogHelper.showListDialog(this, "0x1002", options, this);
            }
        } else if (btnInputMerchant == v) {
            if (merchants != null && merchants.size() > 1) {
                DialogHelper.showListDialog(this, "0x1003", merchantNames, this);
            }
        } else if (btnDaftarPembayaran == v) {
            if (favorites.size() > 1) {
                DialogHelper.showListDialog(this, "0x1004", favoriteLabels,
                        this);
            }
        } else if (btnNext == v) {
            // Nothing is sent unless validation and the connection check pass. readFormValues must
            // run before the send, since the send reads the fields it fills.
            if (validateInput()) {
                if (!checkConnectionState()) {
                    return;
                }
                if (AppRuntime.socketClient != null) {
                    ProgressHelper.show(this, "Loading", this);
                    readFormValues();
                    AppRuntime.socketClient.sendLoanAction2(transactionId,
                            sourceAccount, merchantName, merchantId, custNo,
                            aliasFlag, alias);
                    return;
                } else {
                    // With no socket client the screen only connects and sends no request in this
                    // branch.
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag,
                            AppRuntime.lastTransactionId, this, this);
                    return;
                }
            }
        } else {
            super.onClick(v);
            return;
        }
    }

    /**
     * The toggle listener is created here so it exists before initViews attaches it.
     */
    public AcPaymentPinjaman() {
        saveAliasListener = new android.widget.CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                saveAliasFlag = isChecked ? 1 : 0;
            }

        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_pembayaran_form);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
        // The list's tag string is compared with the ones onClick passes to showListDialog, and an
        // untagged list is ignored.
        if (parent.getTag() == null) {
            return;
        }
        DialogHelper.dismissDialogs();
        String info = (String) parent.getTag();
        if (info.equals("0x1001")) {
            btnSourceAccount.setText((CharSequence) accountNumbers.get(index));
        } else if (info.equals("0x1002")) {
            btnOption.setText(options[index]);
            setOptionMode(index);
        } else if (info.equals("0x1003")) {
            // Picking a payee also resets the allowed length range and caps the input length to
            // the new maximum. The length strings are parsed on every pick.
            merchantIndex = index;
            minLength = Integer.parseInt(minLengths
                    .get(index));
            maxLength = Integer.parseInt(maxLengths
                    .get(merchantIndex));
            InputFilters.setMaxLength(etInputCustNo, maxLength);
            btnInputMerchant
                    .setText(merchantNames
                            .get(merchantIndex));
        } else if (info.equals("0x1004")) {
            // Only the index and label change here; readFormValues looks up the favourite's values
            // when next is tapped.
            favoriteIndex = index;
            btnDaftarPembayaran
                    .setText((CharSequence) favoriteLabels.get(index));
        }
    }

    @Override
    public void initViews() {
        btnSourceAccount = (Button) findViewById(R.id.btn_rek_sumber);
        btnOption = (Button) findViewById(R.id.btn_pilih_opsi);
        llInputOption = (LinearLayout) findViewById(R.id.ll_input_option);
        tvInputCustNo = (TextView) findViewById(R.id.tv_input_cust_no);
        etInputCustNo = (EditText) findViewById(R.id.et_input_cust_no);
        tvMerchant = (TextView) findViewById(R.id.tv_input_merchant);
        btnInputMerchant = (Button) findViewById(R.id.btn_input_merchant);
        saveAliasToggle = (ToggleButton) findViewById(R.id.save_alias);
        etAlias = (EditText) findViewById(R.id.et_alias);
        llDaftarPembayaran = (LinearLayout) findViewById(R.id.ll_daftar_pembayaran);
        btnDaftarPembayaran = (Button) findViewById(R.id.btn_daftar_pembayaran);
        tvDaftarPembayaran = (TextView) findViewById(R.id.tv_daftar_pembayaran);
        btnNext = (Button) findViewById(R.id.next);
        // Key listeners limit which characters can be typed in the number and alias fields.
        etInputCustNo.setKeyListener(InputFilters.getCustNoKeyListener());
        etAlias.setKeyListener(InputFilters.getAliasKeyListener());
        btnSourceAccount.setOnClickListener(this);
        btnOption.setOnClickListener(this);
        btnInputMerchant.setOnClickListener(this);
        saveAliasToggle.setOnCheckedChangeListener(saveAliasListener);
        btnDaftarPembayaran.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // Fixed label texts are set here, and each button is preset to the first entry of its list
        // when that list was loaded.
        tvInputCustNo.setText("Nomor rekening pinjaman:");
        tvMerchant.setText("Penyalur pinjaman:");
        tvDaftarPembayaran.setText("Favourite Pinjaman");
        if (accountNumbers != null) {
            btnSourceAccount.setText((CharSequence) accountNumbers.get(0));
        }
        if (options != null) {
            btnOption.setText(options[0]);
        }
        if (merchantNames != null) {
            // The first payee's range applies until another is picked, matching merchantIndex
            // starting at 0.
            minLength = Integer.parseInt(minLengths.get(0));
            maxLength = Integer.parseInt(maxLengths.get(0));
            InputFilters.setMaxLength(etInputCustNo, maxLength);
            btnInputMerchant.setText((CharSequence) merchantNames.get(0));
        }
        // Checking favoriteCustNos for null guards favoriteLabels too, since loadFavorites creates
        // both together.
        if (favoriteCustNos != null && !favoriteLabels.isEmpty()) {
            btnDaftarPembayaran
                    .setText((CharSequence) favoriteLabels.get(0));
        }
    }

    /**
     * Sets step to 1 and loads the option texts even when no data is cached. The lists are only
     * built when AppRuntime.cachedObjectA holds a TransferListResponse2; otherwise they stay null
     * and the pickers and presets are skipped.
     */
    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back),
                getString(R.string.title_pembayaran_pinjaman));
        step = 1;
        options = getResources().getStringArray(
                R.array.ary_pilih_opsi_pembayaran_pinjaman);
        Object obj = AppRuntime.cachedObjectA;
        if (obj == null) {
            return;
        }
        if (obj instanceof TransferListResponse2) {
            pinjamanData = (TransferListResponse2) obj;
            transactionId = pinjamanData.getReference();
            loadAccounts();
            loadMerchants();
            loadFavorites();
        }

    }
}
