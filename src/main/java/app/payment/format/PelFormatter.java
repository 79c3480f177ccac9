/*
 * Serializes only plugin, keyword and action, in that order, into one ":!:"-joined string.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class PelFormatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // Other keys in the map are ignored. For plugin x, keyword y and action z the result
            // is "x:!:y:!:z".
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).toString();
        } catch (Exception e) {
            DebugLog.error("PEL1 getString() :" + e.toString());
            return null;
        }
    }

}
