package bankhost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bill payments, first part: utilities, cards, loans, education, the saved payment list (PTE, PEL, PDAM, PTV, PKK, PLN, PVA, EDU, MBILL, PGAS, PPBB, PPGD, EPL).
 * <p>
 * Each payment runs in three steps. Step 1 answers a new reference, the customer's source accounts,
 * the billers of the form and the customer's saved payees of that form. Step 2 looks the bill up by
 * the biller and the customer number typed (PVA by the virtual-account number) and keeps it under the
 * reference. Step 3 checks the PIN and the mobile token, debits the amount and the biller's fee, books
 * the payment, saves the payee when asked and answers the receipt. A bill with a minimum amount is
 * paid from that minimum up to what is owed, the amount typed in the confirmation (EDU, MBILL, PVA);
 * PKK and the PPGD products marked so take the amount typed in the form.
 * <p>
 * Saved payees are the bank's "payment" list, each stored as keyword, nickname, customer number,
 * biller name, biller code; EPL lists them, renames and deletes them.
 */
class PaymentFlowsA {
    private static final String[] KEYWORDS = {"PTE", "PEL", "PDAM", "PTV", "PKK", "PLN", "PVA", "EDU", "MBILL",
            "PGAS", "PPBB", "PPGD"};
    /** The forms that show and send the second field of an account record. */
    private static final List<String> NAME_FIRST = List.of("MBILL", "PGAS", "PPBB");

    /** A bill looked up at step 2, kept under the flow's reference for step 3. */
    static class Inquiry {
        Bank.Account from;
        String[] biller;
        String[] bill;
        String custNo;
        String nickname;
        boolean save;
        long amount;
        long fee;
    }

    static void register(BankHost host) {
        Bank bank = host.bank;
        for (String keyword : KEYWORDS) {
            host.on(keyword, (s, r) -> {
                if (r.step == 1) {
                    return list(bank, s, keyword);
                } else if (r.step == 2) {
                    return inquire(bank, s, r, keyword);
                }
                return pay(bank, s, r, keyword);
            });
        }
        host.on("EPL", (s, r) -> {
            List<String[]> payees = bank.payees(s.customer(), "payment");
            if (r.step == 2) {
                int i = Integer.parseInt(r.field(1));
                if (i < 0 || i >= payees.size()) {
                    throw new BankError("Daftar tidak ditemukan", "Data daftar pembayaran tidak ditemukan");
                }
                switch (r.field(6)) {
                    case "e":
                        payees.get(i)[1] = r.field(2);
                        break;
                    case "d":
                        payees.remove(i);
                        break;
                    case "a":
                        payees.clear();
                        break;
                    default:
                        throw new BankError("Perintah tidak dikenal", "Perubahan daftar tidak dikenal");
                }
            }
            List<String[]> rows = new ArrayList<>();
            for (String[] p : payees) {
                rows.add(new String[]{String.valueOf(rows.size()), p[1], p[3], p[4], p[2]});
            }
            return BankHost.ok("EPL", r.step == 1 ? bank.newReference() : r.field(0), BankHost.items(rows));
        });
    }

    /** Puts a payee in the customer's saved payment list, or renames the one already there. */
    static void savePayee(Bank bank, Bank.Customer customer, String keyword, String nickname, String custNo,
                          String billerName, String billerCode) {
        List<String[]> payees = bank.payees(customer, "payment");
        for (String[] p : payees) {
            if (p[0].equals(keyword) && p[2].equals(custNo) && p[4].equals(billerCode)) {
                p[1] = nickname;
                return;
            }
        }
        payees.add(new String[]{keyword, nickname, custNo, billerName, billerCode});
    }

    private static String list(Bank bank, Session s, String keyword) throws BankError {
        Bank.Customer c = s.customer();
        List<String[]> accounts = new ArrayList<>();
        for (Bank.Account a : bank.accountsOf(c, "1")) {
            accounts.add(NAME_FIRST.contains(keyword) ? new String[]{a.product, a.number, a.currency}
                    : new String[]{a.number, a.product, a.currency});
        }
        List<String[]> billers = new ArrayList<>();
        int minLen = Integer.MAX_VALUE;
        int maxLen = 0;
        for (String[] b : bank.records("biller")) {
            if (b[1].equals(keyword)) {
                billers.add(billerRecord(keyword, b));
                minLen = Math.min(minLen, Integer.parseInt(b[4]));
                maxLen = Math.max(maxLen, Integer.parseInt(b[5]));
            }
        }
        List<String[]> saved = new ArrayList<>();
        for (String[] p : bank.payees(c, "payment")) {
            if (p[0].equals(keyword)) {
                saved.add(savedRecord(keyword, p, biller(bank, keyword, p[4])));
            }
        }
        String reference = bank.newReference();
        if (keyword.equals("PVA")) {
            return BankHost.ok(keyword, reference, BankHost.items(accounts), BankHost.items(saved),
                    String.valueOf(minLen), String.valueOf(maxLen));
        }
        return BankHost.ok(keyword, reference, BankHost.items(accounts), BankHost.items(billers),
                BankHost.items(saved));
    }

    /** A biller as its form's list reads it. */
    private static String[] billerRecord(String keyword, String[] b) {
        switch (keyword) {
            case "PTE":
            case "PLN":
                return new String[]{b[3], b[2], b[4], b[5], "-", "-", "-"};
            case "PKK":
                return new String[]{b[2], b[3], b[7], b[8], "0", b[5]};
            case "EDU":
                return new String[]{b[3], b[2], b[4], b[5], b[7]};
            case "PPBB":
                return new String[]{b[3], b[2]};
            case "PPGD":
                return new String[]{b[7], b[2], b[3]};
            default:
                return new String[]{b[3], b[2], b[4], b[5]};
        }
    }

    /** A saved payee (keyword, nickname, number, biller name, biller code) as its form's list reads it. */
    private static String[] savedRecord(String keyword, String[] p, String[] biller) {
        switch (keyword) {
            case "PTE":
            case "PLN":
                return new String[]{p[1], p[2], p[3], p[4], "-", "-", "-"};
            case "PKK":
                return new String[]{p[1], p[2], p[3], p[4], biller[7], biller[8]};
            case "EDU":
                return new String[]{p[1], p[2], p[3], p[4], biller[7]};
            case "PPGD":
                return new String[]{p[2], p[3], biller[7], p[4], p[1]};
            case "PVA":
                return new String[]{p[2], p[3], p[1]};
            default:
                return new String[]{p[1], p[2], p[3], p[4]};
        }
    }

    private static String[] biller(Bank bank, String keyword, String code) throws BankError {
        for (String[] b : bank.records("biller")) {
            if (b[1].equals(keyword) && b[2].equals(code)) {
                return b;
            }
        }
        throw new BankError("Biller tidak ditemukan", "Biller " + code + " tidak terdaftar");
    }

    /** What the customer owes the biller; the detail (tax year, payment type) when the form sends one. */
    private static String[] bill(Bank bank, String keyword, String code, String custNo, String detail)
            throws BankError {
        for (String[] b : bank.records("bill")) {
            if (b[1].equals(keyword) && (code == null || b[2].equals(code)) && b[3].equals(custNo)
                    && (detail == null || b[7].equals(detail))) {
                return b;
            }
        }
        throw new BankError("Tagihan tidak ditemukan", "Nomor pelanggan " + custNo + " tidak terdaftar");
    }

    private static boolean open(String[] bill) {
        return !bill[6].equals("-");
    }

    private static boolean typed(String keyword, String[] biller) {
        return keyword.equals("PKK") || keyword.equals("PPGD") && biller[7].equals("1");
    }

    private static String inquire(Bank bank, Session s, Request r, String keyword) throws BankError {
        Bank.Customer c = s.customer();
        int n = r.fields.length;
        Inquiry q = new Inquiry();
        q.from = bank.ownAccount(c, r.field(1));
        q.save = r.field(n - 2).equals("1");
        q.nickname = r.field(n - 1);
        if (keyword.equals("PVA")) {
            q.custNo = r.field(2);
            q.bill = bill(bank, keyword, null, q.custNo, null);
            q.biller = biller(bank, keyword, q.bill[2]);
        } else {
            q.biller = biller(bank, keyword, r.field(3));
            q.custNo = r.field(4);
            q.bill = bill(bank, keyword, q.biller[2], q.custNo,
                    keyword.equals("PPBB") || keyword.equals("EDU") ? r.field(5) : null);
        }
        long owed = Long.parseLong(q.bill[5]);
        if (owed == 0 && !typed(keyword, q.biller)) {
            throw new BankError("Tagihan sudah dibayar", "Tagihan " + q.custNo + " sudah lunas");
        }
        q.amount = typed(keyword, q.biller) ? r.amount(5) : owed;
        q.fee = Long.parseLong(q.biller[6]);
        s.pending.put(r.field(0), q);

        List<String> lines = new ArrayList<>(List.of("Konfirmasi Pembayaran", q.biller[3],
                "No. Pelanggan: " + q.custNo, "Nama: " + q.bill[4], "Keterangan: " + q.bill[7]));
        if (open(q.bill)) {
            lines.add("Tagihan: Rp " + Bank.money(owed));
            lines.add("Minimal: Rp " + Bank.money(Long.parseLong(q.bill[6])));
            lines.add("Biaya Admin: Rp " + Bank.money(q.fee));
        } else {
            lines.add("Jumlah: Rp " + Bank.money(q.amount));
            lines.add("Biaya Admin: Rp " + Bank.money(q.fee));
            lines.add("Total: Rp " + Bank.money(q.amount + q.fee));
        }
        String text = String.join(":@:", lines);
        String amount = String.valueOf(q.amount);
        String type = open(q.bill) ? "O" : "F";
        String min = open(q.bill) ? q.bill[6] : "0";
        switch (keyword) {
            case "PTE":
                return BankHost.ok(keyword, text, amount, "IDR", amount, q.bill[7]);
            case "PTV":
                return BankHost.ok(keyword, text, r.field(0), amount, String.valueOf(q.fee),
                        String.valueOf(q.amount + q.fee), q.bill[4]);
            case "PKK":
                return BankHost.ok(keyword, text, r.field(0), q.bill[4], amount);
            case "PLN":
                return BankHost.ok(keyword, "IDR", "-", text, amount);
            case "PVA":
                return BankHost.ok(keyword, text, "-", type, q.bill[4], "IDR", amount, min, amount,
                        String.valueOf(q.fee));
            case "EDU":
                return BankHost.ok(keyword, text, r.field(0), amount, type, min);
            case "MBILL":
                return BankHost.ok(keyword, r.field(0), amount, text, type, min);
            default:
                return BankHost.ok(keyword, text, amount);
        }
    }

    private static String pay(Bank bank, Session s, Request r, String keyword) throws BankError {
        Bank.Customer c = s.customer();
        Inquiry q = s.pending(r.field(0));
        int n = r.fields.length;
        int pin = keyword.equals("PTE") || keyword.equals("PLN") ? 7 : n - 2;
        bank.checkPin(c, r.field(pin), r.field(pin + 1));
        long owed = Long.parseLong(q.bill[5]);
        long amount = q.amount;
        if (open(q.bill)) {
            // the amount typed in the confirmation
            amount = r.amount(keyword.equals("EDU") ? 7 : keyword.equals("MBILL") ? 5 : 8);
            long min = Long.parseLong(q.bill[6]);
            if (amount < min || amount > owed) {
                throw new BankError("Nominal tidak valid", "Nominal harus antara Rp " + Bank.money(min)
                        + " dan Rp " + Bank.money(owed));
            }
        }
        bank.debit(q.from, amount + q.fee, null);
        q.bill[5] = String.valueOf(Math.max(0, owed - amount));
        s.pending.remove(r.field(0));
        String reference = bank.newReference();
        String receipt = String.join(":@:", "Pembayaran Berhasil", q.biller[3], "No. Pelanggan: " + q.custNo,
                "Nama: " + q.bill[4], "Keterangan: " + q.bill[7], "Jumlah: Rp " + Bank.money(amount),
                "Biaya Admin: Rp " + Bank.money(q.fee), "Total: Rp " + Bank.money(amount + q.fee),
                "Rekening: " + q.from.number, "No. Referensi: " + reference);
        bank.book(reference, c, keyword, q.from.number, amount + q.fee, receipt,
                Map.of("biller", q.biller[3], "customer", q.custNo));
        if (q.save && !q.nickname.isEmpty()) {
            savePayee(bank, c, keyword, q.nickname, q.custNo, q.biller[3], q.biller[2]);
        }
        return BankHost.ok(keyword, receipt);
    }
}
