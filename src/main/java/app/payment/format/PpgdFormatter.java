/*
 * Produces the three-field plugin, keyword and action line, joined with ":!:", from a string map.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class PpgdFormatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // No field is parsed or validated. An absent key simply appears as "null" in its slot,
            // and extra keys are ignored.
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).toString();
        } catch (Exception e) {
            DebugLog.error("PPGD1 getString() :" + e.toString());
            return null;
        }
    }

}
