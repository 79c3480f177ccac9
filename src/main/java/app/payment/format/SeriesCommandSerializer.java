/*
 * Builds a three-part request string from a HashMap argument for RequestSerializer, logging any
 * exception and returning null in that case.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class SeriesCommandSerializer implements RequestSerializer {
    @Override public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap data = (HashMap) object;
            String plugin = (String) data.get("plugin");
            String keyword = (String) data.get("keyword");
            String action = (String) data.get("action");

            // Example: plugin p, keyword k, action a gives p:!:k:!:a; an absent key contributes
            // the text null.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action);
        } catch (Exception e) {
            DebugLog.error("PSERBU1 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();
    }

}
