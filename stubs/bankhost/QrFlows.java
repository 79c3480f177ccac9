package bankhost;

/**
 * QR payment (QRIS, QRP).
 */
class QrFlows {
    static void register(BankHost host) {
    }
}
