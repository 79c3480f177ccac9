package bankhost;

/**
 * Bill payments, third part: social security and e-commerce (BPJSK, BPJSH, BPJSA, ETOPED, EBKLPK).
 */
class PaymentFlowsC {
    static void register(BankHost host) {
    }
}
