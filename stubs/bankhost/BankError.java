package bankhost;

/**
 * A request the bank refuses: the host answers it with the error reply
 * {@code ERROR:!:title:!:message:!:button}.
 */
public class BankError extends Exception {
    final String title;

    public BankError(String title, String message) {
        super(message);
        this.title = title;
    }
}
