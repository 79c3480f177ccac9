/*
 * Wraps a single Notification under the mail key, plus a refNo, both filled by Gson. getMail
 * returns null when the key is missing, and refNo is read only by toString.
 */
package app.banking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class MailResponse {
    @SerializedName("refNo")
    @Expose
    private String refNo;
    @SerializedName("mail")
    @Expose
    private Notification mail;

    public Notification getMail() {
        return mail;
    }

    @Override
    public String toString() {
        ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("refNo", this.refNo);
        sb.append("mail", this.mail);

        return sb.toString();
    }
}
