/*
 * Converts a HashMap of payment entries into one request string of fourteen values joined by :!:,
 * starting with plugin, keyword and action and ending with pin and token, for RequestSerializer; a
 * failure while reading any entry is logged and null is returned.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class GsmPaymentSerializer implements RequestSerializer {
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
            String provider = (String) data.get("provider_name");
            String providerCode = (String) data.get("provider_code");
            String billCustNo = (String) data.get("cust_no");
            String currency = (String) data.get("currency");
            String amount = (String) data.get("amount");
            // The save_to_list text is parsed to an int, so "01" is emitted as 1; a missing or
            // non-numeric value throws NumberFormatException.
            int simpanGSM = Integer.parseInt((String) data.get("save_to_list"));
            String name = (String) data.get("nickname");
            String pin = (String) data.get("pin");
            String token = (String) data.get("token");
            // currency and amount go out as two separate fields between cust_no and save_to_list;
            // any absent key appears as the text null.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).
                    append(":!:").append(reference).append(":!:").append(accFrom).append(":!:").
                    append(provider).append(":!:").append(providerCode).append(":!:").append(billCustNo).
                    append(":!:").append(currency).append(":!:").append(amount).append(":!:").append(simpanGSM).
                    append(":!:").append(name).append(":!:").append(pin).append(":!:").append(token);
        } catch (Exception e) {
            // Catches ClassCastException from a non-String value or non-HashMap argument,
            // NullPointerException from a null argument, and the parse failure above.
            DebugLog.error("GSM3 getString() :" + e.toString());
            return null;
        }
        return stringBuilder.toString();
    }
}
