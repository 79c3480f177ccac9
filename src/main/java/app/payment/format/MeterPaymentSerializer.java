/*
 * Converts a HashMap of meter payment entries into one request string of fifteen values joined by
 * :!:, for RequestSerializer; if any read or cast throws, the exception is logged and null is
 * returned.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class MeterPaymentSerializer implements RequestSerializer {
    @Override
    public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap data = (HashMap) object;
            String plugin = (String) data.get("plugin");
            String keyword = (String) data.get("keyword");
            String action = (String) data.get("action");
            String reference = (String) data.get("reference");
            String accFrom = (String) data.get("from_acc");
            String noMeter = (String) data.get("no_meter");
            String currency = (String) data.get("currency");
            String amount = (String) data.get("amount");
            String payeeCode = (String) data.get("payee_code");
            String payeeName = (String) data.get("payee_name");
            // save_to_list stays a String here with no integer parsing, so its text, for example
            // "01", is emitted unchanged.
            String simpanTagihan = (String) data.get("save_to_list");
            String namaTagihan = (String) data.get("nickname");
            String pilihanPembayaran = (String) data.get("buying_option");
            String pin = (String) data.get("pin");
            String token = (String) data.get("token");
            // Order after action: reference, from_acc, no_meter, currency, amount, payee_code,
            // payee_name, save_to_list, nickname, buying_option, pin, token; an absent key shows
            // as the text null.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).
                    append(":!:").append(reference).append(":!:").append(accFrom).append(":!:").
                    append(noMeter).append(":!:").append(currency).append(":!:").append(amount)
                    .append(":!:").append(payeeCode).append(":!:").append(payeeName).
                    append(":!:").append(simpanTagihan).append(":!:").append(namaTagihan).
                    append(":!:").append(pilihanPembayaran).append(":!:").append(pin).append(":!:").append(token);
        } catch (Exception e) {
            // Covers a null or non-HashMap argument and any value that is not a String.
            DebugLog.error("PRE3 getString() :" + e.toString());
            return null;
        }
        return stringBuilder.toString();
    }

}
