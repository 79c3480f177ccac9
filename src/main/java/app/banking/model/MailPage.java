/*
 * Holds one page of Notification results together with its page number and total page count, all
 * filled by Gson, since there are no setters.
 */
package app.banking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class MailPage {

    @SerializedName("refNo")
    @Expose
    private String refNo;
    /**
     * page and totalPage are boxed Longs that stay null when their keys are missing, and the code
     * never compares the two.
     */
    @SerializedName("page")
    @Expose
    private Long page;
    @SerializedName("totalPage")
    @Expose
    private Long totalPage;
    @SerializedName("mails")
    @Expose
    private List<Notification> mails = null;

    public List<Notification> getMails() {
        return mails;
    }

    public Long getPage() {
        return page;
    }

    public Long getTotalPage() {
        return totalPage;
    }

    @Override
    public String toString() {
        // toString prints mails before page and totalPage, which differs from the order in which
        // the fields are declared.
        ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("refNo", this.refNo);
        sb.append("mails", this.mails);
        sb.append("page", this.page);
        sb.append("totalPage", this.totalPage);

        return sb.toString();
    }
}
