/*
 * One message item, used by MailList, MailPage and MailResponse, filled by Gson from the
 * notifCode, title, shortMessage, message, type and created keys, with no setters.
 */
package app.banking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Notification {

    @SerializedName("notifCode")
    @Expose
    private String notifCode;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * shortMessage has no getter and is read only by toString.
     */
    @SerializedName("shortMessage")
    @Expose
    private String shortMessage;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * type and created are boxed Longs, null when their keys are absent, so callers must check
     * before unboxing. created stays a raw number, with no conversion to a date here.
     */
    @SerializedName("type")
    @Expose
    private Long type;
    @SerializedName("created")
    @Expose
    private Long created;

    public Long getCreated() {
        return created;
    }

    public String getMessage() {
        return message;
    }

    public String getNotifCode() {
        return notifCode;
    }

    public String getTitle() {
        return title;
    }

    public Long getType() {
        return type;
    }

    @Override
    public String toString() {
        ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("notifCode", this.notifCode);
        sb.append("title", this.title);
        sb.append("shortMessage", this.shortMessage);
        sb.append("message", this.message);
        sb.append("type", this.type);
        sb.append("created", this.created);

        return sb.toString();
    }
}
