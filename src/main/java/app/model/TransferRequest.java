package app.model;

/**
 * A saved transfer destination. The screens read its fields as: the minimum amount (sourceAccount),
 * the destination account number (targetAccount), the currency, the bank code, the bank name
 * (branchCode), the maximum amount (reference) and the alias (remark, the sort key).
 */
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

    public String getAccountName() { return currency; }

    public String getMinAmount() {
        return sourceAccount;
    }

    public String getNumber() {
        return targetAccount;
    }

    public String getProxyName() { return targetAccount; }

    public String getMaxAmount() {
        return reference;
    }

    public String getBankName() {
        return branchCode;
    }

    public String getAccountType() { return branchCode; }

    public String getBankCode() {
        return bankCode;
    }

    public String getAccountNumber() { return bankCode; }

    public String getRemark() {
        return remark;
    }

    public String getAlias() { return remark; }

    public String getLabel() { return remark; }
}
