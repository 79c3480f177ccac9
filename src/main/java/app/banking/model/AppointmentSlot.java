/*
 * Read-only holder for a refNo, a date and a time, filled by Gson deserialization alone, since
 * there are no setters.
 */
package app.banking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class AppointmentSlot {
    @SerializedName("refNo")
    @Expose
    private String refNo;
    /**
     * date and time stay raw strings, so any parsing or format check falls to the caller.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;

    public String getDate() {
        return date;
    }

    public String getRefNo() {
        return refNo;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("refNo", this.refNo);
        sb.append("date", this.date);
        sb.append("time", this.time);

        return sb.toString();
    }
}
