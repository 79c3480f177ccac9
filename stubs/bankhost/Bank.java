package bankhost;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The stand-in bank's state, in memory: customers, their accounts and balances, saved payees,
 * activated devices, issued mobile tokens and the transaction log. It is loaded from the plain
 * data files in one folder: each line {@code kind|field|field...}, '#' starts a comment. The core
 * kinds are {@code setting|name|value}, {@code customer|msisdn|pin|name|email} and
 * {@code account|number|msisdn|group|product|currency|balance|hold|maturity} (group 1 savings and
 * current, 2 time deposit, 3 loan); each flow reads its own kinds with {@link #records}.
 */
public class Bank {
    static class Customer {
        final String msisdn;
        final String name;
        final String email;
        String pinHash;
        String lastToken;
        int tokensSent;
        String fcmToken;

        Customer(String msisdn, String pin, String name, String email) {
            this.msisdn = msisdn;
            this.pinHash = HostCipher.pinHash(pin);
            this.name = name;
            this.email = email;
        }
    }

    static class Account {
        final String number;
        final Customer owner;
        final String group;
        final String product;
        final String currency;
        long balance;
        final String hold;
        final String maturity;
        boolean shown = true;

        Account(String[] r, Customer owner) {
            number = r[1];
            this.owner = owner;
            group = r[3];
            product = r[4];
            currency = r[5];
            balance = Long.parseLong(r[6]);
            hold = r[7];
            maturity = r[8];
        }
    }

    /** An activated (or activating) app: its serial number, customer, the key of its profile and its device type. */
    static class Device {
        final String serial;
        final Customer customer;
        final String key;
        final String token;
        final String type;
        boolean activated;

        Device(String serial, Customer customer, String key, String token, String type) {
            this.serial = serial;
            this.customer = customer;
            this.key = key;
            this.token = token;
            this.type = type;
        }
    }

    /**
     * One booked transaction: what statements, the inbox and receipt re-prints read. The amount
     * is debited from the account and, when credit names an account of this bank, credited to it;
     * the fee is debited from the account besides the amount.
     */
    static class Entry {
        final String reference;
        final Customer customer;
        final String keyword;
        final String account;
        final String credit;
        final long amount;
        final long fee;
        final String date;
        final String receipt;
        final Map<String, String> details;

        Entry(String reference, Customer customer, String keyword, String account, String credit, long amount,
              long fee, String receipt, Map<String, String> details) {
            this.reference = reference;
            this.customer = customer;
            this.keyword = keyword;
            this.account = account;
            this.credit = credit;
            this.amount = amount;
            this.fee = fee;
            this.date = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
            this.receipt = receipt;
            this.details = details;
        }
    }

    private final Map<String, List<String[]>> records = new LinkedHashMap<>();
    final Map<String, Customer> customers = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    /** Provisioning messages received by SMS, by their encoded part: the sender and its serial. */
    final Map<String, String[]> provisioning = new LinkedHashMap<>();
    final List<Entry> journal = new ArrayList<>();
    private final Map<String, List<String[]>> payees = new LinkedHashMap<>();
    private int nextReference = 1;

    Bank(Path folder) throws IOException {
        List<Path> files;
        try (Stream<Path> list = Files.list(folder)) {
            files = list.filter(p -> p.toString().endsWith(".txt")).sorted().toList();
        }
        for (Path file : files) {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\\|", -1);
                records.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(fields);
            }
        }
        for (String[] r : records("customer")) {
            customers.put(r[1], new Customer(r[1], r[2], r[3], r[4]));
        }
        for (String[] r : records("account")) {
            accounts.put(r[1], new Account(r, customers.get(r[2])));
        }
        for (String[] r : records("payee")) {
            payees(customers.get(r[2]), r[1]).add(java.util.Arrays.copyOfRange(r, 3, r.length));
        }
    }

    /** The data lines of one kind, each split on '|' (field 0 is the kind). */
    List<String[]> records(String kind) {
        return records.getOrDefault(kind, List.of());
    }

    /** Adds a data line (field 0 is the kind) that the bank keeps from now on, as the files would hold it. */
    synchronized void addRecord(String... fields) {
        records.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(fields);
    }

    String setting(String name) {
        for (String[] r : records("setting")) {
            if (r[1].equals(name)) {
                return r[2];
            }
        }
        throw new IllegalStateException("no setting " + name);
    }

    synchronized String newReference() {
        return String.format("%012d", System.currentTimeMillis() % 1_000_000L * 1000 + nextReference++);
    }

    /** The customer's saved payees of one list (transfer, payment, purchase...), as stored fields. */
    synchronized List<String[]> payees(Customer customer, String list) {
        return payees.computeIfAbsent(list + "|" + customer.msisdn, k -> new ArrayList<>());
    }

    synchronized List<Account> accountsOf(Customer customer, String group) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.owner == customer && a.group.equals(group)) {
                list.add(a);
            }
        }
        return list;
    }

    synchronized Account account(String number) throws BankError {
        Account a = accounts.get(number);
        if (a == null) {
            throw new BankError("Rekening tidak ditemukan", "Rekening " + number + " tidak terdaftar");
        }
        return a;
    }

    /** One of the customer's own savings or current accounts. */
    synchronized Account ownAccount(Customer customer, String number) throws BankError {
        Account a = account(number);
        if (a.owner != customer || !a.group.equals("1")) {
            throw new BankError("Rekening tidak valid", "Rekening " + number + " bukan rekening sumber Anda");
        }
        return a;
    }

    /** Checks the transaction PIN and, when one is given, the mobile token last issued. */
    synchronized void checkPin(Customer customer, String pin, String token) throws BankError {
        if (!HostCipher.pinHash(pin).equals(customer.pinHash)) {
            throw new BankError("PIN salah", "PIN yang Anda masukkan salah");
        }
        if (token != null && !token.isEmpty() && !token.equals(customer.lastToken)) {
            throw new BankError("mToken salah", "mToken yang Anda masukkan salah");
        }
        customer.lastToken = null;
    }

    /**
     * Moves money from the customer's account, as far as its balance less the hold allows; the
     * destination, if it is in this bank, gets it.
     */
    synchronized void debit(Account from, long amount, Account to) throws BankError {
        if (from.balance - Long.parseLong(from.hold) < amount) {
            throw new BankError("Saldo tidak cukup", "Saldo rekening " + from.number + " tidak mencukupi");
        }
        from.balance -= amount;
        if (to != null) {
            to.balance += amount;
        }
    }

    synchronized Entry book(String reference, Customer customer, String keyword, String account, long amount,
                            String receipt, Map<String, String> details) {
        return book(reference, customer, keyword, account, null, amount, 0, receipt, details);
    }

    /** Books a transaction whose amount went to an account of this bank (credit, or null) and that took a fee. */
    synchronized Entry book(String reference, Customer customer, String keyword, String account, String credit,
                            long amount, long fee, String receipt, Map<String, String> details) {
        Entry e = new Entry(reference, customer, keyword, account, credit, amount, fee, receipt, details);
        journal.add(e);
        return e;
    }

    static String money(long amount) {
        return String.format("%,d", amount).replace(',', '.');
    }
}
