package bankhost;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activation, login, PIN and token: the keywords of the app's session.
 * <p>
 * Activation: the app texts "BTN PROVISI serial encoded" to the bank, where "encoded" is its
 * session token and the hex SHA-256 of serial+token, encrypted under the serial. It then connects
 * and sends NPROVIS1 with the encoded part; the bank finds the message (so the phone number that
 * sent it names the customer), answers NPROVIS2 with the device id encrypted under the encoded
 * part, and answers the PROFILE command with the profile the app stores: serial, msisdn, host,
 * port, versions, the device's key, imsi, imei, current and old token, device type, then the idle
 * timeout. Host and port are the data file's settings; the serial and token are the SMS's, and
 * the device type ("3" from Android 10, "6" before) is read from the device NPROVIS1 names
 * ("maker model Android release"); imsi, imei and an old token, which the app never sends, are "-".
 * VPN checks the customer's PIN and LGPROVIS completes the activation.
 * <p>
 * Login: NVRT names the device by its serial and proves it with the stored token (encrypted under
 * the device's key); the PIN (VPN) then LGIA, or PINAUTH after an activation on this phone, return
 * the customer's profile name.
 */
class SessionFlows {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BankHost host) {
        Bank bank = host.bank;
        host.on("NPROVIS1", (s, r) -> {
            String[] sms = bank.provisioning.remove(r.field(0));
            if (sms == null) {
                throw new BankError("Aktivasi gagal", "SMS aktivasi tidak diterima");
            }
            Bank.Customer customer = bank.customers.get(sms[0]);
            String serial = sms[1];
            s.device = new Bank.Device(serial, customer, randomKey(), sms[2], deviceType(r.field(1)));
            bank.devices.put(serial, s.device);
            return BankHost.reply("NPROVIS2", HostCipher.encrypt(r.field(0), randomKey()));
        });
        host.on("PROFILE", (s, r) -> {
            Bank.Device d = device(s);
            String profile = String.join(":@:", d.serial, d.customer.msisdn, bank.setting("host"),
                    bank.setting("port"), "1", "1", d.key, "-", "-", d.token, "-", d.type);
            return BankHost.reply("PROFILE_OK", profile, bank.setting("idle_timeout_ms"));
        });
        host.on("VPN", (s, r) -> {
            Bank.Device d = known(s, bank, r.field(0), r.field(1));
            if (!HostCipher.pinHash(r.field(2)).equals(d.customer.pinHash)) {
                throw new BankError("PIN salah", "PIN yang Anda masukkan salah");
            }
            return "VPN_OK";
        });
        host.on("LGPROVIS", (s, r) -> {
            known(s, bank, r.field(0), r.field(1)).activated = true;
            return "LGPROVIS_OK";
        });
        host.on("NVRT", (s, r) -> {
            Bank.Device d = bank.devices.get(r.field(0));
            if (d == null || !d.activated || !d.token.equals(HostCipher.decrypt(d.key, r.field(1)))) {
                throw new BankError("Login gagal", "Perangkat belum diaktivasi");
            }
            s.device = d;
            return BankHost.reply("NVRT_OK", "1", "3", r.field(1));
        });
        Flow profile = (s, r) -> BankHost.reply("PROFILE", device(s).customer.name);
        host.on("LGIA", profile);
        host.on("PINAUTH", profile);
        host.on("FCM", (s, r) -> {
            s.customer().fcmToken = r.field(0);
            return BankHost.ok("FCM", "OK");
        });
        host.on("MTK", (s, r) -> {
            Bank.Customer c = s.customer();
            c.lastToken = String.format("%03d", RANDOM.nextInt(1000));
            c.tokensSent++;
            return BankHost.ok("MTK", "mToken dikirim ke " + c.msisdn);
        });
        host.on("CPN", (s, r) -> {
            Bank.Customer c = s.customer();
            if (!r.field(0).equals(c.pinHash)) {
                throw new BankError("PIN salah", "PIN lama salah");
            }
            if (!r.field(1).equals(r.field(2))) {
                throw new BankError("PIN tidak sama", "Konfirmasi PIN baru tidak sama");
            }
            c.pinHash = r.field(1);
            return BankHost.ok("CPN", "PIN berhasil diubah");
        });
    }

    /** The SMS gateway's side of activation: keeps a valid provisioning message by its sender. */
    static void provisioningSms(Bank bank, String from, String text) {
        String[] words = text.trim().split("\\s+");
        if (words.length != 4 || !words[0].equals("BTN") || !words[1].equals("PROVISI")
                || !bank.customers.containsKey(from)) {
            return;
        }
        String serial = words[2];
        String content = HostCipher.decrypt(serial, words[3]);
        if (content == null || content.length() <= 64) {
            return;
        }
        String token = content.substring(0, content.length() - 64);
        if (content.substring(token.length()).equals(HostCipher.hex(HostCipher.sha256(serial + token)))) {
            bank.provisioning.put(words[3], new String[]{from, serial, token});
        }
    }

    private static Bank.Device device(Session s) throws BankError {
        if (s.device == null) {
            throw new BankError("Sesi berakhir", "Perangkat tidak dikenal");
        }
        return s.device;
    }

    /** The device this connection identified, named by its serial and encrypted msisdn. */
    private static Bank.Device known(Session s, Bank bank, String serial, String msisdn) throws BankError {
        Bank.Device d = device(s);
        if (!d.serial.equals(serial) || !d.customer.msisdn.equals(HostCipher.decrypt(d.key, msisdn))) {
            throw new BankError("Perangkat tidak dikenal", "Data perangkat tidak sesuai");
        }
        return d;
    }

    /** The device type the app keeps: "3" from Android 10 (Q), "6" before, by the release the device names. */
    private static String deviceType(String device) {
        Matcher release = Pattern.compile("Android (\\d+)").matcher(device);
        return release.find() && Integer.parseInt(release.group(1)) >= 10 ? "3" : "6";
    }

    private static String randomKey() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return HostCipher.hex(bytes);
    }
}
