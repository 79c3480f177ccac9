package app.model;

/**
 * A source account offered in a transaction form.
 *
 * The screens read it under many names. Every name belongs to one of three values of the record,
 * so the lists a screen builds from one account never repeat a value:
 * the account (getAccount, getNumber, getAccountNumber, getAccountNo, getId, getAccountId,
 * getCode), the name (getProductName, getName, getAccountName, getLabel, getAccountCode) and the
 * detail (getCurrency and every other name). A card record keeps its type and subtitle apart.
 */
public class FromAccount {
    private String account;
    private String name;
    private String currency;
    private String type;
    private String subtitle;

    /**
     * A three-field account record: its number, its name and one detail (currency, balance or
     * type, as the reply gives it).
     */
    public FromAccount(String account, String name, String detail) {
        this(name, account, detail, detail, detail);
    }

    /**
     * A card record: name, number, currency, card system and card system id.
     */
    public FromAccount(String name, String account, String currency, String type, String subtitle) {
        this.name = name;
        this.account = account;
        this.currency = currency;
        this.type = type;
        this.subtitle = subtitle;
    }

    public String getAccount() {
        return account;
    }

    public String getNumber() { return account; }

    public String getAccountNumber() { return account; }

    public String getAccountNo() { return account; }

    public String getId() { return account; }

    public String getAccountId() { return account; }

    public String getCode() { return account; }

    public String getProductName() {
        return name;
    }

    public String getName() { return name; }

    public String getAccountName() { return name; }

    public String getLabel() { return name; }

    public String getAccountCode() { return name; }

    public String getCurrency() {
        return currency;
    }

    public String getDetail() { return currency; }

    public String getExtra() { return currency; }

    public String getDescription() { return currency; }

    public String getBalance() { return currency; }

    public String getValue() { return currency; }

    public String getBank() { return currency; }

    public String getBankName() { return currency; }

    public String getBranch() { return currency; }

    public String getBranchName() { return currency; }

    public String getAccountInfo() { return currency; }

    public String getAccountLabel() { return currency; }

    public String getType() { return type; }

    public String getAccountType() { return type; }

    public String getSubtitle() { return subtitle; }
}
