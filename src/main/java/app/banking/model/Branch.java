/*
 * Read-only code and name pair filled by Gson, with no setters. BranchAccountOptions carries a
 * list of these under its listBranch key, and toString prints both fields.
 */
package app.banking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Branch {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("code", this.code);
        sb.append("name", this.name);

        return sb.toString();
    }
}
