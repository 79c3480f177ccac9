/*
 * Serializes a HashMap request into eight ":!:"-separated values: plugin, keyword, action,
 * reference, from_acc, proxy_name, proxy_code and proxy_id. Each value must be a String; a missing
 * key is written as the text null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class RemittanceSerializer implements RequestSerializer {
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
                    .append((String)((HashMap) data).get("proxy_name"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("proxy_code"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("proxy_id"));
        } catch (Exception e) {
            // Any exception, including null or non-HashMap data, is logged and null is returned,
            // so no half-built string leaves the method.
            DebugLog.error("RBF2 getString() :" + e.toString());
            return null;
        }

        String message = "";
        message = sb.toString();
        return message;
    }
}
