package app.model;

/**
 * A source account offered in a transaction form.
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

    public String getProductName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }
}
