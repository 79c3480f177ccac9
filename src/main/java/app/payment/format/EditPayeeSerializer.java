/*
 * Serializes an edit-payee HashMap request into ten ":!:"-separated values, in this order: plugin,
 * keyword, action, reference, index, nick name, service name, service code, customer num and edit
 * mode.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class EditPayeeSerializer implements RequestSerializer {
    @Override
    public String serialize(Object data) {
        StringBuilder sb = new StringBuilder();

        try {
            // Several keys contain spaces, such as "nick name" and "customer num", and the map
            // must use exactly these spellings. An absent key puts the text null in its slot
            // rather than failing. With ten values the result holds nine separators.
            sb.append((String)((HashMap) data).get("plugin"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("keyword"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("action"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("reference"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("index"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("nick name"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("service name"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("service code"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("customer num"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("edit mode"))
            ;
        } catch (Exception e) {
            // Null data, non-HashMap data or a non-String value is logged here, and the method
            // returns null.
            DebugLog.error("EPL2 getString() :" + e.toString());
            return null;
        }

        String message = "";
        message = sb.toString();
        return message;
    }
}
