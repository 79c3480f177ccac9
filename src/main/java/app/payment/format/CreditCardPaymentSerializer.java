/*
 * Converts a HashMap into one request string of eleven values joined by :!:, for
 * RequestSerializer; any exception while reading the map is logged and the method returns null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class CreditCardPaymentSerializer implements RequestSerializer {
    @Override
    public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap data = (HashMap) object;
            String plugin = (String) data.get("plugin");
            String keyword = (String) data.get("keyword");
            String action = (String) data.get("action");
            String reference = (String) data.get("reference");
            // These keys are spelled with spaces, such as "acc num from" and "bank code"; a map
            // filled with underscore keys yields null for each, appended as the text null.
            String accFrom = (String) data.get("acc num from");
            String providerName = (String) data.get("bank name");
            String providerCode = (String) data.get("bank code");
            String creditCardNumber = (String) data.get("kartu kredit num");
            String nominal = (String) data.get("nominal");
            // save to list is passed through as a string with no integer parsing, so "01" stays
            // "01" and a non-numeric value does not cause a failure.
            String saveToList = (String) data.get("save to list");
            String nickname = (String) data.get("nick name");
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).
                    append(":!:").append(reference).append(":!:").append(accFrom).
                    append(":!:").append(providerName).append(":!:").append(providerCode).
                    append(":!:").append(creditCardNumber).append(":!:").append(nominal).
                    append(":!:").append(saveToList).append(":!:").append(nickname);
        } catch (Exception e) {
            DebugLog.error("PKK2 getString() :" + e.toString());
            return null;
        }
        return stringBuilder.toString();
    }
}
