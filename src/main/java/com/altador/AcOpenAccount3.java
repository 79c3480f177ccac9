/*
 * Collects the account-opening details on one screen (savings product, purpose, fund source,
 * transaction range, job, job duration, income, e-channel, card delivery, branch, office and
 * domicile addresses and an OTP), validates them, and submits them as an AccountOpeningRequest.
 * Each picker button opens a list dialog tagged with a string, and onItemClick uses that tag to
 * store the chosen position in the matching index field. The static fields lookupData,
 * accountRequest and openAccountResult hold state that outlives a single instance: lookupData
 * feeds the pickers, accountRequest saves and restores entries, and openAccountResult holds the
 * reply. Submitting runs validateForm, then fillRequest, then the network call, and notifySuccess
 * reports the result in a dialog.
 */
package com.altador;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.banking.model.AccountOpeningRequest;
import app.banking.model.AccountType;
import app.banking.model.AppointmentSlot;
import app.banking.model.Branch;
import app.banking.model.BranchAccountOptions;
import app.dialog.DialogHelper;
import app.progress.Callback;
import app.progress.ProgressHelper;
import app.text.input.InputFilters;
import app.util.Hasher;

import java.util.ArrayList;

public class AcOpenAccount3
    extends BaseNavActivity
    implements Callback, AdapterView.OnItemClickListener {
    @BindView(R.id.btn_value14)
    public Button btnDaftarKantorBTN;
    /**
     * Branch codes, kept parallel to branchNames so that position i in one list matches position i
     * in the other.
     */
    private ArrayList<String> branchCodes;
    @BindView(R.id.btn_value5)
    public Button btnJenisPekerjaan;
    @BindView(R.id.btn_value6)
    public Button btnLamaPekerjaan;
    @BindView(R.id.btn_value11)
    public Button btnPengambilanKartuAtm;
    @BindView(R.id.btn_value7)
    public Button btnPenghasilanTahunan;
    @BindView(R.id.btn_value1)
    public Button btnProdukTabungan;
    @BindView(R.id.btn_value4)
    public Button btnRangeTransaksi;
    @BindView(R.id.btn_value10)
    public Button btnRegistrasiEChannel;
    @BindView(R.id.btn_value3)
    public Button btnSumberDana;
    @BindView(R.id.btn_value2)
    public Button btnTujuanPembukaan;
    /**
     * Shared request that fillRequest builds and restoreFromRequest reads back, so entries survive
     * leaving and reopening this screen.
     */
    public static AccountOpeningRequest accountRequest;
    /**
     * Card delivery position: 2 shows llOpsi2 and makes validateForm require the domicile fields,
     * 3 shows llOpsi3.
     */
    private int cardDeliveryIndex;
    private String[] cardDeliveryOptions;
    private ArrayList<String> branchNames;
    private ArrayList<Branch> branches;
    private int branchIndex;
    @BindView(R.id.et_value12)
    public EditText etAlamatDomisili;
    @BindView(R.id.et_value8)
    public EditText etAlamatKantor;
    @BindView(R.id.et_value5)
    public EditText etJenisPekerjaanLainnya;
    @BindView(R.id.et_value9)
    public EditText etKodePosKantor;
    @BindView(R.id.et_value13)
    public EditText etKodePostDomisili;
    @BindView(R.id.et_value15)
    public EditText etOtp;
    @BindView(R.id.et_value3)
    public EditText etSumberDanaLainnya;
    private int eChannelIndex;
    private String[] eChannelOptions;
    private int fundSourceIndex;
    private String[] fundSourceOptions;
    @BindView(R.id.ll_value12)
    public LinearLayout llOpsi2;
    @BindView(R.id.ll_value14)
    public LinearLayout llOpsi3;
    private String domicileAddress;
    private String domicilePostalCode;
    private String nik;
    private String officeAddress;
    private String officePostalCode;
    private String otherFundSource;
    private String otherJob;
    /**
     * Set by notifySuccess. While it is null, onBackPressed saves the current entries into
     * accountRequest.
     */
    public static AppointmentSlot openAccountResult;
    private String otpCode;
    /**
     * Must be assigned before this screen builds its pickers, because loadOptions and fillRequest
     * read it without a null check.
     */
    public static BranchAccountOptions lookupData;
    private int productIndex;
    private ArrayList<AccountType> products;
    private ArrayList<String> productCodes;
    private ArrayList<String> productNames;
    private int purposeIndex;
    private String[] purposeOptions;
    private int rangeIndex;
    private String[] rangeOptions;
    private int jobDurationIndex;
    private String[] jobDurationOptions;
    private int jobIndex;
    private String[] jobOptions;
    private int incomeIndex;
    private String[] incomeOptions;

    /**
     * The fixed option arrays define what each picker shows; every index field starts at 0, the
     * first entry. fillRequest stores positions rather than labels, so reordering an array changes
     * the meaning of saved values.
     */
    public AcOpenAccount3() {
        this.productIndex = 0;
        this.productNames = new ArrayList<>();
        this.productCodes = new ArrayList<>();
        this.purposeIndex = 0;
        this.purposeOptions = new String[]{"Simpanan", "Investasi", "Pinjaman", "Transaksi"};
        this.fundSourceIndex = 0;
        this.fundSourceOptions = new String[]{"Gaji", "Hasil Usaha", "Investasi", "Lainnya"};
        this.rangeIndex = 0;
        this.rangeOptions = new String[]{"< 5 Juta", "Rp 5 juta sd < 25 juta", "Rp 25 juta sd < 100 juta", "Rp 100 juta sd < 250 juta", "Rp 250 juta sd < 500 juta", ">= 500 juta"};
        this.jobIndex = 0;
        this.jobOptions = new String[]{"Karyawan/i", "Wirausaha", "Pegawai Negeri", "Pensiunan", "Ibu Rumah Tangga", "Lainnya"};
        this.jobDurationIndex = 0;
        this.jobDurationOptions = new String[]{"< 1 tahun", "1 tahun - < 5 tahun", "5 tahun - < 10 tahun", "10 tahun - < 15 tahun", "15 tahun - < 20 tahun", ">= 20 tahun"};
        this.incomeIndex = 0;
        this.incomeOptions = new String[]{"< 3 juta", "3 juta - < 5 juta", "5 juta - < 10 juta", "10 juta - < 50 juta", "50 juta - < 100 juta", "100 juta - < 500 juta", ">= 500 juta"};
        this.eChannelIndex = 0;
        this.eChannelOptions = new String[]{"Mobile Banking"};
        this.cardDeliveryIndex = 0;
        this.cardDeliveryOptions = new String[]{"Dikirim sesuai alamat KTP", "Dikirim sesuai alamat Kantor", "Dikirim sesuai alamat Domisili", "Diambil di Outlet BTN"};
        this.branchIndex = 0;
        this.branchCodes = new ArrayList<>();
        this.branchNames = new ArrayList<>();
    }

    // Fills the product and branch pickers from the lookup data, with built-in defaults when it is empty.
    private void loadOptions() {
        // getString falls back to "" only when the key is missing; the intent must still carry an
        // extras bundle, or getExtras() returns null.
        this.nik = this.getIntent().getExtras().getString("nik", "");
        this.products = new ArrayList<>();
        this.productNames = new ArrayList<>();
        this.productCodes = new ArrayList<>();
        // Product names and codes are added in the same order, so productIndex selects a matching
        // name and code pair.
        for (AccountType accountType : AcOpenAccount3.lookupData.getAccountTypes()) {
            this.products.add(accountType);
            this.productNames.add(accountType.getName());
            this.productCodes.add(accountType.getCode());
        }
        // The fallback keeps at least one product name, so productNames.get(0) in initListeners
        // and fillRequest does not fail on an empty lookup. It fills productNames and productCodes
        // only, not products.
        if (this.productNames.isEmpty()) {
            this.productNames.add("Tabungan BTN Batara");
            this.productCodes.add("1");
        }
        this.branches = new ArrayList<Branch>();
        this.branchNames = new ArrayList<String>();
        this.branchCodes = new ArrayList<String>();
        for (Branch branch : AcOpenAccount3.lookupData.getBranches()) {
            this.branches.add(branch);
            this.branchNames.add(branch.getName());
            this.branchCodes.add(branch.getCode());
        }
        // Ten fallback names and ten codes are added in the same order, so position 0 pairs the
        // first name with code "1" and position 9 pairs the last with "10".
        if (this.branchNames.isEmpty()) {
            this.branchNames.add("KC Jakarta Kuningan");
            this.branchNames.add("KC Surabaya");
            this.branchNames.add("KC Medan");
            this.branchNames.add("KC Makassar");
            this.branchNames.add("KC Yogyakarta");
            this.branchNames.add("KC Bandung");
            this.branchNames.add("KC Denpasar");
            this.branchNames.add("KC Palembang ");
            this.branchNames.add("KC Padang");
            this.branchNames.add("KC Banjarmasin");
            this.branchCodes.add("1");
            this.branchCodes.add("2");
            this.branchCodes.add("3");
            this.branchCodes.add("4");
            this.branchCodes.add("5");
            this.branchCodes.add("6");
            this.branchCodes.add("7");
            this.branchCodes.add("8");
            this.branchCodes.add("9");
            this.branchCodes.add("10");
        }
    }

    /**
     * Copies the text fields and the picker positions into a new static accountRequest, replacing
     * any earlier one.
     */
    private void fillRequest() {
        this.otherFundSource = this.etSumberDanaLainnya.getText().toString();
        this.otherJob = this.etJenisPekerjaanLainnya.getText().toString();
        this.officeAddress = this.etAlamatKantor.getText().toString();
        this.officePostalCode = this.etKodePosKantor.getText().toString();
        this.domicileAddress = this.etAlamatDomisili.getText().toString();
        this.domicilePostalCode = this.etKodePostDomisili.getText().toString();
        AcOpenAccount3.accountRequest = new AccountOpeningRequest();
        // The reference number and registration id come from lookupData, not from anything typed
        // on this screen.
        AcOpenAccount3.accountRequest.setRefNo(AcOpenAccount3.lookupData.getRefNo());
        AcOpenAccount3.accountRequest.setRegistrationId(AcOpenAccount3.lookupData.getRegistrationId());
        AcOpenAccount3.accountRequest.setNik(this.nik);
        // Name and code are read at the same index, which relies on the parallel lists built in
        // loadOptions.
        AcOpenAccount3.accountRequest.setSavingsProduct(this.productNames.get(this.productIndex));
        AcOpenAccount3.accountRequest.setSavingsProductCode(this.productCodes.get(this.productIndex));
        // Picker positions are stored as decimal strings. For example, choosing "Transaksi"
        // (position 3) stores "3", which restoreFromRequest turns back into 3 with
        // Integer.parseInt.
        AcOpenAccount3.accountRequest.setOpeningPurpose(String.valueOf(this.purposeIndex));
        AcOpenAccount3.accountRequest.setFundSource(String.valueOf(this.fundSourceIndex));
        AcOpenAccount3.accountRequest.setOtherFundSource(this.otherFundSource);
        AcOpenAccount3.accountRequest.setTransactionRange(String.valueOf(this.rangeIndex));
        AcOpenAccount3.accountRequest.setJobType(String.valueOf(this.jobIndex));
        AcOpenAccount3.accountRequest.setOtherJobType(this.otherJob);
        AcOpenAccount3.accountRequest.setJobDuration(String.valueOf(this.jobDurationIndex));
        AcOpenAccount3.accountRequest.setAnnualIncome(String.valueOf(this.incomeIndex));
        AcOpenAccount3.accountRequest.setOfficeAddress(this.officeAddress);
        AcOpenAccount3.accountRequest.setOfficePostalCode(this.officePostalCode);
        AcOpenAccount3.accountRequest.setEchannelRegistration(String.valueOf(this.eChannelIndex));
        AcOpenAccount3.accountRequest.setAtmCardPickup(String.valueOf(this.cardDeliveryIndex));
        AcOpenAccount3.accountRequest.setDomicileAddress(this.domicileAddress);
        AcOpenAccount3.accountRequest.setDomicilePostalCode(this.domicilePostalCode);
        AcOpenAccount3.accountRequest.setBranchOffice(this.branchNames.get(this.branchIndex));
        AcOpenAccount3.accountRequest.setBranchCode(this.branchCodes.get(this.branchIndex));
        // otpCode is whatever the last validateForm produced, hashed or "". It stays null if
        // validateForm never ran, as when the user presses back before submitting.
        AcOpenAccount3.accountRequest.setOtp(this.otpCode);
    }

    /**
     * Restores picker positions and some text from the saved request. Every parsed field must hold
     * the numeric string that fillRequest writes, or Integer.parseInt throws
     * NumberFormatException.
     */
    private void restoreFromRequest() {
        if (AcOpenAccount3.accountRequest != null) {
            this.purposeIndex = Integer.parseInt(AcOpenAccount3.accountRequest.getOpeningPurpose());
            this.fundSourceIndex = Integer.parseInt(AcOpenAccount3.accountRequest.getFundSource());
            // Position 3 is "Lainnya" in fundSourceOptions. Only that choice shows the free-text
            // field and refills it.
            if (this.fundSourceIndex == 3) {
                this.etSumberDanaLainnya.setText(AcOpenAccount3.accountRequest.getOtherFundSource());
                this.etSumberDanaLainnya.setVisibility(View.VISIBLE);
            }
            this.rangeIndex = Integer.parseInt(AcOpenAccount3.accountRequest.getTransactionRange());
            this.jobIndex = Integer.parseInt(AcOpenAccount3.accountRequest.getJobType());
            // Position 5 is "Lainnya" in jobOptions, so only then is the other-job text restored
            // and shown.
            if (this.jobIndex == 5) {
                this.etJenisPekerjaanLainnya.setText(AcOpenAccount3.accountRequest.getOtherJobType());
                this.etJenisPekerjaanLainnya.setVisibility(View.VISIBLE);
            }
            this.jobDurationIndex = Integer.parseInt(AcOpenAccount3.accountRequest.getJobDuration());
            this.incomeIndex = Integer.parseInt(AcOpenAccount3.accountRequest.getAnnualIncome());
            this.etAlamatKantor.setText(AcOpenAccount3.accountRequest.getOfficeAddress());
            this.etKodePosKantor.setText(AcOpenAccount3.accountRequest.getOfficePostalCode());
            this.eChannelIndex = Integer.parseInt(AcOpenAccount3.accountRequest.getEchannelRegistration());
            this.cardDeliveryIndex = Integer.parseInt(AcOpenAccount3.accountRequest.getAtmCardPickup());
            // Only panel visibility is restored for card delivery, mirroring the panel switching
            // in onItemClick.
            if (this.cardDeliveryIndex == 2) {
                this.llOpsi2.setVisibility(View.VISIBLE);
            } else if (this.cardDeliveryIndex == 3) {
                this.llOpsi3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads every text field, then checks the rules in a fixed order. At the first failure it
     * shows a one-button dialog with id 4101 and returns false, so only one message appears at a
     * time.
     */
    private boolean validateForm() {
        this.otherFundSource = this.etSumberDanaLainnya.getText().toString();
        this.otherJob = this.etJenisPekerjaanLainnya.getText().toString();
        this.officeAddress = this.etAlamatKantor.getText().toString();
        this.officePostalCode = this.etKodePosKantor.getText().toString();
        this.domicileAddress = this.etAlamatDomisili.getText().toString();
        this.domicilePostalCode = this.etKodePostDomisili.getText().toString();
        this.otpCode = this.etOtp.getText().toString();
        // An empty OTP is left as "", so the emptiness check further down still works after
        // hashing.
        if (!this.otpCode.equals("")) {
            // The OTP is only kept in hashed form
            this.otpCode = Hasher.encode(new Hasher(this.otpCode.getBytes()).digest());
        }
        // Free-text fund source is required only when "Lainnya" (position 3) is chosen; the same
        // pattern applies to the job at position 5.
        if (this.fundSourceIndex == 3 && this.otherFundSource.equals("")) {
            DialogHelper.showOneButtonDialog(this, 4101, this.getString(R.string.app_name), "Sumber Dana harus diisi.", this.getString(R.string.ok), this);
            return false;
        }
        if (this.jobIndex == 5 && this.otherJob.equals("")) {
            DialogHelper.showOneButtonDialog(this, 4101, this.getString(R.string.app_name), "Jenis Pekerjaan harus diisi.", this.getString(R.string.ok), this);
            return false;
        }
        // Office address and office postal code are required whatever else is selected.
        if (this.officeAddress.equals("")) {
            DialogHelper.showOneButtonDialog(this, 4101, this.getString(R.string.app_name), "Alamat Kantor harus diisi.", this.getString(R.string.ok), this);
            return false;
        }
        if (this.officePostalCode.equals("")) {
            DialogHelper.showOneButtonDialog(this, 4101, this.getString(R.string.app_name), "Kode Pos Kantor harus diisi.", this.getString(R.string.ok), this);
            return false;
        }
        if (this.cardDeliveryIndex == 2) {
            if (this.domicileAddress.equals("")) {
                DialogHelper.showOneButtonDialog(this, 4101, this.getString(R.string.app_name), "Alamat Domisili harus diisi.", this.getString(R.string.ok), this);
                return false;
            }
            if (this.domicilePostalCode.equals("")) {
                DialogHelper.showOneButtonDialog(this, 4101, this.getString(R.string.app_name), "Kode Pos Domisili harus diisi.", this.getString(R.string.ok), this);
                return false;
            }
        } else if (this.otpCode.equals("") || this.etOtp.getText().length() < 3) {
            DialogHelper.showOneButtonDialog(this, 4101, this.getString(R.string.app_name), "Silahkan masukkan 3 digit OTP.", this.getString(R.string.ok), this);
            return false;
        }
        return true;
    }

    @Override
    public void onDialogAction(int dialogId, Object data) {
        // Taps in quick succession are ignored, so one dialog button press is handled once.
        if (BaseActivity.isRapidClick()) {
            return;
        }
        // 4101 is the id used by the validation dialogs; 4097 is the success dialog from
        // notifySuccess, which also closes sub-screens.
        if (dialogId == 4101) {
            DialogHelper.dismissDialogs();
        } else if (dialogId == 4097) {
            DialogHelper.dismissDialogs();
            this.finishSubScreens();
        } else if (dialogId == 4098 || dialogId == 4099) {
            DialogHelper.dismissDialogs();
        }
        // Separately from the id branches, a String payload equal to "close" in any letter case
        // finishes the activity.
        if (data != null && data instanceof String && ((String)data).equalsIgnoreCase("close")) {
            this.finish();
        }
    }

    @Override
    public void onSessionEvent(int dialogId, Object data) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        // Id 4098 closes the dialogs and this screen; every other id is left to the base class.
        if (dialogId == 4098) {
            DialogHelper.dismissDialogs();
            this.finish();
        } else {
            super.onSessionEvent(dialogId, data);
        }
    }

    @Override
    public void notifySuccess(String action, Object data) {
        // On success the payload is cast to AppointmentSlot, so the submit response must carry
        // that type. Its reference number, date and time make up the message.
        if (action == "OPEN_ACCOUNT_REQUEST2") {
            ProgressHelper.dismiss();
            AcOpenAccount3.openAccountResult = (AppointmentSlot)data;
            String message = "Selamat Anda telah berhasil mendaftar sebagai nasabah, dengan nomor referensi " + AcOpenAccount3.openAccountResult.getRefNo() + ", pada tgl " + AcOpenAccount3.openAccountResult.getDate() + ", jam " + AcOpenAccount3.openAccountResult.getTime();
            // Dialog id 4097 routes the OK press through onDialogAction to finishSubScreens.
            DialogHelper.showOneButtonDialog(this, 4097, this.getString(R.string.app_name), message, this.getString(R.string.ok), this);
        } else {
            super.notifySuccess(action, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class inflates the layout and handles the saved state.
        super.setupActivity(savedInstanceState, R.layout.l_pembukaan_akun3);
    }


    @Override
    public void onDialogDismiss(int dialogId, Object data) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        // Mirrors onSessionEvent: dismissing dialog 4098 closes this screen, and other ids go to
        // the base class.
        if (dialogId == 4098) {
            DialogHelper.dismissDialogs();
            this.finish();
        } else {
            super.onDialogDismiss(dialogId, data);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Touch handling is delegated to the base class helper.
        return super.dispatchTouchSuper(motionEvent);
    }

    @OnClick(R.id.next)
    public void kirim(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        // validateForm must run before fillRequest, because it sets otpCode, which fillRequest
        // copies into the request.
        if (this.validateForm()) {
            // Progress is shown before the request is built and sent; notifySuccess dismisses it
            // when the reply arrives.
            ProgressHelper.show(this, "Loading", this, 90000);
            this.fillRequest();
            // Sends the static request that fillRequest has just rebuilt.
            AppRuntime.networkMonitor.submitOpenAccount(accountRequest);
        }
    }

    @Override
    public synchronized void onBackPressed() {
        // Saves entries for restoreFromRequest when the screen is opened again. After a successful
        // submission the saved request is left as it is.
        if (AcOpenAccount3.openAccountResult == null) {
            this.fillRequest();
        }
        this.finish();
    }

    @Override
    public void onClick(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        super.onClick(view);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Lists without a tag are ignored. Otherwise the open dialog is dismissed before the
        // selection is applied.
        if (adapterView.getTag() != null) {
            DialogHelper.dismissDialogs();
            // The list's tag tells which picker the selection belongs to
            String tag = (String)adapterView.getTag();
            // Each tag string matches the one passed to showListDialog by the corresponding picker
            // method, so the position goes to the right index field.
            if (tag.equals("0x1001")) {
                this.productIndex = position;
                this.btnProdukTabungan.setText(this.productNames.get(position));
            } else if (tag.equals("0x1002")) {
                this.purposeIndex = position;
                this.btnTujuanPembukaan.setText(this.purposeOptions[this.purposeIndex]);
            } else if (tag.equals("0x1003")) {
                this.fundSourceIndex = position;
                this.btnSumberDana.setText(this.fundSourceOptions[this.fundSourceIndex]);
                // The free-text field is hidden again when the user moves away from "Lainnya". Any
                // text in it stays, but validateForm checks it only at position 3.
                if (this.fundSourceIndex == 3) {
                    this.etSumberDanaLainnya.setVisibility(View.VISIBLE);
                } else {
                    this.etSumberDanaLainnya.setVisibility(View.GONE);
                }
            } else if (tag.equals("0x1004")) {
                this.rangeIndex = position;
                this.btnRangeTransaksi.setText(this.rangeOptions[this.rangeIndex]);
            } else if (tag.equals("0x1005")) {
                this.jobIndex = position;
                this.btnJenisPekerjaan.setText(this.jobOptions[this.jobIndex]);
                if (this.jobIndex == 5) {
                    this.etJenisPekerjaanLainnya.setVisibility(View.VISIBLE);
                } else {
                    this.etJenisPekerjaanLainnya.setVisibility(View.GONE);
                }
            } else if (tag.equals("0x1006")) {
                this.jobDurationIndex = position;
                this.btnLamaPekerjaan.setText(this.jobDurationOptions[this.jobDurationIndex]);
            } else if (tag.equals("0x1007")) {
                this.incomeIndex = position;
                this.btnPenghasilanTahunan.setText(this.incomeOptions[this.incomeIndex]);
            } else if (tag.equals("0x1008")) {
                this.eChannelIndex = position;
                this.btnRegistrasiEChannel.setText(this.eChannelOptions[this.eChannelIndex]);
            } else if (tag.equals("0x1009")) {
                this.cardDeliveryIndex = position;
                this.btnPengambilanKartuAtm.setText(this.cardDeliveryOptions[this.cardDeliveryIndex]);
                // Exactly one of the two option panels is shown for positions 2 and 3, and neither
                // for the other positions.
                if (this.cardDeliveryIndex == 2) {
                    this.llOpsi2.setVisibility(View.VISIBLE);
                    this.llOpsi3.setVisibility(View.GONE);
                } else if (this.cardDeliveryIndex == 3) {
                    this.llOpsi2.setVisibility(View.GONE);
                    this.llOpsi3.setVisibility(View.VISIBLE);
                } else {
                    this.llOpsi2.setVisibility(View.GONE);
                    this.llOpsi3.setVisibility(View.GONE);
                }
            } else if (tag.equals("0x1010")) {
                // branchIndex indexes branchNames and branchCodes alike, so both lists must stay
                // the same length.
                this.branchIndex = position;
                this.btnDaftarKantorBTN.setText(this.branchNames.get(this.branchIndex));
            }
        }
    }

    @OnClick(R.id.btn_value14)
    public void pilihDaftarKantorBTN(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        // Branch names come from loadOptions, so they are either the lookup branches or the ten
        // fallback names.
        DialogHelper.showListDialog(this, "0x1010", this.branchNames, this);
    }

    @OnClick(R.id.btn_value5)
    public void pilihJenisPekerjaan(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        // Job position 5 is the one that reveals the other-job field when picked.
        DialogHelper.showListDialog(this, "0x1005", this.jobOptions, this);
    }

    @OnClick(R.id.btn_value6)
    public void pilihLamaPekerjaan(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        DialogHelper.showListDialog(this, "0x1006", this.jobDurationOptions, this);
    }

    @OnClick(R.id.btn_value11)
    public void pilihPengambilanKartuATM(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        // The selection arrives in onItemClick under tag "0x1009" and switches the option panels.
        DialogHelper.showListDialog(this, "0x1009", this.cardDeliveryOptions, this);
    }

    @OnClick(R.id.btn_value7)
    public void pilihPenghasilTahunan(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        DialogHelper.showListDialog(this, "0x1007", this.incomeOptions, this);
    }

    @OnClick(R.id.btn_value1)
    public void pilihProdukTabungan(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        // Products use the list built in loadOptions, unlike most pickers, which use fixed arrays.
        DialogHelper.showListDialog(this, "0x1001", this.productNames, this);
    }

    @OnClick(R.id.btn_value4)
    public void pilihRangeTrxRataRata(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        DialogHelper.showListDialog(this, "0x1004", this.rangeOptions, this);
    }

    @OnClick(R.id.btn_value10)
    public void pilihRegistrasiEChannel(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        DialogHelper.showListDialog(this, "0x1008", this.eChannelOptions, this);
    }

    @OnClick(R.id.btn_value3)
    public void pilihSumberDana(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        // Fund source position 3 reveals the other-fund-source field when picked.
        DialogHelper.showListDialog(this, "0x1003", this.fundSourceOptions, this);
    }

    @OnClick(R.id.btn_value2)
    public void pilihTujuan(View view) {
        if (BaseActivity.isRapidClick()) {
            return;
        }
        DialogHelper.showListDialog(this, "0x1002", this.purposeOptions, this);
    }

    @Override
    public void initViews() {
        // Sets the back label and the screen title.
        this.setupNavBar(0, this.getString(R.string.back), this.getString(R.string.open_account), false);
        // Length limits keep input within what validateForm and the request expect; the OTP limit
        // of 3 matches the 3-digit check.
        InputFilters.setMaxLength(this.etSumberDanaLainnya, 30);
        InputFilters.setMaxLength(this.etJenisPekerjaanLainnya, 30);
        InputFilters.setMaxLength(this.etAlamatKantor, 40);
        InputFilters.setMaxLength(this.etKodePosKantor, 5);
        InputFilters.setMaxLength(this.etAlamatDomisili, 40);
        InputFilters.setMaxLength(this.etKodePostDomisili, 5);
        InputFilters.setMaxLength(this.etOtp, 3);
        this.etSumberDanaLainnya.setKeyListener(InputFilters.textKeyListener());
        this.etJenisPekerjaanLainnya.setKeyListener(InputFilters.textKeyListener());
        this.etAlamatKantor.setKeyListener(InputFilters.addressKeyListener());
        // Postal codes and the OTP accept digits only.
        this.etKodePosKantor.setKeyListener(InputFilters.digitKeyListener());
        this.etAlamatDomisili.setKeyListener(InputFilters.addressKeyListener());
        this.etKodePostDomisili.setKeyListener(InputFilters.digitKeyListener());
        this.etOtp.setKeyListener(InputFilters.digitKeyListener());
    }

    @Override
    public void initListeners() {
        // Options must be loaded before any button text is set, because productNames and
        // branchNames are read just below. Saved positions are restored first so the buttons show
        // the earlier choices.
        this.loadOptions();
        this.restoreFromRequest();
        // productIndex and branchIndex are never restored, so they are 0 here; the loadOptions
        // fallbacks make sure position 0 exists.
        this.btnProdukTabungan.setText(this.productNames.get(this.productIndex));
        this.btnTujuanPembukaan.setText(this.purposeOptions[this.purposeIndex]);
        this.btnSumberDana.setText(this.fundSourceOptions[this.fundSourceIndex]);
        this.btnRangeTransaksi.setText(this.rangeOptions[this.rangeIndex]);
        this.btnJenisPekerjaan.setText(this.jobOptions[this.jobIndex]);
        this.btnLamaPekerjaan.setText(this.jobDurationOptions[this.jobDurationIndex]);
        this.btnPenghasilanTahunan.setText(this.incomeOptions[this.incomeIndex]);
        this.btnRegistrasiEChannel.setText(this.eChannelOptions[this.eChannelIndex]);
        this.btnPengambilanKartuAtm.setText(this.cardDeliveryOptions[this.cardDeliveryIndex]);
        this.btnDaftarKantorBTN.setText(this.branchNames.get(this.branchIndex));
    }

    @Override
    public void initData() {
        // Registers this screen with the base class under id 4.
        this.setScreenId(4);
    }
}
