package app.model;

public class TransferRequest {

    private String sourceAccount;
    private String targetAccount;
    private String currency;
    private String reference;
    /**
     * Both start as empty strings, but the constructor always overwrites them, so a null argument
     * leaves them null.
     */
    private String bankCode = "";
    private String branchCode = "";
    private String remark;

    public TransferRequest(String strFrom, String strTo, String strCurrency, String strBank,
                    String strBranch, String strRef, String strMobileNo, String strRemark)  {

        this.sourceAccount = strFrom;
        this.targetAccount = strTo;
        this.currency = strCurrency;
        this.bankCode = strBank;
        this.branchCode = strBranch;
        this.reference = strRef;
        this.remark = strRemark;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSourceAccount() {
        return sourceAccount;
    }

    public String getTargetAccount() {
        return targetAccount;
    }

    public String getReference() {
        return reference;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getRemark() {
        return remark;
    }
}
