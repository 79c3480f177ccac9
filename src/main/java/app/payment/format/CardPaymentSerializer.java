/*
 * Converts a HashMap of payment entries into one request string of eleven values joined by :!:,
 * for RequestSerializer; if reading or converting any entry throws, the exception is logged and
 * null is returned instead of a partial string.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class CardPaymentSerializer implements RequestSerializer {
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
            String monasNum = (String) data.get("cust_no");
            String currency = (String) data.get("amount");
            // save_to_list must hold an integer string: "01" is emitted as 1, while null or "yes"
            // throws NumberFormatException and ends in the catch below.
            int saveToList = Integer.parseInt((String) data.get("save_to_list"));
            String nickname = (String) data.get("nickname");
            String pin = (String) data.get("pin");
            String token = (String) data.get("token");
            // Output order is fixed by this chain; the value stored under the amount key is the
            // seventh field, right after cust_no, and a missing key shows as the text null.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).
                    append(":!:").append(reference).append(":!:").append(accFrom).append(":!:").
                    append(monasNum).append(":!:").append(currency).append(":!:").append(saveToList)
                    .append(":!:").append(nickname).append(":!:").append(pin).append(":!:").append(token);
        } catch (Exception e) {
            DebugLog.error("EBKLPK2 getString() :" + e.toString());
            return null;
        }
        return stringBuilder.toString();
    }

}
