/*
 * Joins the plugin, keyword and action entries of a HashMap argument with :!: for
 * RequestSerializer, returning null after logging if reading fails.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class MinimalCommandSerializer implements RequestSerializer {
    @Override public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap data = (HashMap) object;
            String plugin = (String) data.get("plugin");
            String keyword = (String) data.get("keyword");
            String action = (String) data.get("action");

            // Example: a, b, c gives a:!:b:!:c; a missing entry is appended as the text null.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action);
        } catch (Exception e) {
            DebugLog.error("TWB1 getString() :" + e.toString());
            return null;
        }
        return stringBuilder.toString();
    }

}
