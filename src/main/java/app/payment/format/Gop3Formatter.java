/*
 * Serializes a request map into sixteen ':!:'-separated fields: plugin, keyword, action,
 * reference, from_acc, provider name and code, customer number and name, nominal, admin_fee,
 * total_amount, save_to_list, nickname, pin and token. Every value except save_to_list is copied
 * as its String. Any exception, including a bad save_to_list, is logged with the GOP3 tag and the
 * method returns null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Gop3Formatter implements RequestSerializer {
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
            String customerName = (String) hashMap.get("cust_name");
            String nominal = (String) hashMap.get("nominal");
            String adminFee = (String) hashMap.get("admin_fee");
            String totalAmount = (String) hashMap.get("total_amount");
            // save_to_list must be a decimal integer string. "1" and "01" both append as 1, while
            // a missing key or text such as "yes" throws NumberFormatException, which the catch
            // turns into null.
            int saveToList = Integer.parseInt((String) hashMap.get("save_to_list"));
            String nickname = (String) hashMap.get("nickname");
            String pin = (String) hashMap.get("pin");
            String mToken = (String) hashMap.get("token");
            // The appends run in a fixed order, so the field positions are set by these lines and
            // not by the order of the reads above.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action);
            stringBuilder.append(":!:").append(reference).append(":!:").append(accountNumFrom);
            stringBuilder.append(":!:").append(providerName).append(":!:").append(providerCode);
            stringBuilder.append(":!:").append(customerNumber).append(":!:").append(customerName);
            stringBuilder.append(":!:").append(nominal).append(":!:").append(adminFee);
            stringBuilder.append(":!:").append(totalAmount).append(":!:").append(saveToList);
            stringBuilder.append(":!:").append(nickname).append(":!:").append(pin);
            stringBuilder.append(":!:").append(mToken);
            return stringBuilder.toString();
        }catch (Exception e){
            DebugLog.error("GOP3 getString() :" + e.toString());
            return null;
        }
    }
}
