/*
 * Runs a data-package purchase screen. It reads cached transaction details and fills selector
 * lists for source account, entry mode, voucher type, quantity and saved purchases, then checks
 * the user's choice and sends a request through the shared socket client. Both entry modes share
 * one set of voucher-type and sub-item lists, which loadManualEntryLists and loadProducts rebuild.
 * Every selection list except source accounts keeps a placeholder at index 0, so a dialog position
 * maps straight onto a list index and position 0 means nothing was chosen. The g_str fields
 * collect request values as the user picks; Next sends them, a code 2 reply opens a confirmation
 * whose session event sends them again with the entered value, and a code 3 reply opens the
 * receipt screen. initData must fill the lists before initViews or initListeners read them.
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
import app.input.InputFilters;
import app.log.DebugLog;
import app.model.FromAccount;
import app.model.PayeeDetailList;
import app.model.PayeeListing;
import app.model.Payload;
import app.model.Receipt;
import app.payment.response.MtkResponse;
import app.payment.response.PpdtDetails;
import app.payment.response.PpdtResponse;
import app.payment.response.PpdtTwoResponse;
import app.progress.ProgressHelper;
import app.service.TimerManager;
import app.util.CodeUtils;
import com.altador.AppRuntime;
import com.altador.BaseNavActivity;
import com.altador.ClickGuard;
import com.altador.R;

import java.util.ArrayList;

/**
 * Handles its own list dialogs in onItemClick, which routes on the tag string given to each
 * showListDialog call; any other click, dialog code or session event goes to the base activity.
 */
public class AcPembelianPaketData extends BaseNavActivity implements AdapterView.OnItemClickListener {

    private Button btn_rekening_sumber;
    private EditText et_alias;
    private EditText et_input_cust_no;
    private LinearLayout ll_input_option;
    private LinearLayout ll_input_option2;
    private LinearLayout ll_daftar_pembelian;
    private Button btn_pilih_opsi;
    private Button btn_voucher_type;
    private Button btn_jumlah_voucher,btn_daftar_pembelian;
    private Button next;
    private ToggleButton save_alias;
    private TextView tv_daftar_pembelian;

    /**
     * _receipt holds the code 2 reply and _receipt2 the code 3 reply; _response_type tells the
     * dialog handlers which one to show again.
     */
    private PpdtResponse _receipt;
    private PpdtTwoResponse _receipt2;

    /**
     * 0 means manual entry (phone number and voucher type) and 1 means picking a saved purchase;
     * this decides which rows updateInputVisibility shows and which checks Next runs.
     */
    private int pilihanTab = 0;

    private PpdtDetails ppdtDetails;
    private ArrayList<FromAccount> _itemList;

    /**
     * Request fields gathered as the user picks. The first send in onClick and the second in
     * onSessionEvent both pass all of them, so each must hold the latest selection before Next is
     * pressed.
     */
    private String g_strTransactionCode;
    private String g_strRekeningSumber;
    private String g_strVoucherType;
    private String g_strVoucherTypeCode;
    private String g_strCustomerNo;
    private String g_strVoucherQty;
    private String g_strSubItemCode;
    private String g_strAmount;
    private String g_strIuran;
    /**
     * "1" or "0", kept in step with the save-alias toggle by aliasCheckListener.
     */
    private String g_strAlias;
    private String g_strAliasName;
    /**
     * The source-account lists have no placeholder, so position 0 is the first account and
     * initListeners selects it by default.
     */
    private ArrayList<String> _itemListCodeNomor;
    private ArrayList<String> _itemListFromAccount;
    private ArrayList<String> _itemListAmount;
    private ArrayList<String> _itemListItemNomor;

    /**
     * _voucherDenomCode and _voucherDenomAmount run one index ahead of _voucherDenom because of
     * their leading "0" entry.
     */
    private ArrayList<PayeeDetailList> _voucherDenom;
    private ArrayList<String> _voucherDenomCode;
    private ArrayList<String> _voucherDenomAmount;
    private int m_intVoucherDenomPosition = 0;

    /**
     * _poCode and _poNameList hold each purchase's code and currency at the same index as its
     * label in _poVoucherListing, behind a blank placeholder.
     */
    private ArrayList<PayeeListing> _poList;
    private ArrayList<String> _poNameList;
    private ArrayList<String> _poCode;
    private ArrayList<String> _poVoucherListing;
    /**
     * Both purchase indexes are only assigned together, in onItemClick. m_intPOListIndex guards
     * Next and m_intPOlistPosition picks the values that are sent.
     */
    private int m_intPOlistPosition = 0;
    private int m_intPOListIndex = 0;

    /**
     * Shared by both entry modes. Whichever of loadManualEntryLists or loadProducts ran last owns
     * these three parallel lists, each with a placeholder at index 0.
     */
    private ArrayList<String> _voucherTypeNameList;
    private ArrayList<String> _voucherTypeCodeList;
    private ArrayList<ArrayList<Receipt>> _voucherTypeList;

    /**
     * Parallel lists for the quantity dialog. loadSubOptions rebuilds them from one inner list of
     * _voucherTypeList, with a blank entry at index 0 that keeps them aligned with
     * _voucherTypeVoucherListing.
     */
    private ArrayList<String> _subItemNameList;
    private ArrayList<String> _subItemCodeList;
    private ArrayList<String> _subItemAmountList;
    private ArrayList<String> _subItemItemNomorList;
    private ArrayList<Receipt> _subItemList;
    private ArrayList<String> _voucherTypeVoucherListing;

    private String[] _arrayOption;
    /**
     * m_intVoucherTypePosition and m_intItemNomor are set together when a voucher type is picked.
     * 0 means none was picked, and manual mode then rejects Next.
     */
    private int m_intVoucherTypePosition = 0;
    private int m_intVoucherQtyPosition = 0;
    private int m_intItemNomor = 0;
    /**
     * Parsed from the chosen voucher's amount entry and applied as the length cap of the customer
     * number field.
     */
    private int m_intCustNoMaxLength;

    /**
     * 1 before any reply, then 2 or 3 after a code 2 or code 3 reply reaches notifySuccess.
     */
    private int _response_type = 0;

    private String g_strTitle;
    private String g_strTokenString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, R.layout.l_pembelian_paket_data);
    }

    @Override
    public void initViews() {
        this.btn_rekening_sumber = (Button) this.findViewById(R.id.btn_rekening_sumber);
        this.btn_pilih_opsi = (Button) this.findViewById(R.id.btn_pilih_opsi);
        this.ll_input_option = (LinearLayout) this.findViewById(R.id.ll_input_option);
        this.et_input_cust_no = (EditText) this.findViewById(R.id.et_input_cust_no);
        this.btn_voucher_type = (Button) this.findViewById(R.id.btn_voucher_type);
        this.ll_input_option2 = (LinearLayout) this.findViewById(R.id.ll_input_option2);
        this.save_alias = (ToggleButton) this.findViewById(R.id.save_alias);
        this.et_alias = (EditText) this.findViewById(R.id.et_alias);
        this.et_alias.setKeyListener(InputFilters.aliasKeyListener());

        this.ll_daftar_pembelian = (LinearLayout) this.findViewById(R.id.ll_daftar_pembelian);
        this.btn_daftar_pembelian = (Button) this.findViewById(R.id.btn_daftar_pembelian);
        this.tv_daftar_pembelian = (TextView) this.findViewById(R.id.tv_daftar_pembelian);

        this.btn_jumlah_voucher = (Button) this.findViewById(R.id.btn_jumlah_voucher);
        this.next = (Button) this.findViewById(R.id.next);

        // 13 is only the starting cap; picking a voucher type replaces it with that voucher's
        // m_intCustNoMaxLength.
        InputFilters.setMaxLength(this.et_input_cust_no, 13);
        InputFilters.setMaxLength(this.et_alias, 15);

        this.btn_rekening_sumber.setOnClickListener(this);
        this.btn_pilih_opsi.setOnClickListener(this);
        this.btn_voucher_type.setOnClickListener(this);
        this.save_alias.setOnCheckedChangeListener(aliasCheckListener);
        this.btn_jumlah_voucher.setOnClickListener(this);
        this.btn_daftar_pembelian.setOnClickListener(this);
        this.next.setOnClickListener(this);
        // Reads _arrayOption from initData. While pilihanTab is still 0, this shows the
        // manual-entry rows.
        this.updateInputVisibility();
    }

    @Override
    public void initListeners() {
        this.tv_daftar_pembelian.setText("Favourite Pulsa Internet");

        // Reads index 0 with no size check, so at least one source account must be present.
        this.g_strRekeningSumber = this._itemListCodeNomor.get(0);
        this.btn_rekening_sumber.setText(g_strRekeningSumber);
        this.btn_pilih_opsi.setText(_arrayOption[0]);

        this.loadProducts();
        // The purchase label list always holds its placeholder, so this check passes even with no
        // purchases. m_intPOlistPosition is still 0 here, so the placeholder is shown.
        if (_poVoucherListing.size() > 0) {
            this.btn_daftar_pembelian.setText(_poVoucherListing.get(this.m_intPOlistPosition));
        }

        // Order matters here. loadProducts filled the voucher-type lists from purchases and set
        // pilihanTab to 1. loadManualEntryLists then rebuilds those lists from the vouchers and resets
        // pilihanTab to 0, so manual entry is the starting tab.
        this.loadManualEntryLists();
        // m_intVoucherDenomPosition is never reassigned, so this always shows index 0, the "Pilih
        // Salah Satu" placeholder that loadManualEntryLists put first.
        this.btn_voucher_type.setText(_voucherTypeNameList.get(this.m_intVoucherDenomPosition));

        // Fills the quantity lists for the placeholder type. Index 0 adds no listing entries, so
        // the quantity button opens nothing until a real type is picked.
        this.loadSubOptions(this.m_intVoucherDenomPosition);

        this.et_input_cust_no.setKeyListener(InputFilters.digitKeyListener());
        InputFilters.setMaxLength(this.et_input_cust_no, 13);
    }

    @Override
    public void initData() {
        this.setScreenId(4);
        this.setNavBarTitle(getString(R.string.back), getString(R.string.title_pembelian_pulsa_internet));

        // Starting at 1 makes dialog codes 4112 and 4105 fall through to the base class until a
        // reply arrives.
        this._response_type = 1;
        this.g_strTitle = getString(R.string.title_pembelian_pulsa_internet);
        this._arrayOption = getResources().getStringArray(R.array.ary_pilih_paket_digital_telkomsel);
        this.g_strTransactionCode = "";
        this.g_strRekeningSumber = "";
        this.g_strVoucherType = "";
        this.g_strVoucherTypeCode = "";
        this.g_strCustomerNo = "";
        this.g_strVoucherQty = "";
        this.g_strSubItemCode = "";
        this.g_strAmount = "";
        this.g_strIuran = "";
        // "0" matches the toggle's unchecked state at start.
        this.g_strAlias = "0";
        this.g_strAliasName = "";

        // The lists are built only when the shared cache holds a PpdtDetails.
        Object obj = AppRuntime.cachedObjectA;
        if (obj != null && obj instanceof PpdtDetails) {
            ppdtDetails = (PpdtDetails) obj;

            // These lists are created once here; the loaders later only clear and refill them,
            // except _subItemList, which loadSubOptions reassigns.
            this._subItemList = new ArrayList<Receipt>();
            this._voucherTypeVoucherListing = new ArrayList<String>();
            this._voucherTypeNameList = new ArrayList<String>();
            this._voucherTypeCodeList = new ArrayList<String>();
            this._voucherTypeList = new ArrayList<ArrayList<Receipt>>();
            this._subItemNameList = new ArrayList<String>();
            this._subItemCodeList = new ArrayList<String>();
            this._subItemAmountList = new ArrayList<String>();
            this._subItemItemNomorList = new ArrayList<String>();

            // The message code becomes the transaction code that every send call carries.
            this.g_strTransactionCode = ppdtDetails.getMessageCode();
            this.loadPackages();
            this.loadVouchers();
            this.loadProductLabels();
        }
    }

    /**
     * Builds the source-account lists from the accounts. The account number goes into both
     * _itemListCodeNomor and _itemListItemNomor, and an absent account list leaves all four lists
     * null.
     */
    void loadPackages() {
        _itemList = ppdtDetails.getAccounts();
        if (_itemList != null) {
            _itemListCodeNomor = new ArrayList<String>();
            _itemListFromAccount = new ArrayList<String>();
            _itemListAmount = new ArrayList<String>();
            _itemListItemNomor = new ArrayList<String>();

            int size = _itemList.size();
            for (int i = 0; i < size; i++) {
                FromAccount item = _itemList.get(i);
                _itemListCodeNomor.add(item.getAccountNo());
                _itemListFromAccount.add(item.getAccountName());
                _itemListAmount.add(item.getAccountType());
                _itemListItemNomor.add(item.getAccountNo());
            }
        }
    }

    /**
     * Index 0 of both lists is a "0" entry, so each position matches the voucher-type list
     * loadManualEntryLists builds. For example, three vouchers give four entries, and dialog position 2
     * maps to the second voucher.
     */
    void loadVouchers() {
        _voucherDenom = ppdtDetails.getVouchers();
        if (_voucherDenom != null) {
            _voucherDenomCode = new ArrayList<String>();
            _voucherDenomAmount = new ArrayList<String>();
            _voucherDenomCode.add("0");
            _voucherDenomAmount.add("0");

            int size = _voucherDenom.size();
            for (int i = 0; i < size; i++) {
                PayeeDetailList item = _voucherDenom.get(i);
                _voucherDenomCode.add(item.getBranchCode());
                _voucherDenomAmount.add(item.getCurrency());
            }
            Integer.parseInt(_voucherDenomCode.get(this.m_intVoucherDenomPosition));
            Integer.parseInt(_voucherDenomCode.get(this.m_intVoucherDenomPosition));
            // At position 0 this parses the leading "0" entry, so the cap starts at 0. It is not
            // applied to the field until a voucher type is chosen.
            m_intCustNoMaxLength = Integer.parseInt(_voucherDenomAmount.get(this.m_intVoucherDenomPosition));
        }

    }

    /**
     * Sets pilihanTab to 1 even when there are no purchases. Callers that want tab 0 must call
     * loadManualEntryLists afterwards.
     */
    void loadProducts() {
        this._poList = this.ppdtDetails.getPurchases();
        if (_poList != null) {
            this._voucherTypeNameList.clear();
            this._voucherTypeCodeList.clear();
            this._voucherTypeList.clear();

            this._voucherTypeNameList.add("");
            this._voucherTypeCodeList.add("");

            ArrayList<Receipt> item3 = new ArrayList<Receipt>();
            item3.add(new Receipt("", ""));
            this._voucherTypeList.add(item3);

            int size = _poList.size();
            for (int i = 0; i < size; i++) {
                PayeeListing item = _poList.get(i);
                this._voucherTypeNameList.add(item.getName());
                this._voucherTypeCodeList.add(item.getProductCode());
                this._voucherTypeList.add(item.getPayees());
            }
        }
        pilihanTab = 1;
    }

    /**
     * Builds the purchase dialog labels as code, " - ", currency; a purchase at index i appears at
     * position i+1. The placeholder is added before the null check, so the listing exists even
     * with no purchases, while _poCode and _poNameList do not.
     */
    void loadProductLabels() {
        this._poList = this.ppdtDetails.getPurchases();
        this._poVoucherListing = new ArrayList<String>();
        this._poVoucherListing.add("Pilih Salah Satu");

        if (_poList != null) {
            this._poNameList = new ArrayList<String>();
            this._poCode = new ArrayList<String>();

            this._poNameList.add("");
            this._poCode.add("");

            int size = _poList.size();
            for (int i = 0; i < size; i++) {
                PayeeListing item = _poList.get(i);

                this._poNameList.add(item.getCurrency());
                this._poCode.add(item.getCode());
                this._poVoucherListing.add(item.getCode() + " - " + item.getCurrency());
            }
        }
    }

    /**
     * Switches the quantity lists to the voucher type at index. Each receipt's date, title, amount
     * and status go into the name, code, amount and item-number lists. The display listing gets
     * amounts only for a real type. For example, index 2 with three receipts gives four entries in
     * every list, while index 0 leaves the listing with just its placeholder. It ends by resetting
     * the choice to the placeholder.
     */
    void loadSubOptions(int index) {
        this.g_strVoucherType = _voucherTypeNameList.get(index);
        this.g_strVoucherTypeCode = _voucherTypeCodeList.get(index);

        this._subItemList = this._voucherTypeList.get(index);
        int size = this._subItemList.size();

        this._subItemNameList.clear();
        this._subItemCodeList.clear();
        this._subItemAmountList.clear();
        this._subItemItemNomorList.clear();
        this._voucherTypeVoucherListing.clear();

        this._voucherTypeVoucherListing.add("Pilih Salah Satu");
        this._subItemNameList.add("");
        this._subItemCodeList.add("");
        this._subItemAmountList.add("");
        this._subItemItemNomorList.add("");

        for (int i = 0; i < size; i++) {
            this._subItemNameList.add(this._subItemList.get(i).getDate());
            this._subItemCodeList.add(this._subItemList.get(i).getTitle());
            this._subItemAmountList.add(this._subItemList.get(i).getAmount());
            this._subItemItemNomorList.add(this._subItemList.get(i).getStatus());
            if (index != 0) {
                this._voucherTypeVoucherListing.add(this._subItemList.get(i).getAmount());
            }
        }

        selectSubOption(0);
    }

    /**
     * Copies one position of the parallel sub-item lists into the request fields: quantity from
     * the name list, item code from the code list, g_strAmount from the item-number list and
     * g_strIuran from the amount list. Position 0 blanks them all and marks no quantity chosen,
     * which Next rejects.
     */
    void selectSubOption(int index) {
        this.m_intVoucherQtyPosition = index;
        this.btn_jumlah_voucher.setText(_voucherTypeVoucherListing.get(index));
        this.g_strSubItemCode = this._subItemCodeList.get(index);
        this.g_strVoucherQty = this._subItemNameList.get(index);
        this.g_strAmount = this._subItemItemNomorList.get(index);
        this.g_strIuran = this._subItemAmountList.get(index);
        DebugLog.info("***** paket code " + g_strAmount);

    }

    /**
     * With one or more options the manual-entry rows show. Only when there are at least two
     * options and pilihanTab is 1 are they swapped for the purchase list. An empty option array
     * leaves visibility unchanged.
     */
    void updateInputVisibility() {

        if (this._arrayOption.length >= 1) {
            this.ll_input_option.setVisibility(View.VISIBLE);
            this.ll_input_option2.setVisibility(View.VISIBLE);
            this.ll_daftar_pembelian.setVisibility(View.GONE);

            if (this._arrayOption.length > 1) {
                if (this.pilihanTab == 1) {
                    this.ll_daftar_pembelian.setVisibility(View.VISIBLE);
                    this.ll_input_option.setVisibility(View.GONE);
                    this.ll_input_option2.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isRapidClick()) {// this to avoid double click
            return;
        }

        // Each selector opens its dialog only when there is a real choice: more than one account
        // or option, or at least one entry besides the placeholder.
        if (this.btn_rekening_sumber == v) {
            if (this._itemListCodeNomor.size() > 1) {
                DialogHelper.showListDialog(this, "0x1001", this._itemListCodeNomor, this);
            }
        } else if (this.btn_pilih_opsi == v) {
            if (this._arrayOption.length > 1) {
                DialogHelper.showListDialog(this, "0x1002", this._arrayOption, this);
            }
        } else if (this.btn_voucher_type == v) {
            if (this._voucherTypeNameList.size() > 1) {
                DialogHelper.showListDialog(this, "0x1003", this._voucherTypeNameList, this);
            }
        } else if (this.btn_jumlah_voucher == v) {
            if (this._voucherTypeVoucherListing.size() > 1) {
                DialogHelper.showListDialog(this, "0x1004", this._voucherTypeVoucherListing, this);
            }
        } else if (this.btn_daftar_pembelian == v) {
            if (this._poVoucherListing.size() > 1) {
                DialogHelper.showListDialog(this, "0x1005", this._poVoucherListing, this);
            }
        }
        else if (this.next == v) {

            // Manual mode checks, in order, the voucher type, the customer number, the alias text
            // when saving is on, and then the quantity. The first failure shows an error and
            // stops.
            if (this.pilihanTab == 0) {

                this.g_strCustomerNo = this.et_input_cust_no.getText().toString();
                this.g_strAliasName = this.et_alias.getText().toString();
                DebugLog.info("g_intItemNomor: " + this.m_intItemNomor);
                DebugLog.info("g_intVoucherTypePosition : " + this.m_intVoucherTypePosition);
                if (this.m_intVoucherTypePosition == 0) {

                    DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_pay_paketdata_tipevoucher), getString(R.string.back), this);
                    return;

                } else if (this.et_input_cust_no.getText().toString().equals("") || this.et_input_cust_no.getText().toString() == null) {
                    DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_pay_paketdata_phoneno_empty), getString(R.string.back), this);
                    return;
                } else if (this.save_alias.isChecked() && this.et_alias.getText().toString().equals("")) {
                    DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_pay_paketdata_alias_empty), getString(R.string.back), this);
                    return;
                } else if (this.m_intVoucherQtyPosition == 0) {
                    DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_pay_paketdata_jmlvoucher), getString(R.string.back), this);
                    return;
                }

            } else if (this.pilihanTab == 1) {

                // Purchase mode takes the customer number and alias name from the chosen purchase,
                // so the two text fields are not used here.
                if (this.m_intPOListIndex == 0) {
                    DialogHelper.showOneButtonDialog(this, 4099, "Error", "Daftar Pembelian harus dipilih", getString(R.string.back), this);
                    return;
                } else if (this.m_intVoucherQtyPosition == 0) {
                    DialogHelper.showOneButtonDialog(this, 4099, "Error", getString(R.string.e_pay_paketdata_jmlvoucher), getString(R.string.back), this);
                    return;
                }
                g_strCustomerNo = this._poCode.get(this.m_intPOlistPosition);
                g_strAliasName = this._poNameList.get(this.m_intPOlistPosition);
            }

            DialogHelper.dismissDialogs();

            if (!this.checkConnectionState()) {
                return;
            }

            ProgressHelper.show(this, "Loading", this);
            // All collected fields go out in one request, with g_strAlias as the save flag and
            // g_strAliasName as the alias text.
            AppRuntime.socketClient.sendDataPackageAction2(g_strTransactionCode, g_strRekeningSumber, g_strVoucherType, g_strVoucherTypeCode, g_strCustomerNo, g_strAmount, g_strVoucherQty, g_strSubItemCode, g_strIuran, g_strAlias, g_strAliasName);
        } else {
            super.onClick(v);
        }

    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {

        // Only tagged list dialogs are handled; the tag is the code passed to showListDialog.
        if (parent.getTag() != null) {
            DialogHelper.dismissDialogs();
            final String strDialogCode = (String) parent.getTag();

            if (strDialogCode.equals("0x1001")) {
                this.g_strRekeningSumber = this._itemListCodeNomor.get(position);
                this.btn_rekening_sumber.setText(this.g_strRekeningSumber);
            } else if (strDialogCode.equals("0x1002")) {

                // The loaders below set pilihanTab again to the same value, though
                // loadManualEntryLists does so only when vouchers exist.
                this.pilihanTab = position;

                if (position == 0) {
                    // Going back to manual entry rebuilds the voucher lists and restores the
                    // sub-items of the last voucher type in m_intItemNomor, but the quantity
                    // resets to the placeholder.
                    this.loadManualEntryLists();
                    this.loadSubOptions(this.m_intItemNomor);
                } else if (position == 1) {
                    // Purchase mode rebuilds the lists from purchases and reloads the sub-items of
                    // the last chosen purchase.
                    this.loadProducts();
                    this.loadSubOptions(this.m_intPOlistPosition);
                }

                // If loadManualEntryLists shrank _arrayOption to one entry, only position 0 can
                // reach this line, because the option dialog needs two entries to open.
                this.btn_pilih_opsi.setText(this._arrayOption[position]);
                this.updateInputVisibility();
            } else if (strDialogCode.equals("0x1003")) {
                // Position p selects the voucher at p-1 in _voucherDenom because the denom lists
                // lead with "0", and position 0 gives a cap of 0. The amount entry must be integer
                // text, or Integer.parseInt throws NumberFormatException.
                m_intItemNomor = position;
                m_intVoucherTypePosition = position;

                Integer.parseInt(this._voucherDenomCode.get(position));
                m_intCustNoMaxLength = Integer.parseInt(this._voucherDenomAmount.get(this.m_intItemNomor));

                this.loadSubOptions(this.m_intItemNomor);

                this.btn_voucher_type.setText(this._voucherTypeNameList.get(this.m_intItemNomor));
                InputFilters.setMaxLength(this.et_input_cust_no, m_intCustNoMaxLength);
            } else if (strDialogCode.equals("0x1004")) {
                this.selectSubOption(position);
            } else if (strDialogCode.equals("0x1005")) {
                // Positions line up because _poVoucherListing and the purchase-built
                // _voucherTypeList both start with a placeholder.
                m_intPOlistPosition = position;
                m_intPOListIndex = position;
                this.loadSubOptions(position);
                this.btn_daftar_pembelian.setText(this._poVoucherListing.get(this.m_intPOlistPosition));
            }
        }
    }

    public CompoundButton.OnCheckedChangeListener aliasCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            g_strAlias = isChecked ? "1" : "0";
        }
    };

    @Override
    public void onDialogAction(int dialogCode, Object customData) {
        // 4099 closes an error dialog. 4104 is the receipt dialog shown without a PIN, and its
        // action ends the flow.
        if (dialogCode == 4099) {
            DialogHelper.dismissDialogs();
        } else if (dialogCode == 4104) {
            DialogHelper.dismissDialogs();
            this.finishCurrentFlow();
        } else if (dialogCode == 4102) {
            DialogHelper.dismissDialogs();
            // Shows the code 2 confirmation again from the stored reply.
            DialogHelper.showConfirmation(this, 4103, this.g_strTitle, _receipt.getText(), getString(R.string.batal), getString(R.string.send), this);
        } else {
            // 4112 shows again whichever dialog matches the last reply; while _response_type is
            // still 1 it falls to the base class.
            if (dialogCode == 4112) {
                if (_response_type == 2) {
                    DialogHelper.dismissDialogs();
                    String strMessage = _receipt.getText();
                    DialogHelper.showConfirmation(this, 4103, this.g_strTitle, strMessage, getString(R.string.batal), getString(R.string.send), this);
                    return;
                } else if (_response_type == 3) {
                    DialogHelper.dismissDialogs();
                    String strMessage = _receipt2.getText();
                    DialogHelper.showConfirmationNoPin(this, 4104, this.g_strTitle, strMessage, getString(R.string.ok), this);
                    return;
                }
            } else if (dialogCode == 4103) {
                ProgressHelper.show(this, "Loading", this);
                // The action on confirmation 4103 requests a token using only the transaction
                // code; a reply tagged mtkAlias is handled in notifySuccess.
                AppRuntime.socketClient.sendMtkAction1(g_strTransactionCode);
                return;
            }
            super.onDialogAction(dialogCode, customData);
        }
    }

    @Override
    public void onSessionEvent(int dialogCode, Object customData) {

        if (dialogCode == 4103) {
            if (customData != null) {
                // customData from the 4103 confirmation is the entered value. The second send
                // repeats every request field from the first and adds this value as two trailing
                // arguments: "p:!:q" sends "p" and "q", and a value without the separator sends
                // itself and a blank.
                String encrypted_password = (String) customData;
                DialogHelper.dismissDialogs();

                if (!this.checkConnectionState()) {
                    return;
                }

                ProgressHelper.show(this, "Loading", this);
                PaymentSocketThread socketThread = AppRuntime.socketClient;

                // the entered value may carry two parts separated by ":!:"
                if (encrypted_password.contains(":!:")) {
                    String[] parts = CodeUtils.splitString(encrypted_password, ":!:");
                    socketThread.sendDataPackageAction3(g_strTransactionCode, g_strRekeningSumber, g_strVoucherType, g_strVoucherTypeCode, g_strCustomerNo, g_strAmount, g_strVoucherQty, g_strSubItemCode, g_strIuran, g_strAlias, g_strAliasName, parts[0], parts[1]);
                } else {
                    socketThread.sendDataPackageAction3(g_strTransactionCode, g_strRekeningSumber, g_strVoucherType, g_strVoucherTypeCode, g_strCustomerNo, g_strAmount, g_strVoucherQty, g_strSubItemCode, g_strIuran, g_strAlias, g_strAliasName, encrypted_password, "");
                }

            }
        } else {
            // 4105 reconnects the socket with the stored runtime settings and then shows the
            // dialog for the last reply type again.
            if (dialogCode == 4105) {
                if (_response_type == 2) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                    String strMessage = _receipt.getText();
                    DialogHelper.showConfirmation(this, 4103, this.g_strTitle, strMessage, getString(R.string.batal), getString(R.string.send), this);
                    return;
                } else if (_response_type == 3) {
                    DialogHelper.dismissDialogs();
                    TimerManager.startIndicator();
                    AppRuntime.connectSocket(this, AppRuntime.pinEnabledFlag, AppRuntime.lastTransactionId, this, this);
                    String strMessage = _receipt2.getText();
                    DialogHelper.showConfirmationNoPin(this, 4104, this.g_strTitle, strMessage, getString(R.string.ok), this);
                    return;
                }
            }
            super.onSessionEvent(dialogCode, customData);
        }
    }


    @Override
    public void onDialogDismiss(int dialogId, Object customData) {
        // Dismissing the 4103 confirmation drops the purchase and leaves the flow.
        if (dialogId == 4103) {
            DialogHelper.dismissDialogs();
            finishCurrentFlow();
        } else {
            super.onDialogDismiss(dialogId, customData);
        }
    }

    @Override
    public void notifySuccess(final Payload payload, Object customData) {
        // The base class handles the payload first; this screen's work runs inside the posted
        // Runnable.
        super.notifySuccess(payload, customData);
        postToHandler(new Runnable() {

            @Override
            public void run() {

                // Only code 2 and code 3 replies change state; any other code just closes the
                // progress dialog.
                if (payload.getTag().equals(PaymentSocketThread.ppdtAlias)) {
                    ProgressHelper.dismiss();
                    int code = payload.getCode();


                    if (code == 2) {
                        _response_type = 2;
                        // A code 2 reply asks for confirmation, and onSessionEvent then makes the
                        // second send.
                        _receipt = (PpdtResponse) payload;
                        DebugLog.info(_receipt.getText());
                        DialogHelper.showConfirmation(AcPembelianPaketData.this, 4103, g_strTitle, _receipt.getText(), getString(R.string.batal), getString(R.string.send), AcPembelianPaketData.this);
                    } else if (code == 3) {
                        _response_type = 3;
                        _receipt2 = (PpdtTwoResponse) payload;
                        // The code 3 reply is left in the shared cache for the receipt screen, and
                        // its text also goes along as the description extra.
                        AppRuntime.cachedObjectA = _receipt2;
                        launchIntent = new Intent(AcPembelianPaketData.this, AcShareResi.class);
                        launchIntent.putExtra("description", _receipt2.getText());
                        startActivity(launchIntent);
                    }
                } else if (payload.getTag().equals(PaymentSocketThread.mtkAlias)) {
                    ProgressHelper.dismiss();
                    Toast.makeText(AcPembelianPaketData.this,
                            getString(R.string.mtoken_sucess),
                            Toast.LENGTH_SHORT).show();
                    MtkResponse _local_mtk = (MtkResponse) payload;
                    g_strTokenString = _local_mtk.getText();
                }
            }
        });
    }

    /**
     * Rebuilds the shared voucher-type lists from the vouchers. The placeholder's inner list holds
     * one Receipt("0", "0"), and position i+1 matches _voucherDenom at i and _voucherDenomAmount
     * at i+1. With no vouchers nothing changes, not even pilihanTab. With no purchases the option
     * array shrinks to its first entry, so the mode dialog can no longer open.
     */
    void loadManualEntryLists() {
        if (this._voucherDenom != null) {
            PayeeDetailList item;

            this._voucherTypeNameList.clear();
            this._voucherTypeCodeList.clear();
            this._voucherTypeList.clear();

            this._voucherTypeNameList.add("Pilih Salah Satu");
            this._voucherTypeCodeList.add("");

            ArrayList<Receipt> item3 = new ArrayList<Receipt>();
            item3.add(new Receipt("0", "0"));
            this._voucherTypeList.add(item3);

            int size = _voucherDenom.size();
            for (int i = 0; i < size; i++) {
                item = _voucherDenom.get(i);
                this._voucherTypeNameList.add(item.getPayeeName());
                this._voucherTypeCodeList.add(item.getPayeeNo());
                this._voucherTypeList.add(item.getPayees());
            }

            this.pilihanTab = 0;
            if (this._poList == null)
                this._arrayOption = new String[]{_arrayOption[0]};
        }
    }

}
