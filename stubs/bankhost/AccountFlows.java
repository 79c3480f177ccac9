package bankhost;

/**
 * Account information: balances, statements, deposit and loan details, account settings, rates (BI2, MTSI, BICD, BILN, PAC, IRI, FRX).
 */
class AccountFlows {
    static void register(BankHost host) {
    }
}
