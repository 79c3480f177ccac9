/*
 * Read-only wrapper that Gson fills with a refNo and a list of Notification objects under the
 * mails key. getMails returns null, not an empty list, when the key is absent, and refNo is read
 * only by toString.
 */
package app.banking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class MailList {
    @SerializedName("refNo")
    @Expose
    private String refNo;
    @SerializedName("mails")
    @Expose
    private List<Notification> mails = null;

    public List<Notification> getMails() {
        return mails;
    }

    @Override
    public String toString() {
        ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("refNo", this.refNo);
        sb.append("mails", this.mails);

        return sb.toString();
    }
}
