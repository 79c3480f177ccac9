/*
 * Builds a six-value ":!:"-separated string from a HashMap request: plugin, keyword and action,
 * then the old PIN, new PIN and confirmation PIN values. Position is the only thing that
 * identifies each value in the result, so reordering the appends changes its meaning.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class ChangePinSerializer implements RequestSerializer {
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
                    .append((String)((HashMap) data).get("old pin"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("new pin"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("confirm new pin"))
            ;
        } catch (Exception e) {
            // Any exception, such as data being null, not a HashMap, or holding a non-String
            // value, is logged and yields null instead of a partly built string.
            DebugLog.error("CPN1 getString() :" + e.toString());
            return null;
        }

        String message = "";
        message = sb.toString();
        return message;
    }
}
