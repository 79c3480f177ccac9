package bankhost;

/**
 * The bank's side of one keyword: the reply line to each of its steps.
 */
public interface Flow {
    String reply(Session session, Request request) throws BankError;
}
