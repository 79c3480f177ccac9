package bankhost;

import java.util.HashMap;
import java.util.Map;

/**
 * One app connection: the device that identified itself and the customer behind it, and what a
 * flow keeps between its steps (the inquiry a payment confirms, by reference).
 */
public class Session {
    final Bank bank;
    Bank.Device device;
    final Map<String, Object> pending = new HashMap<>();

    Session(Bank bank) {
        this.bank = bank;
    }

    /** The customer of a logged-in (or activating) app; transactions need one. */
    Bank.Customer customer() throws BankError {
        if (device == null) {
            throw new BankError("Sesi berakhir", "Silakan login kembali");
        }
        return device.customer;
    }

    /** What an earlier step of this flow kept under the reference it sent back. */
    @SuppressWarnings("unchecked")
    <T> T pending(String reference) throws BankError {
        Object value = pending.get(reference);
        if (value == null) {
            throw new BankError("Transaksi tidak ditemukan", "Referensi " + reference + " tidak dikenal");
        }
        return (T) value;
    }
}
