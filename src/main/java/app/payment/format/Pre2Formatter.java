/*
 * Serializes a request map into eight ':!:'-joined fields: plugin, keyword, action, reference,
 * then the values under "acc num from", "payee code", "payee name" and "no meter". The keys
 * contain spaces and must match exactly, and an unmatched key is written as "null".
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Pre2Formatter implements RequestSerializer {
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
            String payeeCode = (String) hashMap.get("payee code");
            String payeeName = (String) hashMap.get("payee name");
            String noMeter = (String) hashMap.get("no meter");
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").append(reference).append(":!:").append(accountNumFrom);
            // The second append continues after accountNumFrom, so the payee and meter fields take
            // positions six to eight.
            stringBuilder.append(":!:").append(payeeCode).append(":!:").append(payeeName).append(":!:").append(noMeter);
            return stringBuilder.toString();
        }catch (Exception e){
            // Cast failures are logged under the PRE2 tag, and the method returns null.
            DebugLog.error("PRE2 getString() :" + e.toString());
            return null;
        }
    }
}
