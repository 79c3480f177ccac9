package bankhost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Customer-service requests, loyalty points and the savings reward (NTIF, RBF, PSERBU, RTB).
 * <p>
 * NTIF registers the notice (by SMS, or to an e-mail address) of an account's debits from an
 * amount up. RBF registers the customer's own phone number (as 62...) or e-mail as the BI-FAST
 * proxy of one of their accounts: it adds {@code proxy|type|id|bank code|account number|name} to
 * the bank's data, the proxy directory where a BI-FAST transfer looks its destination up; a proxy
 * is registered once. Both check the request at step 2 and, at step 3, after the PIN and mobile
 * token, register what step 2 confirmed.
 * <p>
 * PSERBU shows the customer's Poin Serbu and the products they are redeemed for, then takes the
 * points redeemed for a product sent to a phone number, keeping the number in the customer's Poin
 * Serbu favourites when asked. RTB lists the customer's accounts in the savings-reward programme
 * and one account's reward. The data file services.txt holds the proxy types, points, products
 * and rewards.
 */
class ServiceFlows {
    static void register(BankHost host) {
        Bank bank = host.bank;
        Map<Bank.Customer, Long> points = new HashMap<>();
        for (String[] p : bank.records("points")) {
            points.put(bank.customers.get(p[1]), Long.parseLong(p[2]));
        }
        host.on("NTIF", (s, r) -> {
            Bank.Customer c = s.customer();
            if (r.step == 1) {
                return BankHost.ok("NTIF", open(bank, s), sources(bank, c));
            }
            s.pending(r.field(0));
            Bank.Account a = bank.ownAccount(c, r.field(1));
            String email = r.field(2);
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new BankError("Email tidak valid", "Alamat email " + email + " tidak valid");
            }
            String to = email.isEmpty() ? "SMS " + c.msisdn : email;
            List<String> lines = new ArrayList<>(List.of("Rekening: " + a.number, "Dikirim ke: " + to,
                    "Transaksi Debit Mulai: Rp " + Bank.money(r.amount(3))));
            if (r.step == 2) {
                return inquiry(s, r, "NTIF", "Notifikasi Transaksi", lines);
            }
            confirmed(bank, s, r, 5);
            // notice|account|to|smallest debit|smallest credit: the last one of an account holds
            bank.addRecord("notice", a.number, to, r.field(3), r.field(4));
            return receipt(bank, "NTIF", "Registrasi Notifikasi Transaksi", lines);
        });
        host.on("RBF", (s, r) -> {
            Bank.Customer c = s.customer();
            if (r.step == 1) {
                List<String[]> types = new ArrayList<>();
                for (String[] t : bank.records("proxytype")) {
                    types.add(new String[]{t[2], t[1]});
                }
                return BankHost.ok("RBF", open(bank, s), sources(bank, c), BankHost.items(types));
            }
            s.pending(r.field(0));
            Bank.Account a = bank.ownAccount(c, r.field(1));
            String[] type = find(bank, "proxytype", r.field(3), "Proxy tidak valid",
                    "Jenis proxy " + r.field(2) + " tidak dikenal");
            String id = r.field(4);
            if (!id.equalsIgnoreCase(type[3].equals("msisdn") ? "62" + c.msisdn.substring(1) : c.email)) {
                throw new BankError("Proxy tidak valid", type[2] + " " + id + " tidak sesuai data nasabah");
            }
            for (String[] p : bank.records("proxy")) {
                if (p[1].equals(type[1]) && p[2].equalsIgnoreCase(id)) {
                    throw new BankError("Proxy sudah terdaftar", "Proxy " + id + " sudah terdaftar di BI-FAST");
                }
            }
            List<String> lines = new ArrayList<>(List.of("Rekening: " + a.number, "Jenis Proxy: " + type[2],
                    "Proxy: " + id, "Nama: " + c.name));
            if (r.step == 2) {
                return inquiry(s, r, "RBF", "Registrasi Proxy BI-FAST", lines);
            }
            confirmed(bank, s, r, 5);
            bank.addRecord("proxy", type[1], id, bank.setting("bank_code"), a.number, c.name);
            return receipt(bank, "RBF", "Registrasi Proxy BI-FAST", lines);
        });
        host.on("PSERBU", (s, r) -> {
            Bank.Customer c = s.customer();
            long balance = points.getOrDefault(c, 0L);
            if (r.step == 1) {
                List<String[]> products = new ArrayList<>();
                for (String[] p : bank.records("poinproduct")) {
                    products.add(new String[]{p[2], p[1]});
                }
                return BankHost.ok("PSERBU", open(bank, s), bank.setting("poinserbu_info"), Bank.money(balance),
                        BankHost.items(products));
            }
            s.pending(r.field(0));
            String[] product = find(bank, "poinproduct", r.field(2), "Produk tidak ditemukan",
                    "Produk " + r.field(1) + " tidak tersedia");
            if (r.step == 2) {
                return BankHost.ok("PSERBU", r.field(0), product[2], product[1],
                        BankHost.items(bank.payees(c, "poinserbu")));
            }
            String phone = r.field(3);
            if (!phone.matches("08\\d{8,11}")) {
                throw new BankError("Nomor tidak valid", "Nomor handphone " + phone + " tidak valid");
            }
            long redeemed = r.amount(4);
            if (redeemed > balance) {
                throw new BankError("Poin tidak cukup", "Poin Serbu Anda " + Bank.money(balance) + " tidak mencukupi");
            }
            points.put(c, balance - redeemed);
            s.pending.remove(r.field(0));
            if (r.field(5).equals("1")) {
                List<String[]> favourites = bank.payees(c, "poinserbu");
                favourites.removeIf(f -> f[1].equals(phone));
                favourites.add(new String[]{r.field(6), phone});
            }
            return receipt(bank, "PSERBU", "Penukaran Poin Serbu", new ArrayList<>(List.of("Produk: " + product[2],
                    "Nomor Handphone: " + phone, "Poin Ditukar: " + Bank.money(redeemed),
                    "Sisa Poin: " + Bank.money(balance - redeemed))));
        });
        host.on("RTB", (s, r) -> {
            Bank.Customer c = s.customer();
            if (r.step == 1) {
                List<String[]> accounts = new ArrayList<>();
                for (String[] w : bank.records("reward")) {
                    Bank.Account a = bank.account(w[1]);
                    if (a.owner == c) {
                        accounts.add(new String[]{a.product, a.number, w[3]});
                    }
                }
                return BankHost.ok("RTB", open(bank, s), BankHost.items(accounts));
            }
            s.pending(r.field(0));
            Bank.Account a = bank.ownAccount(c, r.field(1));
            String[] w = find(bank, "reward", a.number, "Reward Tabungan",
                    "Rekening " + a.number + " tidak terdaftar dalam program Reward Tabungan");
            // in the order the reward screen reads: account, month, balance, type, valid until, reward,
            // maturity, start, status
            return BankHost.ok("RTB", r.field(0), a.number, w[2], "Saldo: Rp " + Bank.money(a.balance), w[3],
                    "Berlaku s.d. " + w[8], "Reward: " + w[4], "Jatuh Tempo: " + w[6], "Mulai: " + w[5],
                    "Status: " + w[7]);
        });
    }

    /** A new reference for a flow's step 1, which its later steps must name. */
    private static String open(Bank bank, Session s) {
        String reference = bank.newReference();
        s.pending.put(reference, reference);
        return reference;
    }

    /** The customer's savings and current accounts, as the forms list them: product, number, currency. */
    private static String sources(Bank bank, Bank.Customer c) {
        List<String[]> list = new ArrayList<>();
        for (Bank.Account a : bank.accountsOf(c, "1")) {
            list.add(new String[]{a.product, a.number, a.currency});
        }
        return BankHost.items(list);
    }

    /** The data line of one kind whose field 1 is the key, or the bank's refusal. */
    private static String[] find(Bank bank, String kind, String key, String title, String message) throws BankError {
        for (String[] line : bank.records(kind)) {
            if (line[1].equals(key)) {
                return line;
            }
        }
        throw new BankError(title, message);
    }

    /** Step 2: keeps the checked request under its reference and answers the confirmation text. */
    private static String inquiry(Session s, Request r, String keyword, String title, List<String> lines) {
        s.pending.put(r.fields[0], r.fields);
        lines.add(0, "Konfirmasi " + title);
        return BankHost.ok(keyword, String.join(":@:", lines), r.fields[0]);
    }

    /** Step 3: the request must repeat the one step 2 confirmed, then the PIN and mobile token (at pin). */
    private static void confirmed(Bank bank, Session s, Request r, int pin) throws BankError {
        Object kept = s.pending(r.field(0));
        if (!(kept instanceof String[]) || !Arrays.equals((String[]) kept, Arrays.copyOf(r.fields, pin))) {
            throw new BankError("Transaksi gagal", "Data transaksi tidak sesuai dengan konfirmasi");
        }
        bank.checkPin(s.customer(), r.field(pin), r.field(pin + 1));
        s.pending.remove(r.field(0));
    }

    private static String receipt(Bank bank, String keyword, String title, List<String> lines) {
        lines.add(0, title + " Berhasil");
        lines.add(1, "Tanggal: " + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
        lines.add(2, "No. Referensi: " + bank.newReference());
        return BankHost.ok(keyword, String.join(":@:", lines));
    }
}
