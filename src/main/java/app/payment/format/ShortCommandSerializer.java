/*
 * Turns a HashMap argument into a single request string for RequestSerializer, returning null
 * after logging when reading the map fails.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

/**
 * Handle serialization in below format:
 *   <plugin>:!:<keyword>:!:<action>
 */

public class ShortCommandSerializer implements RequestSerializer {
    @Override public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap data = (HashMap) object;
            String plugin = (String) data.get("plugin");
            String keyword = (String) data.get("keyword");
            String action = (String) data.get("action");

            // For plugin a, keyword b and action c the result is a:!:b:!:c; an absent entry
            // becomes the text null.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action);
        } catch (Exception e) {
            // Reached for a null or non-HashMap argument or a value that is not a String.
            DebugLog.error("FAST1 getString() :" + e.toString());
            return null;
        }
        return stringBuilder.toString();
    }

}
