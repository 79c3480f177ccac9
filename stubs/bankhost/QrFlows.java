package bankhost;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * QR payment (QRIS, QRP), paid to the merchants of qr.txt: {@code merchant|id|account}, the
 * merchant's account being one of the bank's accounts.
 * <p>
 * QRIS: step 1 gets the scanned text, an EMVCo merchant-presented code (fields of a two-digit id,
 * a two-digit length and the value; the merchant account templates 26 to 51 with the acquirer in
 * 00 and the merchant id in 02; 53 currency, 54 amount, 55 tip indicator with 56 fixed fee or 57
 * percentage, 59 name, 60 city, 62 additional data with 07 terminal label; 63 the CRC-16 of all
 * before its value). It answers what the payment screen shows and keeps the code under a new
 * reference, which step 2 pays with the PIN and mobile token. QRP: step 1 gives the accounts and
 * the terminal id (setting qrp_terminal) that the bank's QR Pay codes are encrypted under; the app
 * decrypts the code and step 2 pays the merchant named by its QR id before the code expires (its
 * transaction time plus expiry, in epoch milliseconds).
 */
class QrFlows {
    /** A scanned QRIS code: its fields and the merchant template that names a merchant of the bank. */
    private static class Qris {
        Map<String, String> fields;
        Map<String, String> template;
        String[] merchant;
        String amount;
    }

    static void register(BankHost host) {
        Bank bank = host.bank;
        Map<String, String[]> merchants = new HashMap<>();
        for (String[] r : bank.records("merchant")) {
            merchants.put(r[1], r);
        }
        host.on("QRIS", (s, r) -> {
            Bank.Customer c = s.customer();
            if (r.step == 1) {
                Qris q = qris(r.field(0), merchants);
                String reference = bank.newReference();
                s.pending.put(reference, q);
                String tip = q.fields.get("55");
                String tips = tip == null ? "0" : tip.equals("01") ? "" : tip.equals("02") ? q.fields.get("56")
                        : q.fields.get("57") + "%";
                String description = "Merchant: " + q.fields.get("59") + ":@:Kota: " + q.fields.get("60")
                        + ":@:ID Merchant: " + q.merchant[1]
                        + (q.amount.isEmpty() ? "" : ":@:Nominal: " + Bank.money(amount(q.amount)));
                return BankHost.ok("QRIS", description, reference, accounts(bank, c), q.merchant[1],
                        q.fields.getOrDefault("62.07", ""), q.fields.get("53"), q.amount,
                        q.fields.getOrDefault("01", ""), q.template.get("00"), tips);
            }
            Qris q = s.pending(r.field(0));
            Bank.Account from = bank.ownAccount(c, r.field(1));
            long amount = q.amount.isEmpty() ? r.amount(5) : amount(q.amount);
            String tipMode = q.fields.getOrDefault("55", "");
            long tip = tipMode.equals("01") && !r.field(8).matches("0*") ? r.amount(8)
                    : tipMode.equals("02") ? amount(q.fields.get("56"))
                    : tipMode.equals("03") ? Math.round(amount * Double.parseDouble(q.fields.get("57")) / 100) : 0;
            bank.checkPin(c, r.field(9), r.field(10));
            bank.debit(from, amount + tip, bank.account(q.merchant[2]));
            s.pending.remove(r.field(0));
            String receipt = "Pembayaran QRIS berhasil:@:Merchant: " + q.fields.get("59") + ":@:Kota: "
                    + q.fields.get("60") + ":@:ID Merchant: " + q.merchant[1] + ":@:Dari rekening: " + from.number
                    + ":@:Nominal: " + from.currency + " " + Bank.money(amount) + ":@:Tip: " + from.currency + " "
                    + Bank.money(tip) + ":@:Total: " + from.currency + " " + Bank.money(amount + tip)
                    + ":@:Referensi: " + r.field(0);
            bank.book(r.field(0), c, "QRIS", from.number, amount + tip, receipt, Map.of("merchant", q.merchant[1]));
            return BankHost.ok("QRIS", receipt);
        });
        host.on("QRP", (s, r) -> {
            Bank.Customer c = s.customer();
            if (r.step == 1) {
                String reference = bank.newReference();
                s.pending.put(reference, "QRP");
                return BankHost.ok("QRP", reference, accounts(bank, c), bank.setting("qrp_terminal"));
            }
            s.pending(r.field(0));
            Bank.Account from = bank.ownAccount(c, r.field(1));
            String[] merchant = merchants.get(r.field(2));
            if (merchant == null) {
                throw new BankError("Merchant tidak ditemukan", "Merchant " + r.field(2) + " tidak terdaftar");
            }
            if (Long.parseLong(r.field(9)) < System.currentTimeMillis()) {
                throw new BankError("Kode QR kedaluwarsa", "Kode QR sudah tidak berlaku");
            }
            long amount = r.amount(8);
            bank.checkPin(c, r.field(10), r.field(11));
            bank.debit(from, amount, bank.account(merchant[2]));
            s.pending.remove(r.field(0));
            String receipt = "Pembayaran QR berhasil:@:Merchant: " + r.field(4) + ":@:ID Merchant: " + merchant[1]
                    + ":@:Keterangan: " + r.field(5) + ":@:Ref. merchant: " + r.field(3) + ":@:Dari rekening: "
                    + from.number + ":@:Jumlah: " + from.currency + " " + Bank.money(amount)
                    + ":@:Referensi: " + r.field(0);
            bank.book(r.field(0), c, "QRP", from.number, amount, receipt, Map.of("merchant", merchant[1]));
            return BankHost.ok("QRP", receipt);
        });
    }

    /** The customer's source accounts as the QR screens list them: product, number, currency. */
    private static String accounts(Bank bank, Bank.Customer c) {
        List<String[]> items = new ArrayList<>();
        for (Bank.Account a : bank.accountsOf(c, "1")) {
            items.add(new String[]{a.product, a.number, a.currency});
        }
        return BankHost.items(items);
    }

    /** Reads a QRIS code: its fields (those of 62 as "62.id"), checked against its CRC. */
    private static Qris qris(String text, Map<String, String[]> merchants) throws BankError {
        BankError notQris = new BankError("Kode QR tidak valid", "Kode QR bukan kode QRIS");
        int end = text.length() - 4;
        if (!text.startsWith("000201") || end < 4 || !text.startsWith("6304", end - 4)
                || !String.format("%04X", crc16(text.substring(0, end))).equals(text.substring(end))) {
            throw notQris;
        }
        Qris q = new Qris();
        q.fields = tlv(text.substring(0, end - 4), notQris);
        for (Map.Entry<String, String> e : tlv(q.fields.getOrDefault("62", ""), notQris).entrySet()) {
            q.fields.put("62." + e.getKey(), e.getValue());
        }
        if (q.fields.get("59") == null || q.fields.get("60") == null || q.fields.get("53") == null) {
            throw notQris;
        }
        String id = null;
        for (int tag = 26; tag <= 51 && q.merchant == null; tag++) {
            String value = q.fields.get(String.valueOf(tag));
            if (value != null) {
                q.template = tlv(value, notQris);
                id = id == null ? q.template.get("02") : id;
                q.merchant = merchants.get(q.template.get("02"));
            }
        }
        if (id == null) {
            throw notQris;
        }
        if (q.merchant == null) {
            throw new BankError("Merchant tidak ditemukan", "Merchant " + id + " tidak terdaftar");
        }
        q.amount = q.fields.getOrDefault("54", "");
        return q;
    }

    private static Map<String, String> tlv(String text, BankError malformed) throws BankError {
        Map<String, String> fields = new LinkedHashMap<>();
        try {
            for (int i = 0; i < text.length(); ) {
                int length = Integer.parseInt(text.substring(i + 2, i + 4));
                fields.put(text.substring(i, i + 2), text.substring(i + 4, i + 4 + length));
                i += 4 + length;
            }
        } catch (RuntimeException e) {
            throw malformed;
        }
        return fields;
    }

    /** CRC-16/CCITT-FALSE, as EMVCo codes carry it. */
    private static int crc16(String text) {
        int crc = 0xFFFF;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /** A QR amount: whole units, with or without decimals. */
    private static long amount(String value) {
        return (long) Double.parseDouble(value);
    }
}
