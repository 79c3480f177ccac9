/*
 * Serializes a request map into eight ':!:'-joined fields: plugin, keyword, action, reference,
 * then the values under "acc num from", "virtual account num", "save to list" and "nick name". The
 * keys contain spaces and must match exactly, since an unmatched key is written as "null".
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Etoped2Formatter implements RequestSerializer {
    @Override
    public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap hashMap = (HashMap) object;
            String plugin = (String) hashMap.get("plugin");
            String keyword = (String) hashMap.get("keyword");
            String action = (String) hashMap.get("action");
            String reference = (String) hashMap.get("reference");
            String accountNumFrom = (String) hashMap.get("acc num from");
            String virtualAccountNumber = (String) hashMap.get("virtual account num");
            // The save-to-list value stays a String and is appended as given, with no numeric
            // check.
            String saveToList = (String) hashMap.get("save to list");
            String nickname = (String) hashMap.get("nick name");
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").append(reference).append(":!:").append(accountNumFrom);
            // This second append continues the same builder, so the last four fields follow
            // accountNumFrom after one more ':!:'.
            stringBuilder.append(":!:").append(virtualAccountNumber).append(":!:").append(saveToList).append(":!:").append(nickname);
            return stringBuilder.toString();
        }catch (Exception e){
            DebugLog.error("ETOPED2 getString() :" + e.toString());
            return null;
        }
    }
}
