package bankhost;

/**
 * Purchases: mobile credit, e-wallets, vouchers, data packages, prepaid electricity, the saved purchase list (GSM, TLC, GOP, OVO, STREAM, PPDT, PDI, PDX, PRE, PMA, ECL).
 */
class PurchaseFlows {
    static void register(BankHost host) {
    }
}
