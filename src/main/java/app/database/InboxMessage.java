package app.database;

/**
 * One message of the transaction inbox.
 */
public class InboxMessage {
    private String title;
    private String date;
    private String message;
    private String status;
    private String sender;

    public InboxMessage(String title, String date, String message, String status, String sender) {
        this.title = title;
        this.date = date;
        this.message = message;
        this.status = status;
        this.sender = sender;
    }
}
