/*
 * Holds an account-opening submission as a Gson-mapped bean. Each field's @SerializedName key
 * differs from its Java name, so any JSON Gson writes or reads uses those keys. Callers fill it
 * through setters, and every field has one, then hand it to Gson as a body. Only some fields have
 * getters, so the rest leave the object only through Gson reflection and toString. @Expose on
 * every field matters when the Gson instance is built to skip unannotated fields.
 */
package app.banking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class AccountOpeningRequest {
    /**
     * A field left null is omitted from the JSON under Gson's default settings, so a request where
     * only some setters were called carries only those keys.
     */
    @SerializedName("refNo")
    @Expose
    private String refNo;
    /**
     * Because this is a boxed Long, an id that was never set stays null and is omitted, rather
     * than being written as 0.
     */
    @SerializedName("registrationId")
    @Expose
    private Long registrationId;
    @SerializedName("nik")
    @Expose
    private String nik;
    /**
     * The product and its code are separate keys, and nothing in this class keeps the two
     * consistent.
     */
    @SerializedName("produkTabungan")
    @Expose
    private String savingsProduct;
    @SerializedName("kodeProdukTabungan")
    @Expose
    private String savingsProductCode;
    @SerializedName("tujuanPembukaanRekening")
    @Expose
    private String openingPurpose;
    /**
     * fundSource and otherFundSource are independent strings, as are jobType and otherJobType; no
     * rule here ties the free-text value to a choice in the main one.
     */
    @SerializedName("rekeningSumberDana")
    @Expose
    private String fundSource;
    @SerializedName("rekeningSumberDanaLainnya")
    @Expose
    private String otherFundSource;
    @SerializedName("rangeTransaksi")
    @Expose
    private String transactionRange;
    @SerializedName("jenisPekerjaan")
    @Expose
    private String jobType;
    @SerializedName("jenisPekerjaanLainnya")
    @Expose
    private String otherJobType;
    @SerializedName("lamaPekerjaan")
    @Expose
    private String jobDuration;
    @SerializedName("penghasilanTahunan")
    @Expose
    private String annualIncome;
    @SerializedName("alamatKantor")
    @Expose
    private String officeAddress;
    @SerializedName("kodePosKantor")
    @Expose
    private String officePostalCode;
    @SerializedName("registrasiEchannel")
    @Expose
    private String echannelRegistration;
    @SerializedName("pengambilanKartuAtm")
    @Expose
    private String atmCardPickup;
    @SerializedName("alamatDomisili")
    @Expose
    private String domicileAddress;
    @SerializedName("kodePosDomisili")
    @Expose
    private String domicilePostalCode;
    /**
     * The branch name and branch code are likewise set separately and are never checked against
     * each other.
     */
    @SerializedName("kantorCabang")
    @Expose
    private String branchOffice;
    @SerializedName("kodeKantorCabang")
    @Expose
    private String branchCode;

    /**
     * Like refNo, registrationId, nik, the two product fields, the domicile fields and the branch
     * fields, otp has a setter but no getter, so it is read back only by Gson and toString.
     */
    @SerializedName("otp")
    @Expose
    private String otp;

    /**
     * Setters store the argument exactly as given, with no trimming, validation or null check;
     * passing null clears the field and drops its key from the output.
     */
    public void setRegistrationId(Long registrationId) {
        this.registrationId = registrationId;
    }

    public void setDomicileAddress(String domicileAddress) {
        this.domicileAddress = domicileAddress;
    }

    public void setOfficeAddress(String officeAddress) {
        this.officeAddress = officeAddress;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setOtherJobType(String otherJobType) {
        this.otherJobType = otherJobType;
    }

    public void setJobDuration(String jobDuration) {
        this.jobDuration = jobDuration;
    }

    public void setBranchOffice(String branchOffice) {
        this.branchOffice = branchOffice;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setOfficePostalCode(String officePostalCode) {
        this.officePostalCode = officePostalCode;
    }

    public void setDomicilePostalCode(String domicilePostalCode) {
        this.domicilePostalCode = domicilePostalCode;
    }

    public void setEchannelRegistration(String echannelRegistration) {
        this.echannelRegistration = echannelRegistration;
    }

    public void setAtmCardPickup(String atmCardPickup) {
        this.atmCardPickup = atmCardPickup;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }



    /**
     * Getters return the stored reference unchanged: null when neither a setter nor Gson has
     * filled the field.
     */
    public String getOfficeAddress() {
        return officeAddress;
    }

    public String getJobType() {
        return jobType;
    }

    public String getOtherJobType() {
        return otherJobType;
    }


    public String getOfficePostalCode() {
        return officePostalCode;
    }


    public String getJobDuration() {
        return jobDuration;
    }

    public String getAtmCardPickup() {
        return atmCardPickup;
    }


    public String getAnnualIncome() {
        return annualIncome;
    }


    public String getTransactionRange() {
        return transactionRange;
    }


    public String getEchannelRegistration() {
        return echannelRegistration;
    }

    public String getFundSource() {
        return fundSource;
    }


    public String getOtherFundSource() {
        return otherFundSource;
    }


    public String getOpeningPurpose() {
        return openingPurpose;
    }



    public void setNik(String nik) {
        this.nik = nik;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setSavingsProduct(String savingsProduct) {
        this.savingsProduct = savingsProduct;
    }

    public void setSavingsProductCode(String savingsProductCode) {
        this.savingsProductCode = savingsProductCode;
    }

    public void setOpeningPurpose(String openingPurpose) {
        this.openingPurpose = openingPurpose;
    }

    public void setFundSource(String fundSource) {
        this.fundSource = fundSource;
    }

    public void setOtherFundSource(String otherFundSource) {
        this.otherFundSource = otherFundSource;
    }

    public void setTransactionRange(String transactionRange) {
        this.transactionRange = transactionRange;
    }


    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    @Override
    public String toString() {
        // Each value is labelled with its JSON key rather than its Java field name, so the text
        // matches the wire format. Under ToStringBuilder's default style the output is
        // ClassName@hash[key=value,...], and null fields print as <null>.
        ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("refNo", this.refNo);
        sb.append("registrationId", this.registrationId);
        sb.append("nik", this.nik);
        sb.append("produkTabungan", this.savingsProduct);
        sb.append("kodeProdukTabungan", this.savingsProductCode);
        sb.append("tujuanPembukaanRekening", this.openingPurpose);
        sb.append("rekeningSumberDana", this.fundSource);
        sb.append("rekeningSumberDanaLainnya", this.otherFundSource);
        sb.append("rangeTransaksi", this.transactionRange);
        sb.append("jenisPekerjaan", this.jobType);
        sb.append("jenisPekerjaanLainnya", this.otherJobType);
        sb.append("lamaPekerjaan", this.jobDuration);
        sb.append("penghasilanTahunan", this.annualIncome);
        sb.append("alamatKantor", this.officeAddress);
        sb.append("kodePosKantor", this.officePostalCode);
        sb.append("registrasiEchannel", this.echannelRegistration);
        sb.append("pengambilanKartuAtm", this.atmCardPickup);
        sb.append("alamatDomisili", this.domicileAddress);
        sb.append("kodePosDomisili", this.domicilePostalCode);
        sb.append("kantorCabang", this.branchOffice);
        sb.append("kodeKantorCabang", this.branchCode);
        sb.append("otp", this.otp);
        return sb.toString();
    }
}
