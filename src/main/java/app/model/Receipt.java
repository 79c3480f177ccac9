/*
 * Holds a receipt line built by one of three constructors, each filling a different subset of
 * fields and leaving the rest null; getDescription is a second name for title.
 */
package app.model;

public class Receipt {
    private String title;
    private String date;
    private String reference;
    private String memo;
    private String status;
    private String amount;

    public Receipt(String title, String amount) {
        this.title = title;
        this.amount = amount;
    }

    /**
     * The argument order differs between forms: here reference comes first and title second, while
     * the two-argument form takes title first.
     */
    public Receipt(String reference, String title, String memo) {
        this.reference = reference;
        this.title = title;
        this.memo = memo;
    }

    /**
     * Here date comes first and title third.
     */
    public Receipt(String date, String status, String title, String amount) {
        this.date = date;
        this.status = status;
        this.title = title;
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() { return title; }

    public String getReference() {
        return reference;
    }

    public String getMemo() {
        return memo;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }
}
