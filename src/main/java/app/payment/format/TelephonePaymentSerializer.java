/*
 * Serializes a HashMap request into ten ":!:"-separated values: plugin, keyword, action,
 * reference, acc num from, service name, service code, customer num, save to list and nick name.
 * Most of these keys contain spaces, so a map filled with underscored keys would put the text null
 * in those slots.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class TelephonePaymentSerializer implements RequestSerializer {
    @Override
    public String serialize(Object data) {
        StringBuilder sb = new StringBuilder();

        try {
            sb.append((String)((HashMap) data).get("plugin"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("keyword"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("action"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("reference"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("acc num from"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("service name"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("service code"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("customer num"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("save to list"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("nick name"));
        } catch (Exception e) {
            // Any exception, such as data being null or not a HashMap, is logged and the method
            // returns null.
            DebugLog.error("PTE2 getString() :" + e.toString());
            return null;
        }

        String message = "";
        message = sb.toString();
        return message;
    }
}
