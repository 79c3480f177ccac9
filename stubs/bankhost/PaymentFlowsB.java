/*
 * Registers handlers for nine keywords on a BankHost. Each handler is a lambda over the session
 * and the request that branches on the request's step, and any step other than 1 or 3 is treated
 * as the bill lookup. The lookup builds a Bill from records fetched through find, which compares
 * fields after dropping spaces and upper-casing them, then keeps it in the session's pending map.
 * pay removes that Bill only after the PIN check, the amount bounds and the debit have passed. The
 * once-only rule comes from unpaid, which scans every journal entry's details for the same key and
 * value, so it holds across all customers and, through the shared plate key, across PKB, PSN and
 * MBPKBL.
 */
package bankhost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Bill payments, second part: donations, finance, insurance, state and vehicle tax (PMAL, MFIN, MBASR, PPJ, PAP, PKB, PSN, MBPKBL, PAD).
 * <p>
 * Step 1 of each form answers a new reference, the customer's source accounts, the billers of
 * data/payments-b.txt and the payees the customer saved under that keyword. Step 2 looks the bill
 * up by what the user typed and keeps it for step 3 under the reference the screen sends back.
 * Step 3 checks the PIN and the mobile token, debits the account, books the payment in the journal
 * and answers the receipt, saving the payee when asked. A tax bill, a vehicle's tax and a finance
 * instalment are paid once. PAP and PAD re-print a receipt that PPJ and PKB booked, found by its
 * reference and by the billing code or the plate it paid.
 */
class PaymentFlowsB {
    /** A bill found at step 2: what the confirmation and the receipt show and what step 3 debits. */
    private static final class Bill {
        final String keyword;
        final String title;
        final String number;
        final List<String> lines = new ArrayList<>();
        /** What the journal entry records as paid (billing code, plate, contract). */
        final Map<String, String> paid = new HashMap<>();
        long amount;
        long fee;
        String feeLabel = "Biaya Admin";
        /** The amount the customer may choose, when it is not the bill's own. */
        long min;
        long max;
        /** The saved payee's fields, given its nickname. */
        Function<String, String[]> payee;

        Bill(String keyword, String title, String number, String... lines) {
            this.keyword = keyword;
            this.title = title;
            this.number = number;
            this.lines.addAll(Arrays.asList(lines));
        }

        long total() {
            return amount + fee;
        }

        void amounts(List<String> text) {
            if (fee > 0) {
                text.add("Jumlah: " + rp(amount));
                text.add(feeLabel + ": " + rp(fee));
            }
            text.add("Total: " + rp(total()));
        }

        String confirmation() {
            List<String> text = new ArrayList<>();
            text.add(title);
            text.addAll(lines);
            if (amount > 0) {
                amounts(text);
            }
            return String.join(":@:", text);
        }
    }

    static void register(BankHost host) {
        Bank bank = host.bank;
        host.on("PMAL", (s, r) -> {
            if (r.step == 1) {
                return BankHost.ok("PMAL", bank.newReference(), accounts(bank, s, false), charities(bank),
                        saved(bank, s, "PMAL"));
            } else if (r.step == 3) {
                return BankHost.ok("PMAL", pay(bank, s, r, 11, 9));
            }
            String[] charity = find(bank, "charity", 1, r.field(3), "Lembaga amal tidak ditemukan");
            String[] programme = null;
            for (String[] p : bank.records("charityprogramme")) {
                if (p[1].equals(charity[1]) && p[2].equals(r.field(5))) {
                    programme = p;
                }
            }
            if (programme == null) {
                throw new BankError("Jenis pembayaran tidak ditemukan", "Jenis pembayaran " + r.field(4) + " tidak tersedia");
            }
            String phone = r.field(6);
            int min = Integer.parseInt(charity[3]);
            int max = Integer.parseInt(charity[4]);
            if (!phone.matches("\\d+") || phone.length() < min || phone.length() > max) {
                throw new BankError("Nomor handphone tidak valid", "Nomor handphone harus " + min + " sampai " + max + " digit");
            }
            String donor = r.field(11);
            ownAccount(bank, s, r);
            Bill bill = new Bill("PMAL", "Pembayaran Amal", phone, "Lembaga Amal: " + charity[2],
                    "Jenis Pembayaran: " + programme[3], "Nama Donatur: " + donor, "Nomor Handphone: " + phone);
            if (programme[4].equals("1")) {
                for (String[] a : amounts(programme)) {
                    if (a[0].equals(r.field(7))) {
                        bill.amount = Long.parseLong(a[1]);
                    }
                }
                if (bill.amount == 0) {
                    throw new BankError("Nominal tidak valid", "Nominal tidak tersedia untuk " + programme[3]);
                }
            } else if ((bill.amount = r.amount(8)) < 10000) {
                throw new BankError("Nominal tidak valid", "Nominal minimal Rp 10.000");
            }
            String[] p = programme;
            bill.payee = nick -> new String[]{charity[2], charity[1], p[3], p[2], p[4], phone, nick,
                    nominals(p, ":%:", ":$:"), donor};
            s.pending.put(r.field(0), bill);
            return BankHost.ok("PMAL", bill.confirmation(), Bank.money(bill.amount));
        });
        host.on("MFIN", (s, r) -> {
            if (r.step == 1) {
                List<String[]> companies = new ArrayList<>();
                for (String[] f : bank.records("multifinance")) {
                    companies.add(new String[]{f[2], f[1], "1", "20"});
                }
                return BankHost.ok("MFIN", bank.newReference(), accounts(bank, s, false), BankHost.items(companies),
                        saved(bank, s, "MFIN"));
            } else if (r.step == 3) {
                Bill bill = s.pending(r.field(0));
                if (bill.min > 0) {
                    bill.amount = r.amount(6);
                }
                return BankHost.ok("MFIN", pay(bank, s, r, 9, 7));
            }
            String[] contract = find(bank, "financecontract", 1, r.field(4), "Nomor kontrak tidak ditemukan");
            String[] company = find(bank, "multifinance", 1, contract[2], "");
            if (!company[1].equals(r.field(3))) {
                throw new BankError("Nomor kontrak tidak ditemukan", "Kontrak " + r.field(4) + " tidak terdaftar di " + r.field(2));
            }
            unpaid(bank, "contract", contract[1]);
            ownAccount(bank, s, r);
            Bill bill = new Bill("MFIN", "Pembayaran Multifinance", contract[1], "Perusahaan: " + company[2],
                    "Nomor Kontrak: " + contract[1], "Nama: " + contract[3], "Angsuran Ke: " + contract[5],
                    "Jatuh Tempo: " + contract[6]);
            bill.amount = Long.parseLong(contract[4]);
            bill.paid.put("contract", contract[1]);
            bill.payee = nick -> new String[]{nick, contract[1], company[2], company[1]};
            if (!contract[7].equals("F")) {
                // a typed instalment is at least the one due
                bill.min = bill.amount;
            }
            s.pending.put(r.field(0), bill);
            return BankHost.ok("MFIN", r.field(0), bill.confirmation(), contract[7], String.valueOf(bill.amount));
        });
        host.on("MBASR", (s, r) -> {
            if (r.step == 1) {
                List<String[]> insurers = new ArrayList<>();
                for (String[] i : bank.records("insurer")) {
                    insurers.add(new String[]{i[2], i[1], i[3], i[4]});
                }
                return BankHost.ok("MBASR", bank.newReference(), accounts(bank, s, false), BankHost.items(insurers),
                        saved(bank, s, "MBASR"));
            } else if (r.step == 3) {
                Bill bill = s.pending(r.field(0));
                bill.amount = r.amount(6);
                return BankHost.ok("MBASR", pay(bank, s, r, 9, 7));
            }
            String[] policy = find(bank, "insurancepolicy", 1, r.field(4), "Nomor polis tidak ditemukan");
            String[] insurer = find(bank, "insurer", 1, policy[2], "");
            if (!insurer[1].equals(r.field(3))) {
                throw new BankError("Nomor polis tidak ditemukan", "Polis " + r.field(4) + " tidak terdaftar di " + r.field(2));
            }
            ownAccount(bank, s, r);
            Bill bill = new Bill("MBASR", "Pembayaran Asuransi", policy[1], "Asuransi: " + insurer[2],
                    "Nomor Polis: " + policy[1], "Pemegang Polis: " + policy[3]);
            bill.min = Long.parseLong(policy[4]);
            bill.max = Long.parseLong(policy[5]);
            bill.fee = Long.parseLong(insurer[4]);
            bill.payee = nick -> new String[]{nick, policy[1], insurer[2], insurer[1]};
            s.pending.put(r.field(0), bill);
            String narrative = bill.confirmation() + ":@:Premi: " + rp(bill.min) + " sampai " + rp(bill.max)
                    + ":@:Biaya Admin: " + rp(bill.fee);
            return BankHost.ok("MBASR", bill.title, narrative, "R", String.valueOf(bill.min));
        });
        host.on("PPJ", (s, r) -> {
            if (r.step == 1) {
                List<String[]> types = new ArrayList<>();
                for (String[] t : bank.records("mpntype")) {
                    types.add(new String[]{t[2], t[1], t[3], t[3]});
                }
                return BankHost.ok("PPJ", bank.newReference(), accounts(bank, s, false), BankHost.items(types));
            } else if (r.step == 3) {
                return BankHost.ok("PPJ", pay(bank, s, r, 7, -1));
            }
            String[] tax = find(bank, "mpnbill", 1, r.field(4), "Kode billing tidak ditemukan");
            if (!tax[2].equals(r.field(3))) {
                throw new BankError("Kode billing tidak ditemukan", "Kode billing " + r.field(4) + " bukan " + r.field(2));
            }
            unpaid(bank, "billing", tax[1]);
            ownAccount(bank, s, r);
            Bill bill = new Bill("PPJ", "Pembayaran Pajak MPN", tax[1], "Jenis: " + r.field(2), "Kode Billing: " + tax[1],
                    "Nama Wajib Pajak: " + tax[3], "NPWP: " + tax[4], "Keterangan: " + tax[6]);
            bill.amount = Long.parseLong(tax[5]);
            bill.paid.put("billing", tax[1]);
            String reference = bank.newReference();
            s.pending.put(reference, bill);
            return BankHost.ok("PPJ", bill.confirmation(), reference, tax[3], String.valueOf(bill.amount));
        });
        host.on("PAP", (s, r) -> {
            Bank.Entry entry = booked(bank, s, "PPJ", r.field(0), "billing", r.field(1));
            return BankHost.ok("PAP", "Cetak Ulang:@:" + entry.receipt, "Bukti Penerimaan Negara");
        });
        host.on("PKB", (s, r) -> {
            if (r.step == 1) {
                return BankHost.ok("PKB", bank.newReference(), accounts(bank, s, false), samsats(bank, "PKB", true),
                        saved(bank, s, "PKB"));
            } else if (r.step == 3) {
                return BankHost.ok("PKB", pay(bank, s, r, 11, 9));
            }
            String plate = key(r.field(4).split(":#:")[0]);
            String[] vehicle = find(bank, "vehicle", 1, plate, "Kendaraan tidak ditemukan");
            if (!vehicle[2].equals(r.field(3))) {
                throw new BankError("Kendaraan tidak ditemukan", "Nomor polisi " + plate + " tidak terdaftar di " + r.field(2));
            }
            Bill bill = vehicleBill(bank, s, r, "PKB", "Pembayaran PKB", vehicle, "Nomor Polisi: " + vehicle[1]);
            bill.payee = nick -> new String[]{nick, vehicle[1], r.fields[2], vehicle[2]};
            String reference = bank.newReference();
            s.pending.put(reference, bill);
            return BankHost.ok("PKB", bill.confirmation(), reference, vehicle[3], String.valueOf(bill.amount),
                    String.valueOf(bill.fee), String.valueOf(bill.total()));
        });
        host.on("PAD", (s, r) -> {
            if (r.step == 1) {
                return BankHost.ok("PAD", bank.newReference(), samsats(bank, "PKB", false));
            }
            Bank.Entry entry = booked(bank, s, "PKB", r.field(3), "plate", key(r.field(4)));
            if (!entry.details.get("samsat").equals(r.field(2))) {
                throw new BankError("Transaksi tidak ditemukan", "Referensi " + r.field(3) + " bukan pembayaran " + r.field(1));
            }
            return BankHost.ok("PAD", "Cetak Ulang:@:" + entry.receipt);
        });
        host.on("PSN", (s, r) -> {
            if (r.step == 1) {
                return BankHost.ok("PSN", bank.newReference(), accounts(bank, s, true), samsats(bank, "PSN", false),
                        saved(bank, s, "PSN"));
            } else if (r.step == 3) {
                return BankHost.ok("PSN", pay(bank, s, r, 12, 10));
            }
            String[] vehicle = find(bank, "vehicle", 7, r.field(4), "Kode bayar tidak ditemukan");
            Bill bill = vehicleBill(bank, s, r, "PSN", "Pembayaran Samsat Online", vehicle,
                    "Wilayah: " + find(bank, "samsat", 1, vehicle[2], "")[2], "Nomor Polisi: " + vehicle[1]);
            bill.payee = nick -> new String[]{nick, vehicle[7], r.fields[2], r.fields[3]};
            String reference = bank.newReference();
            s.pending.put(reference, bill);
            return BankHost.ok("PSN", bill.confirmation(), reference, vehicle[1], vehicle[4], String.valueOf(bill.amount),
                    String.valueOf(bill.fee), String.valueOf(bill.total()));
        });
        host.on("MBPKBL", (s, r) -> {
            if (r.step == 1) {
                return BankHost.ok("MBPKBL", bank.newReference(), accounts(bank, s, false), samsats(bank, "MBPKBL", false),
                        saved(bank, s, "MBPKBL"));
            } else if (r.step == 3) {
                Bill bill = s.pending(r.field(0));
                if (bill.max > 0) {
                    bill.amount = r.amount(5);
                }
                return BankHost.ok("MBPKBL", pay(bank, s, r, 8, 6));
            }
            String[] vehicle = find(bank, "vehicle", 7, r.field(4), "Kode bayar tidak ditemukan");
            if (!vehicle[2].equals(r.field(3))) {
                throw new BankError("Kode bayar tidak ditemukan", "Kode bayar " + r.field(4) + " bukan tagihan " + r.field(2));
            }
            Bill bill = vehicleBill(bank, s, r, "MBPKBL", "Pembayaran PKB Lainnya", vehicle,
                    "Wilayah: " + r.field(2), "Nomor Polisi: " + vehicle[1]);
            bill.payee = nick -> new String[]{nick, vehicle[7], r.fields[2], r.fields[3]};
            s.pending.put(r.field(0), bill);
            String total = String.valueOf(bill.total());
            String[] samsat = find(bank, "samsat", 1, vehicle[2], "");
            if (samsat.length > 6) {
                // the customer types the part of the tax paid now; SWDKLLJ is added to it
                bill.min = Long.parseLong(samsat[6]);
                bill.max = bill.amount;
                return BankHost.ok("MBPKBL", r.field(0), "R", total, bill.confirmation(), String.valueOf(bill.max),
                        samsat[6]);
            }
            return BankHost.ok("MBPKBL", r.field(0), "F", total, bill.confirmation(), total, total);
        });
    }

    /** A vehicle's tax, once for each tax period whichever channel pays it. */
    private static Bill vehicleBill(Bank bank, Session s, Request r, String keyword, String title, String[] vehicle,
                                    String... lines) throws BankError {
        unpaid(bank, "plate", vehicle[1]);
        ownAccount(bank, s, r);
        Bill bill = new Bill(keyword, title, vehicle[1], lines);
        bill.lines.addAll(List.of("Nama Pemilik: " + vehicle[3], "Kendaraan: " + vehicle[4]));
        bill.amount = Long.parseLong(vehicle[5]);
        bill.fee = Long.parseLong(vehicle[6]);
        bill.feeLabel = "SWDKLLJ";
        bill.paid.put("plate", vehicle[1]);
        bill.paid.put("samsat", vehicle[2]);
        return bill;
    }

    /** Checks the PIN and token, debits, books and answers the receipt; saves the payee if asked. */
    private static String pay(Bank bank, Session s, Request r, int pin, int save) throws BankError {
        Bill bill = s.pending(r.field(0));
        Bank.Customer customer = s.customer();
        bank.checkPin(customer, r.field(pin), r.field(pin + 1));
        if (bill.amount < bill.min || bill.max > 0 && bill.amount > bill.max) {
            throw new BankError("Nominal di luar batas", bill.max > 0
                    ? "Nominal harus antara " + rp(bill.min) + " dan " + rp(bill.max) : "Nominal minimal " + rp(bill.min));
        }
        Bank.Account from = ownAccount(bank, s, r);
        bank.debit(from, bill.total(), null);
        s.pending.remove(r.field(0));
        String reference = bank.newReference();
        List<String> text = new ArrayList<>(List.of(bill.title + " Berhasil",
                "Tanggal: " + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()),
                "No. Referensi: " + reference, "Rekening Sumber: " + from.number));
        text.addAll(bill.lines);
        bill.amounts(text);
        String receipt = String.join(":@:", text);
        bank.book(reference, customer, bill.keyword, from.number, bill.total(), receipt, bill.paid);
        if (save >= 0 && r.field(save).equals("1")) {
            List<String[]> payees = bank.payees(customer, bill.keyword);
            payees.removeIf(p -> Arrays.asList(p).contains(bill.number));
            payees.add(bill.payee.apply(r.field(save + 1)));
        }
        return receipt;
    }

    /** The payment of this keyword the customer booked under the reference, for what it paid. */
    private static Bank.Entry booked(Bank bank, Session s, String keyword, String reference, String key, String value)
            throws BankError {
        Bank.Customer customer = s.customer();
        for (Bank.Entry e : bank.journal) {
            if (e.customer == customer && e.keyword.equals(keyword) && e.reference.equals(reference.trim())
                    && key(value).equals(e.details.get(key))) {
                return e;
            }
        }
        throw new BankError("Transaksi tidak ditemukan", "Tidak ada pembayaran dengan referensi " + reference);
    }

    private static void unpaid(Bank bank, String key, String value) throws BankError {
        for (Bank.Entry e : bank.journal) {
            if (value.equals(e.details.get(key))) {
                throw new BankError("Tagihan sudah dibayar", "Tagihan " + value + " sudah dibayar pada " + e.date);
            }
        }
    }

    private static Bank.Account ownAccount(Bank bank, Session s, Request r) throws BankError {
        return bank.ownAccount(s.customer(), r.field(1));
    }

    /** The record of this kind whose field matches what the user typed (spaces and case aside). */
    private static String[] find(Bank bank, String kind, int field, String value, String notFound) throws BankError {
        for (String[] record : bank.records(kind)) {
            if (key(record[field]).equals(key(value))) {
                return record;
            }
        }
        throw new BankError(notFound, value.trim() + " tidak terdaftar");
    }

    private static String key(String typed) {
        return typed.replace(" ", "").toUpperCase();
    }

    /** The customer's savings and current accounts, the number first or second as the form reads it. */
    private static String accounts(Bank bank, Session s, boolean numberFirst) throws BankError {
        List<String[]> list = new ArrayList<>();
        for (Bank.Account a : bank.accountsOf(s.customer(), "1")) {
            list.add(numberFirst ? new String[]{a.number, a.product, a.currency}
                    : new String[]{a.product, a.number, a.currency});
        }
        return BankHost.items(list);
    }

    private static String saved(Bank bank, Session s, String keyword) throws BankError {
        return BankHost.items(bank.payees(s.customer(), keyword));
    }

    /** Charities with their programmes and, for a listed amount, its amounts. */
    private static String charities(Bank bank) {
        Map<String, List<String>> programmes = new LinkedHashMap<>();
        for (String[] p : bank.records("charityprogramme")) {
            programmes.computeIfAbsent(p[1], k -> new ArrayList<>())
                    .add(String.join(":%:", p[3], p[2], p[4], nominals(p, ":&:", ":^:")));
        }
        List<String[]> list = new ArrayList<>();
        for (String[] c : bank.records("charity")) {
            list.add(new String[]{c[2], c[1], c[3], c[4], String.join(":$:", programmes.get(c[1]))});
        }
        return BankHost.items(list);
    }

    private static List<String[]> amounts(String[] programme) {
        List<String[]> list = new ArrayList<>();
        for (String a : programme[5].split(",")) {
            if (!a.isEmpty()) {
                list.add(a.split("="));
            }
        }
        return list;
    }

    private static String nominals(String[] programme, String field, String item) {
        List<String> list = new ArrayList<>();
        for (String[] a : amounts(programme)) {
            list.add(String.join(field, a));
        }
        return String.join(item, list);
    }

    /** The Samsat services of one channel; PKB's carries the plate field its form asks for. */
    private static String samsats(Bank bank, String channel, boolean plateField) {
        List<String[]> list = new ArrayList<>();
        for (String[] r : bank.records("samsat")) {
            if (r[3].equals(channel)) {
                list.add(plateField ? new String[]{r[2], r[1], String.join(":%:", "Nomor Polisi", "1", r[4], r[5])}
                        : new String[]{r[2], r[1], r[4], r[5]});
            }
        }
        return BankHost.items(list);
    }

    private static String rp(long amount) {
        return "Rp " + Bank.money(amount);
    }
}
