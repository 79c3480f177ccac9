package app.model;

/**
 * A destination bank, with six fields in the order its reply gives them.
 */
public class Bank {
    private String code;
    private String typeCode;
    private String minAmount;
    private String maxAmount;
    private String name;
    private String cardLength;

    public Bank(String code, String typeCode, String minAmount, String maxAmount, String name, String cardLength) {
        this.code = code;
        this.typeCode = typeCode;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.name = name;
        this.cardLength = cardLength;
    }
}
