package bankhost;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Purchases: mobile credit, e-wallets, vouchers, data packages, prepaid electricity, the saved purchase list (GSM, TLC, GOP, OVO, STREAM, PPDT, PDI, PDX, PRE, PMA, ECL).
 * <p>
 * What the bank sells comes from its data: operators by number prefix with their credit nominals
 * and prices ({@code cellular}, {@code pulsa}), data packages ({@code datapackage}), e-wallet
 * providers and their customers ({@code wallet}, {@code ewallet}), streaming vouchers
 * ({@code streaming}, {@code streamvoucher}) and prepaid electricity meters and nominals
 * ({@code plnbiller}, {@code plnmeter}, {@code plnnominal}). Step 1 lists the customer's accounts,
 * the products and the customer's saved purchases; the inquiry looks up what the user typed and
 * keeps the purchase under its reference; the payment checks the PIN and token, debits the
 * account, books the purchase and saves it to the customer's purchase list when asked. The
 * voucher code and the electricity token are made at payment; PMA re-prints a booked token.
 */
class PurchaseFlows {
    private static final String LIST = "purchase";

    /** An inquiry waiting for the PIN: what the payment debits, books and saves. */
    private static class Purchase {
        final String keyword;
        final String title;
        final Bank.Account from;
        final long total;
        final List<String> lines = new ArrayList<>();
        final Map<String, String> details = new LinkedHashMap<>();
        String[] saved;

        Purchase(String keyword, String title, Bank.Account from, long nominal, long fee, String... lines) {
            this.keyword = keyword;
            this.title = title;
            this.from = from;
            this.total = nominal + fee;
            this.lines.add("Dari Rekening : " + from.number);
            this.lines.addAll(Arrays.asList(lines));
            this.lines.add("Nominal : Rp " + Bank.money(nominal));
            if (fee > 0) {
                this.lines.add("Biaya Admin : Rp " + Bank.money(fee));
            }
            this.lines.add("Total : Rp " + Bank.money(total));
        }

        String inquiry() {
            return title + ":@:" + String.join(":@:", lines);
        }
    }

    static void register(BankHost host) {
        Bank bank = host.bank;
        host.on("GSM", (s, r) -> switch (r.step) {
            case 1 -> BankHost.ok("GSM", bank.newReference(), accounts(bank, s, "nmc"), operators(bank, "GSM"),
                    saved(bank, s, "GSM"));
            case 2 -> {
                String[] op = operator(bank, r.field(4), r.field(3));
                String[] pulsa = find(bank, "pulsa", "Nominal tidak tersedia", op[1], String.valueOf(r.amount(6)));
                long nominal = Long.parseLong(pulsa[2]);
                Purchase p = new Purchase("GSM", "Pembelian Pulsa", from(bank, s, r.field(1)), nominal,
                        Long.parseLong(pulsa[3]) - nominal, "Operator : " + op[2], "No. Handphone : " + r.field(4));
                yield inquire(s, r, p, save(r, 7, "GSM", op[2], op[1], r.field(4)));
            }
            default -> pay(bank, s, r);
        });
        Flow wallet = (s, r) -> {
            String keyword = r.keyword;
            String[] w = find(bank, "wallet", "Layanan tidak tersedia", keyword);
            if (r.step == 1) {
                List<String[]> saved = new ArrayList<>();
                for (String[] e : entries(bank, s, keyword)) {
                    saved.add(new String[]{e[3], e[4]});
                }
                return keyword.equals("TLC")
                        ? BankHost.ok(keyword, bank.newReference(), accounts(bank, s, "cnm"), BankHost.items(saved))
                        : BankHost.ok(keyword, bank.newReference(), w[2], accounts(bank, s, "ncm"), BankHost.items(saved));
            } else if (r.step == 2) {
                Purchase p = topUp(bank, s, w, r.field(1), r.field(2), r.amount(4));
                return inquire(s, r, p, save(r, 5, keyword, w[2], w[3], r.field(2)));
            }
            return pay(bank, s, r);
        };
        host.on("TLC", wallet);
        host.on("OVO", wallet);
        host.on("GOP", (s, r) -> switch (r.step) {
            case 1 -> {
                List<String[]> products = new ArrayList<>();
                for (String[] w : bank.records("wallet")) {
                    if (w[1].equals("GOP")) {
                        products.add(new String[]{w[2], w[3], w[4], w[5], w[6], w[7]});
                    }
                }
                List<String[]> saved = new ArrayList<>();
                for (String[] e : entries(bank, s, "GOP")) {
                    String[] w = find(bank, "wallet", "Layanan tidak tersedia", "GOP", e[1]);
                    saved.add(new String[]{e[4], e[3], e[1], e[2], w[6], w[7]});
                }
                yield BankHost.ok("GOP", bank.newReference(), accounts(bank, s, "nmc"), BankHost.items(products),
                        BankHost.items(saved));
            }
            case 2 -> {
                String[] w = find(bank, "wallet", "Layanan tidak tersedia", "GOP", r.field(2));
                Purchase p = topUp(bank, s, w, r.field(1), r.field(4), r.amount(5));
                p.saved = save(r, 6, "GOP", w[2], w[3], r.field(4));
                String reference = bank.newReference();
                s.pending.put(reference, p);
                String name = find(bank, "ewallet", "", "GOP", r.field(4))[3];
                yield BankHost.ok("GOP", p.inquiry(), reference, w[8], String.valueOf(p.total), name);
            }
            default -> pay(bank, s, r);
        });
        host.on("STREAM", (s, r) -> switch (r.step) {
            case 1 -> {
                List<String[]> providers = new ArrayList<>();
                for (String[] p : bank.records("streaming")) {
                    providers.add(new String[]{p[2], p[1], p[3], "-", "-", vouchers(bank, p[1])});
                }
                List<String[]> saved = new ArrayList<>();
                for (String[] e : entries(bank, s, "STREAM")) {
                    String[] p = find(bank, "streaming", "Layanan tidak tersedia", e[2]);
                    saved.add(new String[]{e[4], e[3], e[1], e[2], p[3], vouchers(bank, e[2])});
                }
                yield BankHost.ok("STREAM", bank.newReference(), accounts(bank, s, "mnc"), BankHost.items(providers),
                        BankHost.items(saved));
            }
            case 2 -> {
                String[] provider = find(bank, "streaming", "Pilih jenis voucher", r.field(3));
                String[] voucher = find(bank, "streamvoucher", "Pilih voucher", provider[1], r.field(6));
                Purchase p = new Purchase("STREAM", "Pembelian Voucher " + provider[2], from(bank, s, r.field(1)),
                        Long.parseLong(voucher[4]), 0, "Voucher : " + voucher[3],
                        (provider[3].equals("2") ? "Email : " : "No. Pelanggan : ") + r.field(4));
                yield inquire(s, r, p, save(r, 7, "STREAM", provider[2], provider[1], r.field(4)));
            }
            default -> {
                String code = code(r.field(3) + r.field(0) + System.nanoTime(), 16, 12);
                yield pay(bank, s, r, "Kode Voucher : " + code.substring(0, 4) + "-" + code.substring(4, 8) + "-"
                        + code.substring(8));
            }
        });
        Flow dataPackage = (s, r) -> {
            String keyword = r.keyword;
            // where the customer number, the package (its code, or its name for PDX) and the save
            // flag stand in the inquiry
            int[] at = keyword.equals("PDI") ? new int[]{6, 4, 9} : keyword.equals("PPDT") ? new int[]{4, 5, 9}
                    : new int[]{4, 5, 7};
            if (r.step == 1) {
                return BankHost.ok(keyword, bank.newReference(), accounts(bank, s, "nmc"), operators(bank, keyword),
                        saved(bank, s, keyword));
            } else if (r.step == 2) {
                String phone = r.field(at[0]);
                String[] op = operator(bank, phone, r.field(3));
                String[] pkg = null;
                for (String[] d : bank.records("datapackage")) {
                    if (d[1].equals(keyword) && d[2].equals(op[1])
                            && (d[3].equals(r.field(at[1])) || d[4].equals(r.field(at[1])))) {
                        pkg = d;
                    }
                }
                if (pkg == null) {
                    throw new BankError("Paket tidak tersedia", "Paket " + r.field(at[1]) + " tidak tersedia");
                }
                Purchase p = new Purchase(keyword, "Pembelian Paket Data", from(bank, s, r.field(1)),
                        Long.parseLong(pkg[5]), 0, "Operator : " + op[2], "Paket : " + pkg[4], "No. Handphone : " + phone);
                return inquire(s, r, p, save(r, at[2], keyword, op[2], op[1], phone));
            }
            return pay(bank, s, r);
        };
        host.on("PPDT", dataPackage);
        host.on("PDI", dataPackage);
        host.on("PDX", dataPackage);
        host.on("PRE", (s, r) -> switch (r.step) {
            case 1 -> {
                String[] biller = bank.records("plnbiller").get(0);
                List<String[]> saved = new ArrayList<>();
                for (String[] e : entries(bank, s, "PRE")) {
                    saved.add(new String[]{e[3], e[4]});
                }
                yield BankHost.ok("PRE", bank.newReference(), accounts(bank, s, "nmc"), biller[1], biller[2], biller[3],
                        biller[4], BankHost.items(saved));
            }
            case 2 -> {
                Bank.Account from = from(bank, s, r.field(1));
                String[] meter = find(bank, "plnmeter", "Nomor meter " + r.field(4) + " tidak terdaftar", r.field(4));
                List<String[]> nominals = new ArrayList<>();
                for (String[] n : bank.records("plnnominal")) {
                    nominals.add(new String[]{"IDR", n[1]});
                }
                String reference = bank.newReference();
                s.pending.put(reference, new String[]{from.number, r.field(2), r.field(3)});
                yield BankHost.ok("PRE", reference, meter[1], String.join(":@:", "No. Meter : " + meter[1],
                        "Nama : " + meter[2], "Tarif/Daya : " + meter[3] + "/" + meter[4] + " VA"),
                        BankHost.items(nominals), "");
            }
            case 3 -> {
                String[] checked = s.pending(r.field(0));
                s.pending.remove(r.field(0));
                String[] meter = find(bank, "plnmeter", "Nomor meter tidak terdaftar", r.field(2));
                String[] nominal = find(bank, "plnnominal", "Nominal tidak tersedia", String.valueOf(r.amount(4)));
                long amount = Long.parseLong(nominal[1]);
                Purchase p = new Purchase("PRE", "Pembelian Token Listrik", from(bank, s, checked[0]), amount,
                        Long.parseLong(nominal[2]), "No. Meter : " + meter[1], "Nama : " + meter[2],
                        "Tarif/Daya : " + meter[3] + "/" + meter[4] + " VA", String.format(Locale.ROOT,
                                "Jumlah kWh : %.2f", amount / Double.parseDouble(meter[5])));
                p.details.put("meter", meter[1]);
                p.saved = save(r, 7, "PRE", checked[2], checked[1], meter[1]);
                String reference = bank.newReference();
                s.pending.put(reference, p);
                yield BankHost.ok("PRE", p.inquiry(), reference);
            }
            default -> {
                Purchase p = s.pending(r.field(0));
                String token = code(p.details.get("meter") + r.field(0) + System.nanoTime(), 10, 20)
                        .replaceAll("(\\d{4})(?!$)", "$1-");
                p.details.put("token", token);
                yield pay(bank, s, r, "Token : " + token);
            }
        });
        host.on("PMA", (s, r) -> {
            if (r.step == 1) {
                return BankHost.ok("PMA", bank.records("plnbiller").get(0)[4]);
            }
            Bank.Customer c = s.customer();
            for (Bank.Entry e : bank.journal) {
                if (e.customer == c && e.keyword.equals("PRE") && e.reference.equals(r.field(0))
                        && e.details.get("meter").equals(r.field(1))) {
                    return BankHost.ok("PMA", "CETAK ULANG:@:" + e.receipt);
                }
            }
            throw new BankError("Transaksi tidak ditemukan", "Tidak ada pembelian token dengan referensi "
                    + r.field(0) + " untuk meter " + r.field(1));
        });
        host.on("ECL", (s, r) -> {
            List<String[]> list = bank.payees(s.customer(), LIST);
            if (r.step == 2) {
                String action = r.field(5);
                String[] entry = null;
                for (String[] e : list) {
                    if (e[3].equals(r.field(2)) && e[1].equals(r.field(3)) && e[2].equals(r.field(4))) {
                        entry = e;
                    }
                }
                if (entry == null) {
                    throw new BankError("Daftar tidak ditemukan", "Pembelian " + r.field(2) + " tidak ada dalam daftar");
                }
                if (action.equals("a")) {
                    list.clear();
                } else if (action.equals("d")) {
                    list.remove(entry);
                } else {
                    entry[4] = r.field(1);
                }
            }
            List<String[]> items = new ArrayList<>();
            for (String[] e : list) {
                items.add(new String[]{e[4], e[3], e[1], e[2]});
            }
            return BankHost.ok("ECL", bank.newReference(), BankHost.items(items));
        });
    }

    /** The customer's savings and current accounts, each laid out as the screen reads it: n number, m product, c currency. */
    private static String accounts(Bank bank, Session s, String layout) throws BankError {
        List<String[]> items = new ArrayList<>();
        for (Bank.Account a : bank.accountsOf(s.customer(), "1")) {
            String[] item = new String[3];
            for (int i = 0; i < 3; i++) {
                char c = layout.charAt(i);
                item[i] = c == 'n' ? a.number : c == 'c' ? a.currency : a.product;
            }
            items.add(item);
        }
        return BankHost.items(items);
    }

    private static Bank.Account from(Bank bank, Session s, String number) throws BankError {
        return bank.ownAccount(s.customer(), number);
    }

    /** The first data line of a kind whose fields after the kind start with these keys. */
    private static String[] find(Bank bank, String kind, String notFound, String... keys) throws BankError {
        for (String[] r : bank.records(kind)) {
            if (Arrays.equals(Arrays.copyOfRange(r, 1, 1 + keys.length), keys)) {
                return r;
            }
        }
        throw new BankError("Data tidak ditemukan", notFound);
    }

    /** The operator of a phone number by its prefix, which must be the operator the user chose. */
    private static String[] operator(Bank bank, String phone, String code) throws BankError {
        for (String[] op : bank.records("cellular")) {
            for (String prefix : op[3].split(",")) {
                if (phone.startsWith(prefix)) {
                    if (!op[1].equals(code)) {
                        throw new BankError("Nomor tidak sesuai", "Nomor " + phone + " bukan nomor " + op[2]);
                    }
                    return op;
                }
            }
        }
        throw new BankError("Nomor tidak dikenal", "Nomor " + phone + " tidak terdaftar pada operator seluler");
    }

    /** The operators that sell this keyword's products, with the products as the screen lists them. */
    private static String operators(Bank bank, String keyword) {
        List<String[]> items = new ArrayList<>();
        for (String[] op : bank.records("cellular")) {
            String products = packages(bank, keyword, op[1]);
            if (!products.isEmpty()) {
                items.add(new String[]{op[2], op[1], op[4], op[5], products});
            }
        }
        return BankHost.items(items);
    }

    /** One operator's credit nominals (GSM) or data packages, each in the field order its screen reads. */
    private static String packages(Bank bank, String keyword, String operator) {
        List<String> items = new ArrayList<>();
        if (keyword.equals("GSM")) {
            for (String[] p : bank.records("pulsa")) {
                if (p[1].equals(operator)) {
                    items.add("IDR:%:" + p[2]);
                }
            }
        }
        for (String[] d : bank.records("datapackage")) {
            if (d[1].equals(keyword) && d[2].equals(operator)) {
                items.add(switch (keyword) {
                    case "PPDT" -> String.join(":%:", "IDR", d[3], d[5], d[4]);
                    case "PDI" -> String.join(":%:", "IDR", d[5], d[3], d[4]);
                    default -> d[4] + ":%:" + d[5];
                });
            }
        }
        return String.join(":$:", items);
    }

    /** A streaming provider's vouchers: code, price and name. */
    private static String vouchers(Bank bank, String provider) {
        List<String> items = new ArrayList<>();
        for (String[] v : bank.records("streamvoucher")) {
            if (v[1].equals(provider)) {
                items.add(String.join(":%:", v[2], v[4], v[3]));
            }
        }
        return String.join(":$:", items);
    }

    /** A top-up of an e-wallet customer known to the provider, within its limits. */
    private static Purchase topUp(Bank bank, Session s, String[] wallet, String from, String number, long amount)
            throws BankError {
        String[] customer = find(bank, "ewallet", "Nomor " + number + " tidak terdaftar di " + wallet[2], wallet[1], number);
        if (amount < Long.parseLong(wallet[6]) || amount > Long.parseLong(wallet[7])) {
            throw new BankError("Nominal tidak valid", "Nominal top up Rp " + Bank.money(Long.parseLong(wallet[6]))
                    + " sampai Rp " + Bank.money(Long.parseLong(wallet[7])));
        }
        return new Purchase(wallet[1], "Top Up " + wallet[2], from(bank, s, from), amount, Long.parseLong(wallet[8]),
                "No. " + wallet[2] + " : " + number, "Nama : " + customer[3]);
    }

    /** The customer's saved purchases of one keyword: keyword, service name, service code, number, alias. */
    private static List<String[]> entries(Bank bank, Session s, String keyword) throws BankError {
        List<String[]> list = new ArrayList<>();
        for (String[] e : bank.payees(s.customer(), LIST)) {
            if (e[0].equals(keyword)) {
                list.add(e);
            }
        }
        return list;
    }

    /** Saved purchases as the GSM and data package screens read them, with the operator's products. */
    private static String saved(Bank bank, Session s, String keyword) throws BankError {
        List<String[]> items = new ArrayList<>();
        for (String[] e : entries(bank, s, keyword)) {
            items.add(new String[]{e[1], e[2], e[3], e[4], packages(bank, keyword, e[2])});
        }
        return BankHost.items(items);
    }

    /** The entry to save when the save flag at i is "1", with the alias that follows it. */
    private static String[] save(Request r, int i, String keyword, String name, String code, String number)
            throws BankError {
        return r.field(i).equals("1") ? new String[]{keyword, name, code, number, r.field(i + 1)} : null;
    }

    /** Keeps the purchase under the request's reference and answers with its inquiry text. */
    private static String inquire(Session s, Request r, Purchase p, String[] saved) throws BankError {
        p.saved = saved;
        s.pending.put(r.field(0), p);
        return BankHost.ok(r.keyword, p.inquiry(), "");
    }

    /** The payment of the purchase kept under the reference: PIN and token, debit, booking, receipt. */
    private static String pay(Bank bank, Session s, Request r, String... extra) throws BankError {
        Purchase p = s.pending(r.field(0));
        Bank.Customer c = s.customer();
        bank.checkPin(c, r.field(r.fields.length - 2), r.field(r.fields.length - 1));
        bank.debit(p.from, p.total, null);
        s.pending.remove(r.field(0));
        String reference = bank.newReference();
        List<String> lines = new ArrayList<>(List.of(p.title + " Berhasil", "No. Referensi : " + reference,
                "Tanggal : " + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date())));
        lines.addAll(p.lines);
        lines.addAll(Arrays.asList(extra));
        String receipt = String.join(":@:", lines);
        bank.book(reference, c, p.keyword, p.from.number, p.total, receipt, p.details);
        if (p.saved != null) {
            List<String[]> list = bank.payees(c, LIST);
            list.removeIf(e -> e[0].equals(p.keyword) && e[2].equals(p.saved[2]) && e[3].equals(p.saved[3]));
            list.add(p.saved);
        }
        return BankHost.ok(p.keyword, receipt);
    }

    /** A code made from a seed: its SHA-256 read as a number in this radix, cut to this length. */
    private static String code(String seed, int radix, int length) {
        String digits = new BigInteger(1, HostCipher.sha256(seed)).toString(radix).toUpperCase();
        return digits.substring(0, length);
    }
}
