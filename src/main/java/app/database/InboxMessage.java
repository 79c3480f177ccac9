package app.database;

/**
 * One message of the transaction inbox, in the reply's field order: the key the host deletes it
 * by, the date line, the text, the status and the share target (empty or null for a plain message).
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

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }
}
