/*
 * Builds the three-field line plugin:!:keyword:!:action from a HashMap request. A missing key
 * shows up as the literal text "null" in its slot.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Ebklpk2Formatter implements RequestSerializer {
    @Override
    public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap hashMap = (HashMap) object;
            String plugin = (String) hashMap.get("plugin");
            String keyword = (String) hashMap.get("keyword");
            String action = (String) hashMap.get("action");
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action);
            return stringBuilder.toString();
        }catch (Exception e){
            // Any exception is logged with the EBKLPK2 tag and its toString(), and the caller
            // receives null rather than a thrown exception.
            DebugLog.error("EBKLPK2 getString() :" + e.toString());
            return null;
        }
    }
}
