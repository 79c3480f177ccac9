/*
 * Runs the data-package purchase form, built from a PdxInfo that an earlier screen leaves in
 * AppRuntime.cachedObjectA. initData flattens its source accounts, voucher details and saved
 * purchases into lists that share indexes, each with a placeholder at index 0. Picks made in list
 * dialogs tagged "0x1001" to "0x1005" come back through onItemClick and update the selection
 * fields. Next checks either the manual input or the saved purchase and sends an inquiry. A code 2
 * reply shows confirmation 4103, accepting it requests an mToken, and a PIN from onSessionEvent
 * 4103 sends the payment. A code 3 reply opens the receipt screen.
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
import app.input.InputFilterHelper;
import app.log.DebugLog;
import app.model.AccountOptionList;
import app.model.CardDetail;
import app.model.FromAccount;
import app.model.Payload;
import app.model.PurchaseRequest;
import app.payment.response.MtkResponse;
import app.payment.response.PdxInfo;
import app.payment.response.PdxResponse;
import app.payment.response.PdxTwoResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import com.altador.AppRuntime;
import com.altador.BaseActivity;
import com.altador.BaseNavActivity;
import com.altador.R;

import java.util.ArrayList;

public class AcPembelianPaketDataXL extends BaseNavActivity implements AdapterView.OnItemClickListener {
    private PdxInfo pdxInfo;
    /**
     * Index into voucherCountLabels, detailCodes and detailNames; 0 is the placeholder, and Next
     * rejects it in both input modes.
     */
    private int voucherCountIndex;
    private PdxResponse pdxResponse;
    /**
     * Set only by a "0x1003" pick; 0 means the placeholder is still chosen, which a manual-mode
     * Next rejects.
     */
    private int selectedVoucherType;
    private PdxTwoResponse pdxTwoResponse;
    /**
     * 1 after initData, 2 after an inquiry reply with code 2, 3 after a reply with code 3; dialog
     * 4112 and session event 4105 are only handled here in state 2.
     */
    private int transactionState;
    private String screenTitle;
    private ArrayList<FromAccount> fromAccounts;
    private ArrayList<String> accountNumbers;
    private ArrayList<String> accountNames;
    private ArrayList<String> accountTypes;
    private ArrayList<String> accountIds;
    private ArrayList<AccountOptionList> voucherDetails;
    private ArrayList<String> branches;
    private ArrayList<String> currencies;
    private ArrayList<PurchaseRequest> purchases;
    private ArrayList<String> purchaseCustomerNos;
    private ArrayList<String> purchaseAliases;
    private ArrayList<String> purchaseLabels;
    /**
     * typeCodes, typeNames and typeDetails run in parallel and are rebuilt as a set by
     * loadVoucherTypes or loadPurchaseTypes, always with a placeholder at index 0.
     */
    private ArrayList<String> typeCodes;
    private ArrayList<String> typeNames;
    private ArrayList<ArrayList<CardDetail>> typeDetails;
    private ArrayList<String> detailNames;
    private ArrayList<String> detailCodes;
    /**
     * Loaded from resources in initData; loadVoucherTypes cuts it to its first entry when there
     * are no saved purchases.
     */
    private String[] options;
    // 0 = manual input, 1 = saved purchase list
    private int selectedOption;
    private Button btnSourceAccount;
    private Button btnOption;
    private LinearLayout llInputOption;
    private EditText etCustomerNo;
    private Button btnVoucherType;
    private LinearLayout llInputOption2;
    private ToggleButton tbSaveAlias;
    private EditText etAlias;
    private LinearLayout llPurchaseList;
    private Button btnPurchaseList;
    private TextView tvPurchaseList;
    private Button btnVoucherCount;
    private Button btnNext;
    /**
     * Parsed from the currencies entry of the chosen voucher type and applied as the maximum
     * length of etCustomerNo.
     */
    private int customerNoMaxLength;
    private ArrayList<CardDetail> currentDetails;
    private ArrayList<String> voucherCountLabels;
    private String transactionCode;
    private String sourceAccount;
    private String voucherTypeName;
    private String voucherTypeCode;
    private String customerNo;
    private String voucherName;
    private String voucherCode;
    /**
     * "1" or "0", kept in step with tbSaveAlias and sent with both the inquiry and the payment.
     */
    private String saveAliasFlag;
    private String alias;
    private String mToken;
    /**
     * Always 0; used as the startup selection for voucher type and the branch/currency lookup.
     */
    private int initialIndex = 0;
    private int purchaseIndex = 0;
    private int voucherTypeIndex = 0;
    private int selectedPurchase = 0;
    /**
     * Stores the toggle state as the string flag that the socket requests take, instead of reading
     * the toggle at send time.
     */
    public CompoundButton.OnCheckedChangeListener saveAliasListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            AcPembelianPaketDataXL.this.saveAliasFlag = checked ? "1" : "0";
        }
    };

    /**
     * Does nothing when voucherDetails is null, so the previous lists stay. If purchases is null,
     * options shrinks to its first entry; for example {"A","B"} becomes {"A"}. onClick then shows
     * no option dialog, and updateInputVisibility keeps the manual layout.
     */
    void loadVoucherTypes() {
        if (this.voucherDetails != null) {
            this.typeNames.clear();
            this.typeCodes.clear();
            this.typeDetails.clear();
            this.typeNames.add("Pilih Salah Satu");
            this.typeCodes.add("");
            ArrayList<CardDetail> arrayList = new ArrayList<>();
            arrayList.add(new CardDetail("0", "0"));
            this.typeDetails.add(arrayList);
            int size = this.voucherDetails.size();
            for (int i = 0; i < size; i++) {
                AccountOptionList option = this.voucherDetails.get(i);
                this.typeNames.add(option.getName());
                this.typeCodes.add(option.getNumber());
                this.typeDetails.add(option.getDetails());
            }
            // Voucher types always mean manual mode, whichever caller rebuilt the lists.
            this.selectedOption = 0;
            if (this.purchases == null) {
                String first = this.options[0];
                String[] singleOption = new String[1];
                this.options = singleOption;
                singleOption[0] = first;
            }
        }
    }

    /**
     * Reuses the type lists for saved purchases: provider name as the name, nickname as the code
     * and each purchase's account options as its details. Index i+1 here lines up with
     * purchaseLabels index i+1.
     */
    void loadPurchaseTypes() {
        this.purchases = this.pdxInfo.getPurchases();
        if (this.purchases != null) {
            this.typeNames.clear();
            this.typeCodes.clear();
            this.typeDetails.clear();
            this.typeNames.add("");
            this.typeCodes.add("");
            ArrayList<CardDetail> arrayList = new ArrayList<>();
            arrayList.add(new CardDetail("", ""));
            this.typeDetails.add(arrayList);
            int size = this.purchases.size();
            for (int i = 0; i < size; i++) {
                PurchaseRequest purchase = this.purchases.get(i);
                this.typeNames.add(purchase.getProviderName());
                this.typeCodes.add(purchase.getNickName());
                this.typeDetails.add(purchase.getAccountOptions());
            }
        }
        // Set even when there are no purchases, so a caller must set the mode again if it then
        // loads voucher types.
        this.selectedOption = 1;
    }

    /**
     * With an empty options array nothing changes. The saved-purchase layout shows only when a
     * second option exists and mode 1 is selected; otherwise the manual input rows show.
     */
    void updateInputVisibility() {
        if (this.options.length >= 1) {
            this.llInputOption.setVisibility(View.VISIBLE);
            this.llInputOption2.setVisibility(View.VISIBLE);
            this.llPurchaseList.setVisibility(View.GONE);
            if (this.options.length > 1 && this.selectedOption == 1) {
                this.llPurchaseList.setVisibility(View.VISIBLE);
                this.llInputOption.setVisibility(View.GONE);
                this.llInputOption2.setVisibility(View.GONE);
            }
        }
    }

    void loadFromAccounts() {
        this.fromAccounts = this.pdxInfo.getFromAccounts();
        if (this.fromAccounts != null) {
            this.accountNumbers = new ArrayList<>();
            this.accountNames = new ArrayList<>();
            this.accountTypes = new ArrayList<>();
            this.accountIds = new ArrayList<>();
            int size = this.fromAccounts.size();
            for (int i = 0; i < size; i++) {
                FromAccount account = this.fromAccounts.get(i);
                this.accountNumbers.add(account.getAccountNumber());
                this.accountNames.add(account.getAccountName());
                this.accountTypes.add(account.getAccountType());
                // accountIds gets the account number too, not a separate id field.
                this.accountIds.add(account.getAccountNumber());
            }
        }
    }

    /**
     * purchaseLabels always starts with the placeholder, even with no purchases, so its size of 1
     * keeps the "0x1005" dialog hidden. The alias and customer number lists are created only when
     * purchases exist. For example, alias "Ibu" with number "0812" gives the label "Ibu - 0812".
     */
    void loadPurchases() {
        this.purchases = this.pdxInfo.getPurchases();
        this.purchaseLabels = new ArrayList<>();
        this.purchaseLabels.add("Pilih Salah Satu");
        if (this.purchases != null) {
            this.purchaseAliases = new ArrayList<>();
            this.purchaseCustomerNos = new ArrayList<>();
            this.purchaseAliases.add("");
            this.purchaseCustomerNos.add("");
            int size = this.purchases.size();
            for (int i = 0; i < size; i++) {
                PurchaseRequest purchase = this.purchases.get(i);
                this.purchaseAliases.add(purchase.getAlias());
                this.purchaseCustomerNos.add(purchase.getCustomerNo());
                this.purchaseLabels.add(purchase.getAlias() + " - " + purchase.getCustomerNo());
            }
        }
    }

    /**
     * branches and currencies get a "0" placeholder so that their index i+1 matches typeNames
     * index i+1 built later from the same voucherDetails. Integer.parseInt throws
     * NumberFormatException on a non-numeric entry.
     */
    void loadVoucherDetails() {
        this.voucherDetails = this.pdxInfo.getVoucherDetails();
        if (this.voucherDetails != null) {
            this.branches = new ArrayList<>();
            this.currencies = new ArrayList<>();
            this.branches.add("0");
            this.currencies.add("0");
            int size = this.voucherDetails.size();
            for (int i = 0; i < size; i++) {
                AccountOptionList option = this.voucherDetails.get(i);
                this.branches.add(option.getBranch());
                this.currencies.add(option.getCurrency());
            }
            Integer.parseInt(this.branches.get(this.initialIndex));
            Integer.parseInt(this.branches.get(this.initialIndex));
            // initialIndex is 0, so this reads the "0" placeholder and the startup length is 0
            // until a voucher type is picked.
            this.customerNoMaxLength = Integer.parseInt(this.currencies.get(this.initialIndex));
        }
    }

    /**
     * Copies the chosen type's name, code and details, then rebuilds the detail lists with an
     * empty placeholder. For index 0, voucherCountLabels keeps only its placeholder, so the count
     * dialog is not offered. For example, index 2 with two details gives three labels.
     */
    void selectVoucherType(int index) {
        this.voucherTypeName = this.typeNames.get(index);
        this.voucherTypeCode = this.typeCodes.get(index);
        this.currentDetails = this.typeDetails.get(index);
        int size = this.currentDetails.size();
        this.detailNames.clear();
        this.detailCodes.clear();
        this.voucherCountLabels.clear();
        this.voucherCountLabels.add("Pilih Salah Satu");
        this.detailNames.add("");
        this.detailCodes.add("");
        for (int i = 0; i < size; i++) {
            this.detailNames.add(this.currentDetails.get(i).getName());
            this.detailCodes.add(this.currentDetails.get(i).getCode());
            if (index == 0) {
                DebugLog.info("");
            } else {
                this.voucherCountLabels.add(this.currentDetails.get(i).getName() + " " + this.currentDetails.get(i).getCode());
            }
        }
        // Resets the count to the placeholder, so changing the type always requires choosing a
        // count again.
        selectVoucherCount(0);
    }

    /**
     * Index must be valid for voucherCountLabels, detailCodes and detailNames alike; they share
     * index 0 and, for a non-zero type, every later index.
     */
    void selectVoucherCount(int index) {
        this.voucherCountIndex = index;
        this.btnVoucherCount.setText(this.voucherCountLabels.get(index));
        this.voucherCode = this.detailCodes.get(index);
        this.voucherName = this.detailNames.get(index);
    }

    /**
     * Replies are matched by tag. A pdxAlias reply with a code other than 2 or 3 only closes the
     * progress dialog.
     */
    private void handleResponse(Payload payload) {
        if (payload.getTag().equals(PaymentSocketThread.pdxAlias)) {
            ProgressHelper.dismiss();
            if (payload.getCode() == 2) {
                this.transactionState = 2;
                this.pdxResponse = (PdxResponse) payload;
                DialogHelper.showConfirmation(this, 4103, this.screenTitle, this.pdxResponse.getText(), getString(R.string.batal), getString(R.string.send), this);
            } else if (payload.getCode() == 3) {
                this.transactionState = 3;
                this.pdxTwoResponse = (PdxTwoResponse) payload;
                // Cached before startActivity so that AcShareResi can read the payment result from
                // AppRuntime.
                AppRuntime.cachedObjectA = this.pdxTwoResponse;
                this.launchIntent = new Intent(this, AcShareResi.class);
                this.launchIntent.putExtra("description", this.pdxTwoResponse.getText());
                startActivity(this.launchIntent);
            }
        } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
            ProgressHelper.dismiss();
            Toast.makeText(this, getString(R.string.mtoken_sucess), Toast.LENGTH_SHORT).show();
            MtkResponse mtkResponse = (MtkResponse) payload;
            // The token returned by requestMToken is kept in this screen.
            this.mToken = mtkResponse.getText();
        }
    }

    /**
     * 4099 closes the error dialogs and 4104 leaves the screen. 4102, and 4112 in state 2, show
     * the confirmation again. Accepting 4103 requests an mToken. Any other id, including 4112
     * outside state 2, goes to the base class.
     */
    @Override
    public void onDialogAction(int id, Object object) {
        if (id == 4099) {
            DialogHelper.dismissDialogs();
        } else if (id == 4104) {
            DialogHelper.dismissDialogs();
            goBack();
        } else {
            if (id == 4102) {
                DialogHelper.dismissDialogs();
                DialogHelper.showConfirmation(this, 4103, this.screenTitle, this.pdxResponse.getText(), getString(R.string.batal), getString(R.string.send), this);
                return;
            }
            if (id == 4112) {
                if (this.transactionState == 2) {
                    DialogHelper.dismissDialogs();
                    DialogHelper.showConfirmation(this, 4103, this.screenTitle, this.pdxResponse.getText(), getString(R.string.batal), getString(R.string.send), this);
                    return;
                }
            } else if (id == 4103) {
                ProgressHelper.show(this, "Loading", this);
                // The progress dialog shown here is closed when the mtkAlias reply arrives in
                // handleResponse.
                AppRuntime.socketClient.requestMToken(this.transactionCode);
                return;
            }
            super.onDialogAction(id, object);
        }
    }

    @Override
    public void onDialogDismiss(int id, Object object) {
        // Dismissing the purchase confirmation abandons the whole screen, not just the dialog.
        if (id == 4103) {
            DialogHelper.dismissDialogs();
            goBack();
        } else {
            super.onDialogDismiss(id, object);
        }
    }

    @Override
    public void onSessionEvent(int id, Object object) {
        // A null object for 4103 is ignored. The string is split at ":!:" into the last two
        // payment arguments; for example "x:!:y" sends "x" and "y", while a string without it
        // sends the whole string and "".
        if (id == 4103) {
            if (object != null) {
                String pin = (String) object;
                DialogHelper.dismissDialogs();
                // The PIN dialog is already closed, so a failed connection check ends the attempt
                // with nothing sent.
                if (!checkConnectionState()) {
                    return;
                }
                ProgressHelper.show(this, "Loading", this);
                if (pin.contains(":!:")) {
                    String[] parts = CodeUtils.split(pin, ":!:");
                    AppRuntime.socketClient.payPaketData(this.transactionCode, this.sourceAccount, this.voucherTypeName, this.voucherTypeCode, this.customerNo, this.voucherName, this.voucherCode, this.saveAliasFlag, this.alias, parts[0], parts[1]);
                } else {
                    AppRuntime.socketClient.payPaketData(this.transactionCode, this.sourceAccount, this.voucherTypeName, this.voucherTypeCode, this.customerNo, this.voucherName, this.voucherCode, this.saveAliasFlag, this.alias, pin, "");
                }
            }
        } else if (id == 4105 && this.transactionState == 2) {
            DialogHelper.dismissDialogs();
            TimerManager.startIndicator();
            AppRuntime.connectSocket(this, AppRuntime.userSession.getPinEnabledFlag(), AppRuntime.userSession.getLastTransactionId(), this, this);
            DialogHelper.showConfirmation(this, 4103, this.screenTitle, this.pdxResponse.getText(), getString(R.string.batal), getString(R.string.send), this);
        } else {
            super.onSessionEvent(id, object);
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object object) {
        // The base class sees the payload first; the screen's own handling is posted through
        // postToHandler instead of running inside this callback.
        super.notifySuccess(payload, object);
        postToHandler(new Runnable() {
            @Override
            public void run() {
                AcPembelianPaketDataXL.this.handleResponse(payload);
            }
        });
    }

    /**
     * Resets every request field to an empty string and the save flag to "0". The lists are
     * created only when the cache holds a PdxInfo, and initListeners and onClick dereference them,
     * so a PdxInfo must be cached before this screen starts.
     */
    @Override
    public void initData() {
        setScreenId(4);
        setNavBarTitle(getString(R.string.back), getString(R.string.title_pembelian_pulsa_internet_xl));
        this.transactionState = 1;
        this.screenTitle = getString(R.string.title_pembelian_pulsa_internet_xl);
        this.options = getResources().getStringArray(R.array.ary_pilih_opsi_pulsa_internet);
        this.transactionCode = "";
        this.sourceAccount = "";
        this.voucherTypeName = "";
        this.voucherTypeCode = "";
        this.customerNo = "";
        this.voucherName = "";
        this.voucherCode = "";
        this.saveAliasFlag = "0";
        this.alias = "";
        Object cached = AppRuntime.cachedObjectA;
        if (cached != null && cached instanceof PdxInfo) {
            this.pdxInfo = (PdxInfo) cached;
            this.currentDetails = new ArrayList<>();
            this.voucherCountLabels = new ArrayList<>();
            this.typeNames = new ArrayList<>();
            this.typeCodes = new ArrayList<>();
            this.typeDetails = new ArrayList<>();
            this.detailNames = new ArrayList<>();
            this.detailCodes = new ArrayList<>();
            this.transactionCode = this.pdxInfo.getMessageCode();
            loadFromAccounts();
            loadVoucherDetails();
            loadPurchases();
        }
    }

    /**
     * Needs both the lists from initData and the views from initViews. The first source account
     * becomes the default. loadPurchaseTypes runs before loadVoucherTypes, so the screen ends up
     * in manual mode showing voucher types.
     */
    @Override
    public void initListeners() {
        this.tvPurchaseList.setText("Favourite Pulsa Internet");
        this.sourceAccount = this.accountNumbers.get(0);
        this.btnSourceAccount.setText(this.sourceAccount);
        this.btnOption.setText(this.options[0]);
        loadPurchaseTypes();
        if (this.purchaseLabels.size() > 0) {
            this.btnPurchaseList.setText(this.purchaseLabels.get(this.purchaseIndex));
        }
        loadVoucherTypes();
        this.btnVoucherType.setText(this.typeNames.get(this.initialIndex));
        selectVoucherType(this.initialIndex);
        this.etCustomerNo.setKeyListener(InputFilterHelper.InputFilters.numberKeyListener());
        // Replaces the default length of 14 set in initViews with the startup value from
        // loadVoucherDetails.
        InputFilterHelper.InputFilters.setMaxLength(this.etCustomerNo, this.customerNoMaxLength);
    }

    @Override
    public void initViews() {
        this.btnSourceAccount = (Button) findViewById(R.id.btn_rekening_sumber);
        this.btnOption = (Button) findViewById(R.id.btn_pilih_opsi);
        this.llInputOption = (LinearLayout) findViewById(R.id.ll_input_option);
        this.etCustomerNo = (EditText) findViewById(R.id.et_input_cust_no);
        this.btnVoucherType = (Button) findViewById(R.id.btn_voucher_type);
        this.llInputOption2 = (LinearLayout) findViewById(R.id.ll_input_option2);
        this.tbSaveAlias = (ToggleButton) findViewById(R.id.save_alias);
        this.etAlias = (EditText) findViewById(R.id.et_alias);
        this.llPurchaseList = (LinearLayout) findViewById(R.id.ll_daftar_pembelian);
        this.btnPurchaseList = (Button) findViewById(R.id.btn_daftar_pembelian);
        this.tvPurchaseList = (TextView) findViewById(R.id.tv_daftar_pembelian);
        this.btnVoucherCount = (Button) findViewById(R.id.btn_jumlah_voucher);
        this.btnNext = (Button) findViewById(R.id.next);
        this.btnSourceAccount.setOnClickListener(this);
        this.btnOption.setOnClickListener(this);
        this.btnVoucherType.setOnClickListener(this);
        this.tbSaveAlias.setOnCheckedChangeListener(this.saveAliasListener);
        this.btnVoucherCount.setOnClickListener(this);
        this.btnPurchaseList.setOnClickListener(this);
        this.btnNext.setOnClickListener(this);
        // Defaults for the alias and customer number fields; a voucher type pick later sets the
        // customer number length again.
        InputFilterHelper.InputFilters.setMaxLength(this.etAlias, 15);
        InputFilterHelper.InputFilters.setMaxLength(this.etCustomerNo, 14);
        this.etAlias.setKeyListener(InputFilterHelper.InputFilters.aliasKeyListener());
        updateInputVisibility();
    }

    @Override
    public void onClick(View view) {
        // Drops taps that come too close together.
        if (BaseActivity.isRapidClick()) {
            return;
        }
        if (this.btnSourceAccount == view) {
            // Each picker opens only when it has more than one entry, so a list with just the
            // placeholder, or a single account or option, shows no dialog.
            if (this.accountNumbers.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", this.accountNumbers, this);
            }
        } else if (this.btnOption == view) {
            if (this.options.length > 1) {
                DialogHelper.showListDialog(this, "0x1002", this.options, this);
            }
        } else if (this.btnVoucherType == view) {
            if (this.typeNames.size() > 1) {
                DialogHelper.showListDialog(this, "0x1003", this.typeNames, this);
            }
        } else if (this.btnVoucherCount == view) {
            if (this.voucherCountLabels.size() > 1) {
                DialogHelper.showListDialog(this, "0x1004", this.voucherCountLabels, this);
            }
        } else if (this.btnPurchaseList == view) {
            // Rebuilds the type lists from purchases first, so the position picked in "0x1005"
            // indexes the purchase's account options in selectVoucherType.
            loadPurchaseTypes();
            if (this.purchaseLabels.size() > 1) {
                DialogHelper.showListDialog(this, "0x1005", this.purchaseLabels, this);
            }
        } else if (this.btnNext == view) {
            // Mode 1 needs a purchase and a count, and takes the customer number and alias from
            // that purchase. Mode 0 needs a type, a customer number, an alias when saving is on,
            // and a count. Any other mode skips these checks.
            int i = this.selectedOption;
            if (i != 0) {
                if (i == 1) {
                    if (this.selectedPurchase != 0) {
                        if (this.voucherCountIndex != 0) {
                            this.customerNo = this.purchaseCustomerNos.get(this.purchaseIndex);
                            this.alias = this.purchaseAliases.get(this.purchaseIndex);
                        } else {
                            DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_pay_paketdata_jmlvoucher), getString(R.string.back), this);
                            return;
                        }
                    } else {
                        DialogHelper.showOneButtonDialog(this, 4099, "Error", "Daftar Pembelian harus dipilih", getString(R.string.back), this);
                        return;
                    }
                }
            } else {
                this.customerNo = this.etCustomerNo.getText().toString();
                this.alias = this.etAlias.getText().toString();
                if (this.selectedVoucherType == 0) {
                    DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_pay_paketdata_tipevoucher), getString(R.string.back), this);
                    return;
                }
                if (this.etCustomerNo.getText().toString().equals("") || this.etCustomerNo.getText().toString() == null) {
                    DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_pay_paketdata_phoneno_empty), getString(R.string.back), this);
                    return;
                } else if (this.tbSaveAlias.isChecked() && this.etAlias.getText().toString().equals("")) {
                    DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_pay_paketdata_alias_empty), getString(R.string.back), this);
                    return;
                } else if (this.voucherCountIndex == 0) {
                    DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_pay_paketdata_jmlvoucher), getString(R.string.back), this);
                    return;
                }
            }
            // Only reached after the checks pass; the reply arrives through notifySuccess and
            // handleResponse.
            DialogHelper.dismissDialogs();
            if (!checkConnectionState()) {
                return;
            }
            ProgressHelper.show(this, "Loading", this);
            AppRuntime.socketClient.inquiryPaketData(this.transactionCode, this.sourceAccount, this.voucherTypeName, this.voucherTypeCode, this.customerNo, this.voucherName, this.voucherCode, this.saveAliasFlag, this.alias);
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.setupActivity(bundle, R.layout.l_pembelian_paket_data);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Untagged lists are ignored; the tag says which picker from onClick the click belongs to.
        if (adapterView.getTag() == null) {
            return;
        }
        DialogHelper.dismissDialogs();
        String tag = (String) adapterView.getTag();
        if (tag.equals("0x1001")) {
            this.sourceAccount = this.accountNumbers.get(position);
            this.btnSourceAccount.setText(this.sourceAccount);
        } else if (tag.equals("0x1002")) {
            // Each mode rebuilds the type lists and selects that mode's remembered index:
            // voucherTypeIndex for manual mode, purchaseIndex for the saved list.
            this.selectedOption = position;
            if (position == 0) {
                loadVoucherTypes();
                selectVoucherType(this.voucherTypeIndex);
            } else if (position == 1) {
                loadPurchaseTypes();
                selectVoucherType(this.purchaseIndex);
            }
            this.btnOption.setText(this.options[position]);
            updateInputVisibility();
        } else if (tag.equals("0x1003")) {
            this.voucherTypeIndex = position;
            this.selectedVoucherType = position;
            // Lookups by position rely on branches and currencies sharing index alignment with
            // voucher-based typeNames. For example, position 2 reads the currency of
            // voucherDetails entry 1.
            Integer.parseInt(this.branches.get(position));
            this.customerNoMaxLength = Integer.parseInt(this.currencies.get(this.voucherTypeIndex));
            selectVoucherType(this.voucherTypeIndex);
            this.btnVoucherType.setText(this.typeNames.get(this.voucherTypeIndex));
            InputFilterHelper.InputFilters.setMaxLength(this.etCustomerNo, this.customerNoMaxLength);
        } else if (tag.equals("0x1004")) {
            selectVoucherCount(position);
        } else if (tag.equals("0x1005")) {
            // purchaseIndex picks the customer number and alias on Next; selectedPurchase only
            // records whether a purchase has been picked.
            this.purchaseIndex = position;
            this.selectedPurchase = position;
            selectVoucherType(position);
            this.btnPurchaseList.setText(this.purchaseLabels.get(this.purchaseIndex));
        }
    }
}
