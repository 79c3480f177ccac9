/*
 * Serializes a HashMap request into ten ":!:"-separated values: plugin, keyword, action,
 * reference, accnumfrom, servicename, servicecode, customernum, savetolist and nickname, in that
 * order.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class GasBillSerializer implements RequestSerializer {
    @Override
    public String serialize(Object data) {
        StringBuilder sb = new StringBuilder();

        try {
            // These keys have no separators inside them (accnumfrom, servicename, savetolist), so
            // the map must be filled with exactly these spellings. Unlike in the fund-transfer
            // serializer, savetolist is copied as text and is not parsed.
            sb.append((String)((HashMap) data).get("plugin"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("keyword"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("action"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("reference"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("accnumfrom"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("servicename"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("servicecode"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("customernum"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("savetolist"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("nickname"));
        } catch (Exception e) {
            // Any cast failure or null data is logged, and null is returned in place of the
            // string.
            DebugLog.error("PGAS2 getString() :" + e.toString());
            return null;
        }

        String message = "";
        message = sb.toString();
        return message;
    }
}
