/*
 * Serializes a request map into ten ':!:'-separated fields, using the same keys and order as
 * Pkb2Formatter: plugin, keyword, action, reference, "acc num from", "service name", "service
 * code", "customer num", "save to list" and "nick name". Any exception is logged with the PTV2
 * tag, and the method returns null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Ptv2Formatter implements RequestSerializer {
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
            String serviceName = (String) hashMap.get("service name");
            String serviceCode = (String) hashMap.get("service code");
            String customerNumber = (String) hashMap.get("customer num");
            // save to list is passed through as a String, and no conversion is attempted.
            String saveToList = (String) hashMap.get("save to list");
            String nickname = (String) hashMap.get("nick name");
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").append(reference).append(":!:").append(accountNumFrom);
            // This continues the same builder with the five fields after accountNumFrom.
            stringBuilder.append(":!:").append(serviceName).append(":!:").append(serviceCode).append(":!:").append(customerNumber).append(":!:").append(saveToList).append(":!:").append(nickname);
            return stringBuilder.toString();
        }catch (Exception e){
            DebugLog.error("PTV2 getString() :" + e.toString());
            return null;
        }
    }
}
