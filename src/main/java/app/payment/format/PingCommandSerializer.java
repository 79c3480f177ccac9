/*
 * Joins the plugin, keyword and action entries of a HashMap argument into one :!:-separated string
 * for RequestSerializer, or returns null after logging a failure.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class PingCommandSerializer implements RequestSerializer {
    @Override public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap map = (HashMap) object;
            String plugin = (String) map.get("plugin");
            String keyword = (String) map.get("keyword");
            String action = (String) map.get("action");

            // For values p, k and a this yields p:!:k:!:a; a key that is absent is appended as the
            // text null.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action);
        } catch (Exception e) {
            DebugLog.error("MFIN1 getString() :" + e.toString());
            return null;
        }
        return stringBuilder.toString();
    }
}
