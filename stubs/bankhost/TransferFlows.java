/*
 * Each keyword's handler branches on the request's step, and the session's pending map is the only
 * state kept between steps. Step 1's open maps a new reference to itself; step 2 checks it with
 * s.pending, and inquiry then replaces it with the Transfer. Confirm requires fields 1 onward to
 * match that Transfer and checks the PIN and token from the last two fields. It debits the amount
 * plus the fee, credits only a Transfer that holds a destination Account, drops the entry and
 * books under another new reference. TKP's step 2 opens its own reference, and ETL's step 2 edits
 * the saved list instead.
 */
package bankhost;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Transfers, the saved transfer list and cardless withdrawal (TWB, FTWBS, TOB, FAST, TINV, ETL, TKP, CWSTT).
 * <p>
 * Each flow's step 1 sends the forms' lists under a new reference; step 2 checks the transfer (the
 * source account, the destination looked up in this bank, in another bank's accounts or in the
 * BI-FAST proxy directory) and keeps it under that reference; step 3 checks the PIN and mobile
 * token and that the request is the one confirmed, moves the money and books it. The data file
 * transfers.txt holds the other banks and their accounts, proxies, investment accounts, limits,
 * fees and the saved transfer list ({@code payee|transfer|...}: bank code, bank name, number,
 * name, alias).
 */
class TransferFlows {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A checked transfer, kept from step 2 for step 3: the request's fields and what they name. */
    static class Transfer {
        final String[] fields;
        final String title;
        final Bank.Account from;
        final Bank.Account to;
        final String bankCode;
        final String bankName;
        final String number;
        final String name;
        final long amount;
        final long fee;
        /** Lines the flow adds after the payee's (purpose, message, address...). */
        final List<String> extra = new ArrayList<>();

        Transfer(Request r, String title, Bank.Account from, Bank.Account to, String bankCode, String bankName,
                 String number, String name, long amount, long fee) {
            this.fields = r.fields;
            this.title = title;
            this.from = from;
            this.to = to;
            this.bankCode = bankCode;
            this.bankName = bankName;
            this.number = number;
            this.name = name;
            this.amount = amount;
            this.fee = fee;
        }

        /** The lines of the confirmation and the receipt, those with a value. */
        List<String> lines() {
            List<String> lines = new ArrayList<>();
            String[] labels = {"Rekening Sumber", "Bank Tujuan", "Rekening Tujuan", "Nama Penerima"};
            String[] values = {from.number, bankName, number, name};
            for (int i = 0; i < labels.length; i++) {
                if (!values[i].isEmpty()) {
                    lines.add(labels[i] + ": " + values[i]);
                }
            }
            lines.addAll(extra);
            lines.add("Nominal: Rp " + Bank.money(amount));
            if (fee > 0) {
                lines.add("Biaya: Rp " + Bank.money(fee));
                lines.add("Total: Rp " + Bank.money(amount + fee));
            }
            return lines;
        }
    }

    static void register(BankHost host) {
        Bank bank = host.bank;
        host.on("TWB", (s, r) -> sameNetwork(bank, s, r, "TWB", bank.setting("bank_code")));
        host.on("FTWBS", (s, r) -> sameNetwork(bank, s, r, "FTWBS", bank.setting("sharia_bank")));
        host.on("TOB", (s, r) -> {
            Bank.Customer c = s.customer();
            if (r.step == 1) {
                List<String[]> sources = new ArrayList<>();
                for (Bank.Account a : bank.accountsOf(c, "1")) {
                    sources.add(new String[]{a.number, a.currency, a.product});
                }
                return BankHost.ok("TOB", open(bank, s), BankHost.items(sources), banks(bank), saved(bank, c));
            }
            if (r.step == 2) {
                s.pending(r.field(0));
                String[] b = bank(bank, r.field(2));
                String[] to = external(bank, b[1], r.field(4));
                return inquiry(s, r, new Transfer(r, "Transfer Online Bank Lain", bank.ownAccount(c, r.field(1)), null,
                        b[1], b[2], to[2], to[3], r.amount(6), Long.parseLong(bank.setting("fee_tob"))), "TOB");
            }
            return confirm(bank, s, r, "TOB", 8, 9);
        });
        host.on("FAST", (s, r) -> {
            Bank.Customer c = s.customer();
            if (r.step == 1) {
                List<String[]> sources = new ArrayList<>();
                for (Bank.Account a : bank.accountsOf(c, "1")) {
                    sources.add(new String[]{a.currency, a.number, a.product});
                }
                List<String[]> purposes = new ArrayList<>();
                for (String[] p : bank.records("fastpurpose")) {
                    purposes.add(new String[]{p[2], p[1]});
                }
                return BankHost.ok("FAST", open(bank, s), BankHost.items(sources), banks(bank), saved(bank, c),
                        BankHost.items(purposes), c.name, "-");
            }
            if (r.step == 2) {
                s.pending(r.field(0));
                String[] to;
                if (r.field(2).equals("1")) {
                    to = proxy(bank, r.field(13), r.field(3));
                } else {
                    to = external(bank, r.field(4), r.field(6));
                }
                Bank.Account own = to[1].equals(bank.setting("bank_code")) ? bank.account(to[2]) : null;
                String bankName = own != null ? bank.setting("bank_name") : bank(bank, to[1])[2];
                Transfer t = new Transfer(r, "Transfer BI-FAST", bank.ownAccount(c, r.field(1)), own, to[1], bankName,
                        to[2], to[3], r.amount(8), Long.parseLong(bank.setting("fee_fast")));
                t.extra.add("Tujuan Transaksi: " + r.field(12));
                if (!r.field(10).equals("~")) {
                    t.extra.add("Berita: " + r.field(10));
                }
                return inquiry(s, r, t, "FAST");
            }
            return confirm(bank, s, r, "FAST", 16, 17);
        });
        host.on("TINV", (s, r) -> {
            Bank.Customer c = s.customer();
            String[] limit = limit(bank, "TINV");
            if (r.step == 1) {
                List<String[]> accounts = new ArrayList<>();
                for (String[] i : bank.records("investment")) {
                    Bank.Account source = bank.account(i[2]);
                    if (source.owner == c) {
                        Bank.Account invest = bank.account(i[1]);
                        accounts.add(new String[]{source.number, invest.number, invest.currency, invest.product, source.product});
                    }
                }
                return BankHost.ok("TINV", open(bank, s), limit[4], limit[5], BankHost.items(accounts), "IDR");
            }
            if (r.step == 2) {
                s.pending(r.field(0));
                Bank.Account from = bank.ownAccount(c, r.field(1));
                Bank.Account to = bank.account(r.field(2));
                if (!bank.records("investment").stream().anyMatch(i -> i[1].equals(to.number) && i[2].equals(from.number))) {
                    throw new BankError("Rekening tidak valid", "Rekening " + to.number + " bukan rekening Investa Anda");
                }
                return inquiry(s, r, new Transfer(r, "Transfer Investa", from, to, bank.setting("bank_code"),
                        bank.setting("bank_name"), to.number, c.name, r.amount(4), 0), "TINV");
            }
            return confirm(bank, s, r, "TINV", 5, -1);
        });
        host.on("ETL", (s, r) -> {
            Bank.Customer c = s.customer();
            List<String[]> list = bank.payees(c, "transfer");
            if (r.step == 2) {
                s.pending(r.field(0));
                String mode = r.field(6);
                if (mode.equals("a")) {
                    list.clear();
                } else {
                    String[] payee = null;
                    for (String[] p : list) {
                        if (p[0].equals(r.field(1)) && p[2].equals(r.field(3))) {
                            payee = p;
                        }
                    }
                    if (payee == null) {
                        throw new BankError("Daftar tidak ditemukan", "Rekening " + r.field(3) + " tidak ada di daftar");
                    }
                    if (mode.equals("d")) {
                        list.remove(payee);
                    } else {
                        payee[4] = r.field(5);
                    }
                }
                return BankHost.ok("ETL", r.field(0), BankHost.items(list));
            }
            return BankHost.ok("ETL", open(bank, s), BankHost.items(list));
        });
        host.on("CWSTT", (s, r) -> {
            Bank.Customer c = s.customer();
            if (r.step == 1) {
                List<String[]> sources = new ArrayList<>();
                for (Bank.Account a : bank.accountsOf(c, "1")) {
                    sources.add(new String[]{a.number, a.product, a.currency});
                }
                List<String[]> amounts = new ArrayList<>();
                for (String[] n : bank.records("cardless")) {
                    amounts.add(new String[]{n[1], n[2]});
                }
                return BankHost.ok("CWSTT", open(bank, s), BankHost.items(sources), BankHost.items(amounts),
                        String.valueOf(amounts.size()));
            }
            if (r.step == 2) {
                s.pending(r.field(0));
                String[] limit = limit(bank, "CWSTT");
                long amount = r.amount(2);
                long min = Long.parseLong(limit[4]);
                if (amount < min || amount > Long.parseLong(limit[5]) || amount % min != 0) {
                    throw new BankError("Nominal tidak valid", "Nominal penarikan harus kelipatan Rp "
                            + Bank.money(min) + " sampai Rp " + Bank.money(Long.parseLong(limit[5])));
                }
                return inquiry(s, r, new Transfer(r, "Tarik Tunai Tanpa Kartu", bank.ownAccount(c, r.field(1)), null,
                        "", "", "", "", amount, 0), "CWSTT");
            }
            return confirm(bank, s, r, "CWSTT", 3, -1);
        });
        host.on("TKP", (s, r) -> {
            Bank.Customer c = s.customer();
            if (r.step == 2) {
                long amount = r.amount(9);
                long fee = Long.parseLong(bank.setting("fee_tkp"));
                Transfer t = new Transfer(r, "Transfer Kantor Pos", bank.ownAccount(c, r.field(1)), null, "", "", "",
                        r.field(3), amount, fee);
                t.extra.addAll(List.of("Alamat Penerima: " + r.field(5) + ", " + r.field(4), "No. KTP: " + r.field(6),
                        "No. HP: " + r.field(7), "Tujuan Penggunaan: " + r.field(10), "Asal Dana: " + r.field(11)));
                String reference = open(bank, s);
                s.pending.put(reference, t);
                List<String> lines = t.lines();
                lines.add(0, "Konfirmasi " + t.title);
                return BankHost.ok("TKP", reference, String.valueOf(fee), String.valueOf(amount + fee),
                        String.join(":@:", lines));
            }
            return confirm(bank, s, r, "TKP", 15, -1);
        });
    }

    /** TWB and FTWBS: the same forms, to this bank's accounts or to the sharia bank's. */
    private static String sameNetwork(Bank bank, Session s, Request r, String keyword, String bankCode) throws BankError {
        Bank.Customer c = s.customer();
        boolean own = bankCode.equals(bank.setting("bank_code"));
        if (r.step == 1) {
            String[] limit = limit(bank, keyword);
            List<String[]> sources = new ArrayList<>();
            for (Bank.Account a : bank.accountsOf(c, "1")) {
                sources.add(new String[]{a.number, a.product});
            }
            List<String[]> saved = new ArrayList<>();
            for (String[] p : bank.payees(c, "transfer")) {
                if (p[0].equals(bankCode)) {
                    saved.add(new String[]{p[2], p[3], p[4]});
                }
            }
            return BankHost.ok(keyword, open(bank, s), limit[2], limit[3], limit[4], limit[5],
                    BankHost.items(sources), BankHost.items(saved), "IDR");
        }
        if (r.step == 2) {
            s.pending(r.field(0));
            Bank.Account from = bank.ownAccount(c, r.field(1));
            Bank.Account to = own ? bank.account(r.field(2)) : null;
            if (to == from) {
                throw new BankError("Rekening tidak valid", "Rekening tujuan sama dengan rekening sumber");
            }
            String[] ext = own ? null : external(bank, bankCode, r.field(2));
            return inquiry(s, r, new Transfer(r, own ? "Transfer Antar Rekening" : "Transfer ke Rekening Syariah", from,
                    to, bankCode, own ? bank.setting("bank_name") : bank(bank, bankCode)[2], r.field(2),
                    own ? to.owner.name : ext[3], r.amount(4), 0), keyword);
        }
        return confirm(bank, s, r, keyword, 5, 6);
    }

    /** A new reference for a flow's step 1, which its step 2 must name. */
    private static String open(Bank bank, Session s) {
        String reference = bank.newReference();
        s.pending.put(reference, reference);
        return reference;
    }

    /** Keeps the checked transfer under the request's reference and answers its confirmation text. */
    private static String inquiry(Session s, Request r, Transfer t, String keyword) throws BankError {
        s.pending.put(r.field(0), t);
        List<String> lines = t.lines();
        lines.add(0, "Konfirmasi " + t.title);
        return BankHost.ok(keyword, String.join(":@:", lines), r.field(0));
    }

    /**
     * Step 3: the request must repeat the confirmed one; then the PIN and token, the debit of the
     * amount and fee, the booking, and the payee saved when the save flag (at index save, -1 for
     * none) is "1" with the nickname after it.
     */
    private static String confirm(Bank bank, Session s, Request r, String keyword, int save, int nickname)
            throws BankError {
        Bank.Customer c = s.customer();
        Transfer t = s.pending(r.field(0));
        for (int i = 1; i < t.fields.length; i++) {
            if (!t.fields[i].equals(r.field(i))) {
                throw new BankError("Transaksi gagal", "Data transaksi tidak sesuai dengan konfirmasi");
            }
        }
        bank.checkPin(c, r.field(r.fields.length - 2), r.field(r.fields.length - 1));
        bank.debit(t.from, t.amount + t.fee, null);
        if (t.to != null) {
            t.to.balance += t.amount;
        }
        s.pending.remove(r.field(0));
        String reference = bank.newReference();
        List<String> lines = t.lines();
        lines.add(0, t.title + " Berhasil");
        lines.add(1, "Tanggal: " + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
        lines.add(2, "No. Referensi: " + reference);
        if (keyword.equals("CWSTT") || keyword.equals("TKP")) {
            // the code the customer gives at the ATM or the post office to take the cash
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            lines.add((keyword.equals("TKP") ? "Kode Pengambilan: " : "Kode Penarikan: ") + code);
        }
        if (save >= 0 && r.field(save).equals("1")) {
            List<String[]> list = bank.payees(c, "transfer");
            list.removeIf(p -> p[0].equals(t.bankCode) && p[2].equals(t.number));
            list.add(new String[]{t.bankCode, t.bankName, t.number, t.name, r.field(nickname)});
        }
        String receipt = String.join(":@:", lines);
        bank.book(reference, c, keyword, t.from.number, t.to == null ? null : t.to.number, t.amount, t.fee, receipt,
                Map.of("to", t.number, "name", t.name));
        return BankHost.ok(keyword, receipt);
    }

    /** transferlimit|keyword|min length|max length|min amount|max amount */
    private static String[] limit(Bank bank, String keyword) {
        return bank.records("transferlimit").stream().filter(l -> l[1].equals(keyword)).findFirst().orElseThrow();
    }

    /** otherbank|code|name|min|max|min length|max length, by its code. */
    private static String[] bank(Bank bank, String code) throws BankError {
        for (String[] b : bank.records("otherbank")) {
            if (b[1].equals(code)) {
                return b;
            }
        }
        throw new BankError("Bank tidak ditemukan", "Bank dengan kode " + code + " tidak terdaftar");
    }

    /** The other banks of the networks: name, code, min and max amount, min and max account length. */
    private static String banks(Bank bank) {
        List<String[]> list = new ArrayList<>();
        for (String[] b : bank.records("otherbank")) {
            list.add(new String[]{b[2], b[1], b[3], b[4], b[5], b[6]});
        }
        return BankHost.items(list);
    }

    /** The saved payees in the other banks, in the layout the TOB and FAST forms read. */
    private static String saved(Bank bank, Bank.Customer c) {
        List<String[]> list = new ArrayList<>();
        for (String[] p : bank.payees(c, "transfer")) {
            for (String[] b : bank.records("otherbank")) {
                if (b[1].equals(p[0])) {
                    list.add(new String[]{b[3], p[2], "IDR", b[4], "-", p[0], p[1], p[4]});
                }
            }
        }
        return BankHost.items(list);
    }

    /** extaccount|bank code|number|name: an account in another bank, as its network answers. */
    private static String[] external(Bank bank, String bankCode, String number) throws BankError {
        for (String[] a : bank.records("extaccount")) {
            if (a[1].equals(bankCode) && a[2].equals(number)) {
                return a;
            }
        }
        throw new BankError("Rekening tidak ditemukan", "Rekening " + number + " tidak terdaftar di bank tujuan");
    }

    /** proxy|type|id|bank code|number|name, by type and id (a phone number's leading 0 is 62). */
    private static String[] proxy(Bank bank, String type, String id) throws BankError {
        String key = type.equals("01") && id.startsWith("0") ? "62" + id.substring(1) : id;
        for (String[] p : bank.records("proxy")) {
            if (p[1].equals(type) && p[2].equalsIgnoreCase(key)) {
                return Arrays.copyOfRange(p, 2, 6);
            }
        }
        throw new BankError("Proxy tidak ditemukan", "Proxy " + id + " tidak terdaftar");
    }
}
