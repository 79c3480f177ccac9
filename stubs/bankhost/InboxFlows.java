package bankhost;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * The transaction inbox and e-mailed receipts (NEWINBOX, MAIL).
 * <p>
 * A customer's inbox holds the receipts of the transactions booked in the journal, newest first
 * (the receipt's title and the amount as subject, its other lines as text), then the customer's
 * messages of the data file ({@code inbox|msisdn|id|receipt|subject|mail id}).
 * A message goes out as {@code id:#:receipt:#:subject:#:status:#:mail id}, messages joined by
 * ":$:"; after a delete (step 2) the mail id follows the subject after ":**:". The receipts of the
 * keywords listed as {@code inboxmail|keyword} (electricity) carry their reference as mail id, and
 * MAIL sends such a receipt to the address the customer typed. Deleting takes a message out of
 * the inbox only: the journal keeps the transaction.
 */
class InboxFlows {
    static void register(BankHost host) {
        Bank bank = host.bank;
        // msisdn|message id of every deleted message
        Set<String> deleted = new HashSet<>();
        host.on("NEWINBOX", (s, r) -> {
            Bank.Customer c = s.customer();
            List<String[]> inbox = inbox(bank, c, deleted);
            if (r.step == 3) {
                for (String[] m : inbox) {
                    deleted.add(c.msisdn + "|" + m[0]);
                }
                return BankHost.ok("NEWINBOX");
            }
            if (r.step == 2) {
                String id = r.field(0);
                if (!inbox.removeIf(m -> m[0].equals(id))) {
                    throw new BankError("Pesan tidak ditemukan", "Pesan " + id + " tidak ada di inbox");
                }
                deleted.add(c.msisdn + "|" + id);
                for (String[] m : inbox) {
                    m[2] = m[4].isEmpty() ? m[2] : m[2] + ":**:" + m[4];
                }
            }
            StringBuilder list = new StringBuilder();
            for (String[] m : inbox) {
                list.append(list.length() > 0 ? ":$:" : "").append(String.join(":#:", r.step == 2 ? List.of(m).subList(0, 4) : List.of(m)));
            }
            return BankHost.ok("NEWINBOX", list.toString());
        });
        host.on("MAIL", (s, r) -> {
            String mailId = r.field(0);
            for (String[] m : inbox(bank, s.customer(), deleted)) {
                if (!m[4].isEmpty() && m[4].equals(mailId)) {
                    boolean sent = r.field(1).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
                    if (sent) {
                        System.out.println("bankhost: receipt " + mailId + " mailed to " + r.field(1));
                    }
                    return BankHost.ok("MAIL", sent ? "OK" : "GAGAL");
                }
            }
            throw new BankError("Struk tidak ditemukan", "Struk " + mailId + " tidak ada di inbox");
        });
    }

    /** The customer's inbox, newest first: id, receipt, subject, status ("0" new), mail id. */
    private static List<String[]> inbox(Bank bank, Bank.Customer c, Set<String> deleted) {
        List<String[]> inbox = new ArrayList<>();
        for (int i = bank.journal.size() - 1; i >= 0; i--) {
            Bank.Entry e = bank.journal.get(i);
            if (e.customer == c) {
                // the receipt's first line is its title, the others its details (the date among them)
                String[] receipt = Objects.toString(e.receipt, e.keyword).split(":@:", 2);
                boolean mail = bank.records("inboxmail").stream().anyMatch(k -> k[1].equals(e.keyword));
                inbox.add(new String[]{e.reference, receipt.length > 1 ? receipt[1].replace(":@:", " ") : e.date,
                        receipt[0] + ":@:Rp " + Bank.money(e.amount), "0", mail ? e.reference : ""});
            }
        }
        for (String[] r : bank.records("inbox")) {
            if (r[1].equals(c.msisdn)) {
                inbox.add(new String[]{r[2], r[3], r[4], "0", r[5]});
            }
        }
        inbox.removeIf(m -> deleted.contains(c.msisdn + "|" + m[0]));
        return inbox;
    }
}
