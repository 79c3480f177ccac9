/*
 * Serializes a request map into five ':!:'-joined fields: plugin, keyword, action, reference and
 * the account read under the key "accnum". For example, "p", "k", "a", "r" and "1" give
 * "p:!:k:!:a:!:r:!:1".
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Rtb2Formatter implements RequestSerializer {
    @Override
    public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap hashMap = (HashMap) object;
            String plugin = (String) hashMap.get("plugin");
            String keyword = (String) hashMap.get("keyword");
            String action = (String) hashMap.get("action");
            String reference = (String) hashMap.get("reference");
            String accountNumFrom = (String) hashMap.get("accnum");
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").append(reference).append(":!:").append(accountNumFrom);
            return stringBuilder.toString();
        }catch (Exception e){
            // Failures are logged with the RTB2 tag, and null is returned.
            DebugLog.error("RTB2 getString() :" + e.toString());
            return null;
        }
    }
}
