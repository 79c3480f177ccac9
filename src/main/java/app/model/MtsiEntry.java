package app.model;

/**
 * One line of an account statement, in the reply's field order: debit/credit type ("D" or "C"),
 * two description lines, the amount with its currency ("IDR 1.500,00"), the date and time
 * ("dd/MM/yy HH:mm:ss"), the notes (each already on its own line) and the balance after it.
 */
public class MtsiEntry {
    private String type;
    private String description1;
    private String description2;
    private String amount;
    private String dateTime;
    private String description3;
    private String balance;

    public MtsiEntry(String type, String description1, String description2, String amount,
                     String dateTime, String description3, String balance) {
        this.type = type;
        this.description1 = description1;
        this.description2 = description2;
        this.amount = amount;
        this.dateTime = dateTime;
        this.description3 = description3;
        this.balance = balance;
    }

    public String getType() {
        return type;
    }

    public String getDescription1() {
        return description1;
    }

    public String getDescription2() {
        return description2;
    }

    public String getAmount() {
        return amount;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDescription3() {
        return description3;
    }

    public String getBalance() {
        return balance;
    }
}
