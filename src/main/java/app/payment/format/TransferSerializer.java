/*
 * Converts a HashMap of transfer entries into one request string of ten values joined by :!:, from
 * plugin through nickname, for RequestSerializer; any exception while reading is logged and null
 * is returned.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class TransferSerializer implements RequestSerializer {
    @Override
    public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap data = (HashMap) object;
            String plugin = (String) data.get("plugin");
            String keyword = (String) data.get("keyword");
            String action = (String) data.get("action");
            String reference = (String) data.get("reference");
            String fromAcc = (String) data.get("from_acc");
            String toAcc = (String) data.get("to_acc");
            String currency = (String) data.get("currency");
            String amount = (String) data.get("amount");
            // save_to_list must be an integer string: "01" is written as 1, and null or "yes"
            // throws NumberFormatException, which ends in the catch.
            int saveToList = Integer.parseInt((String) data.get("save_to_list"));
            String nickname = (String) data.get("nickname");

            // Order after action: reference, from_acc, to_acc, currency, amount, save_to_list,
            // nickname; there is no pin or token field.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).
                    append(":!:").append(reference).append(":!:").append(fromAcc).append(":!:").
                    append(toAcc).append(":!:").append(currency).append(":!:").append(amount).
                    append(":!:").append(saveToList).append(":!:").append(nickname);
        } catch (Exception e) {
            DebugLog.error("TWB2 getString() :" + e.toString());
            return null;
        }
        return stringBuilder.toString();
    }
}
