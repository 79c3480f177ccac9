package bankhost;

import java.util.Arrays;

/**
 * One request line. Transaction requests are {@code plugin:!:keyword:!:action:!:fields...} with the
 * step number as action; the session commands (NPROVIS1, NVRT, VPN, LGPROVIS, LGIA) start with
 * their keyword and carry no step.
 */
public class Request {
    static final String[] SESSION = {"NPROVIS1", "NVRT", "VPN", "LGPROVIS", "LGIA"};

    final String keyword;
    final int step;
    final String[] fields;

    Request(String line) {
        String[] parts = line.split(":!:", -1);
        if (Arrays.asList(SESSION).contains(parts[0])) {
            keyword = parts[0];
            step = 1;
            fields = Arrays.copyOfRange(parts, 1, parts.length);
        } else if (parts.length >= 3) {
            keyword = parts[1];
            step = Integer.parseInt(parts[2]);
            fields = Arrays.copyOfRange(parts, 3, parts.length);
        } else {
            keyword = parts[0];
            step = 0;
            fields = new String[0];
        }
    }

    /** Field i after the action (after the keyword for session commands). */
    String field(int i) throws BankError {
        if (i >= fields.length) {
            throw new BankError("Permintaan tidak lengkap", keyword + " " + step + " kurang data");
        }
        return fields[i];
    }

    long amount(int i) throws BankError {
        try {
            long value = Long.parseLong(field(i).replace(".", "").trim());
            if (value <= 0) {
                throw new NumberFormatException();
            }
            return value;
        } catch (NumberFormatException e) {
            throw new BankError("Nominal tidak valid", "Nominal \"" + field(i) + "\" tidak valid");
        }
    }
}
