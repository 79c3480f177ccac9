package bankhost;

/**
 * Bill payments, first part: utilities, cards, loans, education, the saved payment list (PTE, PEL, PDAM, PTV, PKK, PLN, PVA, EDU, MBILL, PGAS, PPBB, PPGD, EPL).
 */
class PaymentFlowsA {
    static void register(BankHost host) {
    }
}
