package bankhost;

/**
 * The transaction inbox and e-mailed receipts (NEWINBOX, MAIL).
 */
class InboxFlows {
    static void register(BankHost host) {
    }
}
