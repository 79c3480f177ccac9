/*
 * Serializes a request map into twelve ':!:'-separated fields: plugin, keyword, action, reference,
 * from_acc, provider_name, provider_code, cust_no, save_to_list, nickname, pin and token.
 * save_to_list is parsed to an int before it is appended. Any exception is logged with the PDAM3
 * tag, and the method returns null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Pdam3Formatter implements RequestSerializer {
    @Override
    public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap hashMap = (HashMap) object;
            String plugin = (String) hashMap.get("plugin");
            String keyword = (String) hashMap.get("keyword");
            String action = (String) hashMap.get("action");
            String reference = (String) hashMap.get("reference");
            String accountNumFrom = (String) hashMap.get("from_acc");
            String providerName = (String) hashMap.get("provider_name");
            String providerCode = (String) hashMap.get("provider_code");
            String customerNumber = (String) hashMap.get("cust_no");
            // Integer.parseInt requires a decimal integer string. "01" appends as 1, while null or
            // non-numeric text throws NumberFormatException, and the catch then returns null.
            int saveToList = Integer.parseInt((String) hashMap.get("save_to_list"));
            String nickname = (String) hashMap.get("nickname");
            String pin = (String) hashMap.get("pin");
            String mToken = (String) hashMap.get("token");
            // head is the same StringBuilder as stringBuilder, because append returns its
            // receiver.
            StringBuilder head = stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").append(reference).append(":!:").append(accountNumFrom).append(":!:").append(providerName).append(":!:").append(providerCode);
            // Continuing from providerCode, this adds the last five fields, with saveToList
            // written as its int value.
            StringBuilder message = head.append(":!:").append(customerNumber).append(":!:").append(saveToList).append(":!:").append(nickname).append(":!:").append(pin).append(":!:").append(mToken);
            return message.toString();
        } catch (Exception e) {
            DebugLog.error("PDAM3 getString() :" + e.toString());
            return null;
        }
    }
}
