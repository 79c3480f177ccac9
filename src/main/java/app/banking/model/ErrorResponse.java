/*
 * Parses an error body with timestamp, status, error, message and path keys. Gson fills every
 * field, and only error, message and status have getters; timestamp and path are read only by
 * toString.
 */
package app.banking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ErrorResponse {
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    /**
     * status is a boxed Long and is null when the key is missing, so unboxing it without a check
     * throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Long status;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("path")
    @Expose
    private String path;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Long getStatus() {
        return status;
    }

    @Override
    public String toString() {
        ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("timestamp", this.timestamp);
        sb.append("status", this.status);
        sb.append("error", this.error);
        sb.append("message", this.message);
        sb.append("path", this.path);

        return sb.toString();
    }
}
