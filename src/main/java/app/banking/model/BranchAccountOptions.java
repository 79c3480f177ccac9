/*
 * Read-only response grouping a refNo, a registrationId and two lists. Gson maps each element of
 * the lists into an AccountType or a Branch.
 */
package app.banking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class BranchAccountOptions {

    @SerializedName("refNo")
    @Expose
    private String refNo;
    @SerializedName("registrationId")
    @Expose
    private Long registrationId;
    /**
     * This null initializer is what remains when the JSON lacks the key, so getAccountTypes and
     * getBranches can return null rather than an empty list.
     */
    @SerializedName("listTipeRekening")
    @Expose
    private List<AccountType> accountTypes = null;
    @SerializedName("listBranch")
    @Expose
    private List<Branch> branches = null;

    public List<Branch> getBranches() {
        return branches;
    }

    public List<AccountType> getAccountTypes() {
        return accountTypes;
    }

    public String getRefNo() {
        return refNo;
    }

    public Long getRegistrationId() {
        return registrationId;
    }

    @Override
    public String toString() {
        // Nested list elements print through their own toString, so each account type and branch
        // appears with its code and name.
        ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("refNo", this.refNo);
        sb.append("registrationId", this.registrationId);
        sb.append("listTipeRekening", this.accountTypes);
        sb.append("listBranch", this.branches);

        return sb.toString();
    }
}
