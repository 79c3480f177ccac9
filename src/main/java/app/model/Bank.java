package app.model;

/**
 * A destination bank, with six fields in the order its reply gives them: name, code, minimum and
 * maximum amount, minimum and maximum account number length. A credit-card issuer carries its
 * card type code and its card number length in the two length fields.
 */
public class Bank {
    private String name;
    private String code;
    private String minAmount;
    private String maxAmount;
    private String minLength;
    private String maxLength;

    public Bank(String name, String code, String minAmount, String maxAmount, String minLength, String maxLength) {
        this.name = name;
        this.code = code;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public String getName() { return name; }

    public String getCode() { return code; }

    public String getMinAmount() { return minAmount; }

    public String getMaxAmount() { return maxAmount; }

    public String getMinLength() { return minLength; }

    public String getMaxLength() { return maxLength; }

    public String getTypeCode() { return minLength; }

    public String getCardLength() { return maxLength; }
}
