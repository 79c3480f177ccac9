/*
 * Registers the account-information handlers on the host, each keyed by a message code and run
 * against the session's customer, the Bank's data records and its journal; a handler returns its
 * reply through BankHost.ok or throws BankError with a title and a message. Before any handler
 * runs, the balances are copied as loaded and the host's start time is taken, since the statement
 * needs both: history lines are dated in days back from that start, and backing them out of the
 * loaded balance gives the balance before the first line. Step 2 of the settings exchange finds
 * the account list of step 1 in the session's pending map, under the reference step 1 handed out,
 * and removes it when done.
 */
package bankhost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Account information: balances, statements, deposit and loan details, account settings, rates (BI2, MTSI, BICD, BILN, PAC, IRI, FRX).
 * <p>
 * BI2 lists the customer's accounts that are shown in the app, by group; PAC 1 lists them all with
 * their flags (inquiry, source of funds, shown) under a reference, and PAC 2 sets the shown flag of
 * each. BICD and BILN give one time deposit's or loan's details from its terms in the data file.
 * MTSI is the statement of one savings or current account for a date range: the lines booked
 * before the host started (the data file's history, which the balances in the data files already
 * hold) and the transactions booked since (the journal: the account's debits, each with its fee,
 * and the credits to it), with the running balance. IRI and FRX are the published interest and
 * exchange rates.
 */
class AccountFlows {
    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd/MM/yyyy");

    /** One statement line. */
    private static class Line {
        final Date date;
        final boolean credit;
        final String description;
        final String description2;
        final long amount;
        final String notes;

        Line(Date date, boolean credit, String description, String description2, long amount, String notes) {
            this.date = date;
            this.credit = credit;
            this.description = description;
            this.description2 = description2;
            this.amount = amount;
            this.notes = notes;
        }

        long change() {
            return credit ? amount : -amount;
        }
    }

    static void register(BankHost host) {
        Bank bank = host.bank;
        // the balances as loaded, which the history lines have already moved
        Map<String, Long> loaded = new HashMap<>();
        for (Bank.Account a : bank.accounts.values()) {
            loaded.put(a.number, a.balance);
        }
        List<String[]> history = bank.records("history");
        Date started = new Date();

        host.on("BI2", (s, r) -> {
            Bank.Customer c = s.customer();
            List<String[]> items = new ArrayList<>();
            for (String group : new String[]{"1", "2", "3"}) {
                for (Bank.Account a : bank.accountsOf(c, group)) {
                    if (a.shown) {
                        // savings and current accounts show what is available, past the hold
                        long balance = group.equals("1") ? a.balance - Long.parseLong(a.hold) : a.balance;
                        items.add(new String[]{group, a.product, a.number, a.currency, Bank.money(balance),
                                Bank.money(Long.parseLong(a.hold)), a.maturity});
                    }
                }
            }
            return BankHost.ok("BI2", BankHost.items(items));
        });

        host.on("BICD", (s, r) -> {
            Bank.Account a = own(bank, s.customer(), r.field(0), "2");
            String[] d = terms(bank, "deposit", a.number);
            int months = Integer.parseInt(d[3]);
            Date maturity = maturity(a);
            Calendar start = Calendar.getInstance();
            start.setTime(maturity);
            start.add(Calendar.MONTH, -months);
            String term = months + " Bulan";
            return BankHost.ok("BICD", a.number, a.owner.name, a.currency + " " + d[4], d[2], term,
                    rate(bank, a.product, term) + " %", DAY.format(start.getTime()), DAY.format(maturity), d[5], d[6],
                    a.currency + " " + a.balance);
        });

        host.on("BILN", (s, r) -> {
            Bank.Account a = own(bank, s.customer(), r.field(0), "3");
            String[] l = terms(bank, "loan", a.number);
            String cur = a.currency + " ";
            double rate = Double.parseDouble(l[11].replace(',', '.'));
            long interest = Math.round(a.balance * rate / 100 / 12);
            long unused = Long.parseLong(l[7]) - Long.parseLong(l[6]);
            return BankHost.ok("BILN", a.number, a.owner.name, l[2], l[3], l[4], a.currency, cur + l[5], cur + l[6],
                    cur + l[7], cur + l[8], cur + a.balance, cur + unused, cur + l[9], cur + interest, cur + l[10],
                    l[11] + " %", l[12], DAY.format(maturity(a)));
        });

        host.on("PAC", (s, r) -> {
            Bank.Customer c = s.customer();
            if (r.step == 1) {
                List<Bank.Account> offered = new ArrayList<>();
                List<String[]> items = new ArrayList<>();
                for (String group : new String[]{"1", "2", "3"}) {
                    for (Bank.Account a : bank.accountsOf(c, group)) {
                        offered.add(a);
                        // only savings and current accounts are sources of funds
                        items.add(new String[]{group, a.product, a.number, "1", group.equals("1") ? "1" : "0",
                                a.shown ? "1" : "0"});
                    }
                }
                String reference = bank.newReference();
                s.pending.put(reference, offered);
                return BankHost.ok("PAC", reference, BankHost.items(items));
            }
            List<Bank.Account> offered = s.pending(r.field(0));
            Map<Bank.Account, Boolean> shown = new HashMap<>();
            for (String item : r.field(1).split(":@:")) {
                String[] f = item.split(":#:");
                shown.put(offered(offered, f[0]), f.length > 1 && f[1].equals("1"));
            }
            for (Map.Entry<Bank.Account, Boolean> e : shown.entrySet()) {
                e.getKey().shown = e.getValue();
            }
            s.pending.remove(r.field(0));
            return BankHost.ok("PAC", "Pengaturan rekening berhasil disimpan");
        });

        host.on("MTSI", (s, r) -> {
            Bank.Account a = bank.ownAccount(s.customer(), r.field(2));
            Date from = date(r.field(0));
            Date to = date(r.field(1));
            if (from.after(to)) {
                throw new BankError("Tanggal tidak valid", "Tanggal awal melewati tanggal akhir");
            }
            Calendar end = Calendar.getInstance();
            end.setTime(to);
            end.add(Calendar.DATE, 1);
            List<Line> lines = new ArrayList<>();
            long balance = loaded.get(a.number);
            for (String[] h : history) {
                if (h[1].equals(a.number)) {
                    Calendar day = Calendar.getInstance();
                    day.setTime(started);
                    day.add(Calendar.DATE, -Integer.parseInt(h[2]));
                    String[] time = h[3].split(":");
                    day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    day.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                    day.set(Calendar.SECOND, Integer.parseInt(time[2]));
                    Line l = new Line(day.getTime(), h[4].equals("C"), h[5], h[6], Long.parseLong(h[7]), h[8]);
                    balance -= l.change();
                    lines.add(l);
                }
            }
            synchronized (bank) {
                for (Bank.Entry e : bank.journal) {
                    Date booked = parse("dd/MM/yyyy HH:mm", e.date);
                    if (a.number.equals(e.account)) {
                        lines.add(new Line(booked, false, e.keyword, e.reference, e.amount, ""));
                        if (e.fee > 0) {
                            lines.add(new Line(booked, false, "BIAYA " + e.keyword, e.reference, e.fee, ""));
                        }
                    }
                    if (a.number.equals(e.credit)) {
                        lines.add(new Line(booked, true, e.keyword, e.reference, e.amount, ""));
                    }
                }
            }
            lines.sort((x, y) -> x.date.compareTo(y.date));
            // from the balance before the first line, each line up to the range's end moves it
            long opening = balance;
            List<String[]> items = new ArrayList<>();
            for (Line l : lines) {
                if (!l.date.before(end.getTime())) {
                    break;
                }
                balance += l.change();
                if (l.date.before(from)) {
                    opening = balance;
                } else {
                    items.add(new String[]{l.credit ? "C" : "D", l.description,
                            l.description2.isEmpty() ? "" : " " + l.description2,
                            a.currency + " " + Bank.money(l.amount) + ",00",
                            new SimpleDateFormat("dd/MM/yy HH:mm:ss").format(l.date), l.notes, balance + ".00"});
                }
            }
            return BankHost.ok("MTSI", BankHost.items(items), bank.newReference(), "Mutasi Rekening " + a.product,
                    opening + ".00", balance + ".00", DAY.format(from) + " - " + DAY.format(to),
                    new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
        });

        host.on("IRI", (s, r) -> {
            s.customer();
            List<String> lines = new ArrayList<>();
            lines.add("Suku bunga (% per tahun)");
            for (String[] i : bank.records("interest")) {
                lines.add(i[1] + (i[2].equals("-") ? "" : " " + i[2]) + " : " + i[3] + " %");
            }
            return BankHost.ok("IRI", String.join(":@:", lines));
        });

        host.on("FRX", (s, r) -> {
            s.customer();
            List<String> lines = new ArrayList<>();
            lines.add("Kurs IDR (beli / jual)");
            for (String[] k : bank.records("kurs")) {
                lines.add(k[1] + " : " + Bank.money(Long.parseLong(k[2])) + " / " + Bank.money(Long.parseLong(k[3])));
            }
            return BankHost.ok("FRX", String.join(":@:", lines));
        });
    }

    /** One of the customer's accounts of a group (2 time deposit, 3 loan). */
    private static Bank.Account own(Bank bank, Bank.Customer c, String number, String group) throws BankError {
        Bank.Account a = bank.account(number);
        if (a.owner != c || !a.group.equals(group)) {
            throw new BankError("Rekening tidak valid", "Rekening " + number + " bukan rekening "
                    + (group.equals("2") ? "deposito" : "pinjaman") + " Anda");
        }
        return a;
    }

    /** The data line of a kind that holds an account's terms. */
    private static String[] terms(Bank bank, String kind, String number) throws BankError {
        for (String[] t : bank.records(kind)) {
            if (t[1].equals(number)) {
                return t;
            }
        }
        throw new BankError("Data tidak ditemukan", "Data rekening " + number + " tidak tersedia");
    }

    private static String rate(Bank bank, String product, String tenor) throws BankError {
        for (String[] i : bank.records("interest")) {
            if (i[1].equals(product) && i[2].equals(tenor)) {
                return i[3];
            }
        }
        throw new BankError("Data tidak ditemukan", "Suku bunga " + product + " " + tenor + " tidak tersedia");
    }

    /** The account as the app names it in the settings: its number read as a number. */
    private static Bank.Account offered(List<Bank.Account> offered, String number) throws BankError {
        for (Bank.Account a : offered) {
            try {
                if (Long.parseLong(a.number) == Long.parseLong(number)) {
                    return a;
                }
            } catch (NumberFormatException e) {
                break;
            }
        }
        throw new BankError("Rekening tidak ditemukan", "Rekening " + number + " tidak terdaftar");
    }

    private static Date maturity(Bank.Account a) {
        return parse("ddMMyy", a.maturity);
    }

    private static Date date(String text) throws BankError {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            throw new BankError("Tanggal tidak valid", "Tanggal \"" + text + "\" tidak valid");
        }
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(text);
        }
    }
}
