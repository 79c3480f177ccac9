package bankhost;

/**
 * Bill payments, second part: donations, finance, insurance, state and vehicle tax (PMAL, MFIN, MBASR, PPJ, PAP, PKB, PSN, MBPKBL, PAD).
 */
class PaymentFlowsB {
    static void register(BankHost host) {
    }
}
