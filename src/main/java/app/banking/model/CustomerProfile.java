/*
 * Collects a customer's identity, contact and photo fields into a Gson-mapped bean that callers
 * fill through setters and then serialize. There are no getters, so values leave the object only
 * through Gson and toString. Most fields map to a JSON key that differs from the Java name, as set
 * by @SerializedName.
 */
package app.banking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CustomerProfile {
    @SerializedName("nik")
    @Expose
    private String nik;
    @SerializedName("npwp")
    @Expose
    private String npwp;
    @SerializedName("kepemilikanPajakLuarNegeri")
    @Expose
    private String foreignTaxOwnership;
    @SerializedName("namaGadisIbuKandung")
    @Expose
    private String motherMaidenName;
    @SerializedName("noHp")
    @Expose
    private String phone;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("kodePos")
    @Expose
    private String postalCode;
    /**
     * The photo fields are plain Strings: whatever encoding the caller stores is sent unchanged,
     * with no size or format check here.
     */
    @SerializedName("fotoNik")
    @Expose
    private String nikPhoto;
    @SerializedName("fotoNpwp")
    @Expose
    private String npwpPhoto;
    @SerializedName("fotoDiri")
    @Expose
    private String selfiePhoto;
    @SerializedName("fotoTandaTangan")
    @Expose
    private String signaturePhoto;


    /**
     * Setters overwrite without checks. A null argument clears the field, and Gson then omits its
     * key under default settings.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setSelfiePhoto(String selfiePhoto) {
        this.selfiePhoto = selfiePhoto;
    }

    public void setNikPhoto(String nikPhoto) {
        this.nikPhoto = nikPhoto;
    }

    public void setNpwpPhoto(String npwpPhoto) {
        this.npwpPhoto = npwpPhoto;
    }

    public void setSignaturePhoto(String signaturePhoto) {
        this.signaturePhoto = signaturePhoto;
    }

    public void setForeignTaxOwnership(String foreignTaxOwnership) {
        this.foreignTaxOwnership = foreignTaxOwnership;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setMotherMaidenName(String motherMaidenName) {
        this.motherMaidenName = motherMaidenName;
    }

    public void setNik(String nik) {
        this.nik = nik;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNpwp(String npwp) {
        this.npwp = npwp;
    }


    @Override
    public String toString() {
        // toString labels values with the JSON keys and prints every field in full, including the
        // photo strings, so the output length grows with the photo data.
        ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("nik", this.nik);
        sb.append("npwp", this.npwp);
        sb.append("kepemilikanPajakLuarNegeri", this.foreignTaxOwnership);
        sb.append("namaGadisIbuKandung", this.motherMaidenName);
        sb.append("noHp", this.phone);
        sb.append("email", this.email);
        sb.append("kodePos", this.postalCode);
        sb.append("fotoNik", this.nikPhoto);
        sb.append("fotoNpwp", this.npwpPhoto);
        sb.append("fotoDiri", this.selfiePhoto);
        sb.append("fotoTandaTangan", this.signaturePhoto);

        return sb.toString();
    }
}
