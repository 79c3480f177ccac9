package bankhost;

/**
 * Transfers, the saved transfer list and cardless withdrawal (TWB, FTWBS, TOB, FAST, TINV, ETL, TKP, CWSTT).
 */
class TransferFlows {
    static void register(BankHost host) {
    }
}
