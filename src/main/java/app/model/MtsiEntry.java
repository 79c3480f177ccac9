package app.model;

/**
 * One line of an account statement.
 */
public class MtsiEntry {
    private String dateTime;
    private String description1;
    private String description2;
    private String description3;
    private String type;
    private String amount;
    private String balance;

    public MtsiEntry(String dateTime, String description1, String description2, String description3,
                     String type, String amount, String balance) {
        this.dateTime = dateTime;
        this.description1 = description1;
        this.description2 = description2;
        this.description3 = description3;
        this.type = type;
        this.amount = amount;
        this.balance = balance;
    }
}
