/*
 * Serializes a HashMap request into eight ":!:"-separated values: plugin, keyword, action,
 * reference, from_acc, service_name, service_code and customer_num. These keys use underscores, so
 * the map must match those spellings exactly; an absent key becomes the text null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class TaxPaymentSerializer implements RequestSerializer {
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
                    .append((String)((HashMap) data).get("from_acc"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("service_name"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("service_code"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("customer_num"));
        } catch (Exception e) {
            // Failure, including null or non-HashMap data, is logged and the method returns null.
            DebugLog.error("PPJ2 getString() :" + e.toString());
            return null;
        }

        String message = "";
        message = sb.toString();
        return message;
    }
}
