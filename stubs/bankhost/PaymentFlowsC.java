package bankhost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bill payments, third part: social security and e-commerce (BPJSK, BPJSH, BPJSA, ETOPED, EBKLPK).
 * <p>
 * The bills come from the data kinds {@code bpjsk|nik|name|monthly contribution} (employment),
 * {@code bpjsh|virtual account|card number|name|family members|monthly contribution a member}
 * (health) and {@code ecommerce|keyword|virtual account|customer|amount|min|max} (amount 0: the
 * customer pays what he chooses from min to max).
 * <p>
 * Step 1 answers the customer's source accounts and his saved payees of the keyword under a new
 * reference. The inquiry looks the bill up by the number typed and keeps it under the reference
 * that the next steps send (BPJSH answers a new one); the payment step checks PIN and token,
 * debits the account, books the transaction, saves the payee when asked (list "payment", as the
 * saved payment list keeps them: keyword, nickname, number, service, its code) and answers the
 * receipt. BPJSA registers a health participant's contribution for auto-debit; a participant
 * registers once.
 */
class PaymentFlowsC {
    private static final String PAYEES = "payment";
    /** The numbers of months a contribution may be paid for at once. */
    private static final String MONTHS = "1:@:2:@:3:@:6:@:12";
    /** Step 1 of the e-commerce bills ends with a branch code and the currency's ISO number. */
    private static final String BRANCH = "1";
    private static final String CURRENCY = "360";

    /** An inquiry that the payment step confirms. */
    private static final class Bill {
        final String keyword;
        final String service;
        final String label;
        final String number;
        final String name;
        long monthly;
        long amount;
        long min;
        long max;
        String period;

        Bill(String keyword, String service, String label, String number, String name) {
            this.keyword = keyword;
            this.service = service;
            this.label = label;
            this.number = number;
            this.name = name;
        }

        /** The lines that name the bill, then the given ones. */
        String text(String... more) {
            List<String> lines = new ArrayList<>(List.of(label + ": " + number, "Nama: " + name));
            if (period != null) {
                lines.add("Periode: " + period);
            }
            lines.addAll(List.of(more));
            return String.join(":@:", lines);
        }
    }

    static void register(BankHost host) {
        Bank bank = host.bank;
        // auto-debit registrations by card number: msisdn, account, day of the month, email
        Map<String, String[]> autoDebits = new LinkedHashMap<>();

        host.on("BPJSK", (s, r) -> {
            Bank.Customer c = s.customer();
            switch (r.step) {
                case 1:
                    return BankHost.ok("BPJSK", bank.newReference(), accounts(bank, c, true), MONTHS,
                            saved(bank, c, "BPJSK", true), "", "");
                case 2: {
                    bank.ownAccount(c, r.field(1));
                    String[] p = find(bank, "bpjsk", 1, r.field(3), "Nomor peserta");
                    Bill bill = new Bill("BPJSK", "BPJS Ketenagakerjaan", "No. Peserta", p[1], p[2]);
                    int months = Integer.parseInt(r.field(2));
                    bill.period = months + " bulan";
                    bill.amount = Long.parseLong(p[3]) * months;
                    s.pending.put(r.field(0), bill);
                    return BankHost.ok("BPJSK", bill.text("Iuran per bulan: Rp " + Bank.money(Long.parseLong(p[3])),
                            "Total: Rp " + Bank.money(bill.amount)), r.field(0));
                }
                case 3:
                    return pay(bank, s, r, r.field(0), r.field(1), r.field(4), r.field(5), 6);
                default:
                    throw unknownStep(r);
            }
        });

        host.on("BPJSH", (s, r) -> {
            Bank.Customer c = s.customer();
            switch (r.step) {
                case 1:
                    return BankHost.ok("BPJSH", bank.newReference(), accounts(bank, c, false),
                            saved(bank, c, "BPJSH", false), "", "Lanjut");
                case 2: {
                    bank.ownAccount(c, r.field(1));
                    String[] p = find(bank, "bpjsh", 1, r.field(2), "Nomor virtual account");
                    Bill bill = new Bill("BPJSH", "BPJS Kesehatan", "No. VA", p[1], p[3]);
                    bill.monthly = Long.parseLong(p[4]) * Long.parseLong(p[5]);
                    String reference = bank.newReference();
                    s.pending.put(reference, bill);
                    return BankHost.ok("BPJSH", bill.text("Jumlah peserta: " + p[4],
                            "Iuran per bulan: Rp " + Bank.money(bill.monthly)), reference, MONTHS);
                }
                case 3: {
                    Bill bill = s.pending(r.field(0));
                    int months = Integer.parseInt(r.field(3));
                    bill.period = months + " bulan";
                    bill.amount = bill.monthly * months;
                    return BankHost.ok("BPJSH", bill.text("Total: Rp " + Bank.money(bill.amount)), r.field(0));
                }
                case 4:
                    return pay(bank, s, r, r.field(0), r.field(1), r.field(4), r.field(5), 6);
                default:
                    throw unknownStep(r);
            }
        });

        host.on("BPJSA", (s, r) -> {
            Bank.Customer c = s.customer();
            switch (r.step) {
                case 1:
                    return BankHost.ok("BPJSA", bank.newReference(), accounts(bank, c, false), "0", "IDR");
                case 2: {
                    bank.ownAccount(c, r.field(1));
                    String[] p = find(bank, "bpjsh", 2, r.field(2), "Nomor peserta");
                    if (autoDebits.containsKey(p[2])) {
                        throw new BankError("Sudah terdaftar", "Peserta " + p[2] + " sudah terdaftar autodebet");
                    }
                    String[] registration = {p[2], p[3], r.field(1), r.field(3), r.field(4)};
                    s.pending.put(r.field(0), registration);
                    return BankHost.ok("BPJSA", registration(registration,
                            "Iuran per bulan: Rp " + Bank.money(Long.parseLong(p[4]) * Long.parseLong(p[5]))), r.field(0));
                }
                case 3: {
                    String[] registration = s.pending(r.field(0));
                    bank.checkPin(c, r.field(5), r.field(6));
                    s.pending.remove(r.field(0));
                    autoDebits.put(registration[0], new String[]{c.msisdn, registration[2], registration[3], registration[4]});
                    return BankHost.ok("BPJSA", "Registrasi autodebet BPJS Kesehatan berhasil:@:Tanggal: " + now()
                            + ":@:No. Referensi: " + bank.newReference() + ":@:" + registration(registration));
                }
                default:
                    throw unknownStep(r);
            }
        });

        ecommerce(host, "ETOPED", "Tokopedia");
        ecommerce(host, "EBKLPK", "Bukalapak");
    }

    /** The two e-commerce bills: both answer their steps in the same layout. */
    private static void ecommerce(BankHost host, String keyword, String service) {
        Bank bank = host.bank;
        host.on(keyword, (s, r) -> {
            Bank.Customer c = s.customer();
            switch (r.step) {
                case 1:
                    return BankHost.ok(keyword, bank.newReference(), accounts(bank, c, false),
                            saved(bank, c, keyword, true), BRANCH, CURRENCY);
                case 2: {
                    bank.ownAccount(c, r.field(1));
                    String[] e = null;
                    for (String[] record : bank.records("ecommerce")) {
                        if (record[1].equals(keyword) && record[2].equals(r.field(2))) {
                            e = record;
                            break;
                        }
                    }
                    if (e == null) {
                        throw new BankError("Tagihan tidak ditemukan", "Nomor virtual account " + r.field(2) + " tidak terdaftar");
                    }
                    Bill bill = new Bill(keyword, service, "No. VA", e[2], e[3]);
                    bill.amount = Long.parseLong(e[4]);
                    bill.min = Long.parseLong(e[5]);
                    bill.max = Long.parseLong(e[6]);
                    s.pending.put(r.field(0), bill);
                    if (bill.amount > 0) {
                        String amount = String.valueOf(bill.amount);
                        return BankHost.ok(keyword, bill.text("Tagihan: Rp " + Bank.money(bill.amount)), amount, "F", amount,
                                "0", "0", "");
                    }
                    return BankHost.ok(keyword, bill.text("Nominal: Rp " + Bank.money(bill.min) + " - Rp "
                            + Bank.money(bill.max)), "0", "O", "0", String.valueOf(bill.min), String.valueOf(bill.max), "");
                }
                case 3: {
                    Bill bill = s.pending(r.field(0));
                    long amount = r.amount(3);
                    if (bill.max == 0 ? amount != bill.amount : amount < bill.min || amount > bill.max) {
                        throw new BankError("Nominal tidak valid", "Nominal Rp " + Bank.money(amount) + " tidak sesuai tagihan");
                    }
                    bill.amount = amount;
                    return pay(bank, s, r, r.field(0), r.field(1), r.field(4), r.field(5), 6);
                }
                default:
                    throw unknownStep(r);
            }
        });
    }

    /**
     * The payment of the bill kept under the reference: PIN and token at field pin and the next,
     * the debit, the payee saved when save is "1", the booking and the receipt.
     */
    private static String pay(Bank bank, Session s, Request r, String reference, String account, String save,
                              String nickname, int pin) throws BankError {
        Bank.Customer c = s.customer();
        Bill bill = s.pending(reference);
        bank.checkPin(c, r.field(pin), r.field(pin + 1));
        Bank.Account from = bank.ownAccount(c, account);
        bank.debit(from, bill.amount, null);
        s.pending.remove(reference);
        if (save.equals("1")) {
            List<String[]> saved = bank.payees(c, PAYEES);
            String[] payee = {bill.keyword, nickname, bill.number, bill.service, bill.keyword};
            saved.replaceAll(p -> p[0].equals(bill.keyword) && p[2].equals(bill.number) ? payee : p);
            if (!saved.contains(payee)) {
                saved.add(payee);
            }
        }
        String number = bank.newReference();
        String receipt = "Pembayaran " + bill.service + " berhasil:@:Tanggal: " + now() + ":@:No. Referensi: " + number
                + ":@:Rekening: " + from.number + ":@:" + bill.text("Jumlah: Rp " + Bank.money(bill.amount));
        bank.book(number, c, bill.keyword, from.number, bill.amount, receipt,
                Map.of("service", bill.service, "number", bill.number, "name", bill.name));
        return BankHost.ok(bill.keyword, receipt);
    }

    /** The lines of an auto-debit registration: card number, name, account, day, email. */
    private static String registration(String[] registration, String... more) {
        List<String> lines = new ArrayList<>(List.of("No. Peserta: " + registration[0], "Nama: " + registration[1],
                "Rekening: " + registration[2], "Tanggal debet: " + registration[3] + " setiap bulan",
                "Email: " + registration[4]));
        lines.addAll(List.of(more));
        return String.join(":@:", lines);
    }

    /** The customer's savings and current accounts: number, product, currency, or product first. */
    private static String accounts(Bank bank, Bank.Customer c, boolean numberFirst) {
        List<String[]> items = new ArrayList<>();
        for (Bank.Account a : bank.accountsOf(c, "1")) {
            items.add(numberFirst ? new String[]{a.number, a.product, a.currency}
                    : new String[]{a.product, a.number, a.currency});
        }
        return BankHost.items(items);
    }

    /** The customer's saved payees of one keyword: number and nickname, or nickname first. */
    private static String saved(Bank bank, Bank.Customer c, String keyword, boolean numberFirst) {
        List<String[]> items = new ArrayList<>();
        for (String[] p : bank.payees(c, PAYEES)) {
            if (p[0].equals(keyword)) {
                items.add(numberFirst ? new String[]{p[2], p[1]} : new String[]{p[1], p[2]});
            }
        }
        return BankHost.items(items);
    }

    /** The data line of a kind whose field holds the number typed. */
    private static String[] find(Bank bank, String kind, int field, String number, String what) throws BankError {
        for (String[] r : bank.records(kind)) {
            if (r[field].equals(number)) {
                return r;
            }
        }
        throw new BankError(what + " tidak ditemukan", what + " " + number + " tidak terdaftar");
    }

    private static BankError unknownStep(Request r) {
        return new BankError("Transaksi gagal", r.keyword + " tidak mengenal langkah " + r.step);
    }

    private static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
    }
}
