/*
 * Status block with refId, code and an errors list, filled by Gson. code and errors can also be
 * replaced through setters, while refId has no accessor and appears only in toString.
 */
package app.banking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ResponseStatus {
    @SerializedName("refId")
    @Expose
    private String refId;
    @SerializedName("code")
    @Expose
    private String code;

    /**
     * errors stays null when the key is absent, so getErrors can return null rather than an empty
     * list.
     */
    @SerializedName("errors")
    @Expose
    private List<String> errors = null;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }

    public List<String> getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("refId", this.refId);
        sb.append("code", this.code);
        sb.append("errors", this.errors);

        return sb.toString();
    }
}
