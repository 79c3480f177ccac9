/*
 * Serializes a HashMap request as its plugin, keyword and action values joined by ":!:". For
 * example, "p", "k" and "a" give "p:!:k:!:a". If data is null, is not a HashMap, or holds a
 * non-String value, the exception is logged and null is returned.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class BillInquirySerializer implements RequestSerializer {
    @Override
    public String serialize(Object data) {
        StringBuilder sb = new StringBuilder();

        try {
            sb.append((String)((HashMap) data).get("plugin"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("keyword"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("action"));
        } catch (Exception e) {
            DebugLog.error("BI2 getString() :" + e.toString());
            return null;
        }

        String message = "";
        message = sb.toString();
        return message;
    }
}
