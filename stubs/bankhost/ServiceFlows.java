package bankhost;

/**
 * Customer-service requests, loyalty points and the savings reward (NTIF, RBF, PSERBU, RTB).
 */
class ServiceFlows {
    static void register(BankHost host) {
    }
}
