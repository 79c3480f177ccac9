/*
 * Serializes a request map into eight fields joined by ':!:', in this fixed order: plugin,
 * keyword, action, reference, from_acc, nominalamount, pin and token. A non-map argument or a
 * non-String value throws inside the try, is logged with the CWSTT3 tag and yields null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Cwstt3Formatter implements RequestSerializer {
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
            String amount = (String) hashMap.get("nominalamount");
            // A key that is absent gives null here, and StringBuilder.append writes that as the
            // text "null" instead of failing.
            String pin = (String) hashMap.get("pin");
            String mToken = (String) hashMap.get("token");

            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action)
                    .append(":!:").append(reference).append(":!:").append(accountNumFrom).append(":!:").append(amount)
                    .append(":!:").append(pin).append(":!:").append(mToken);
            return stringBuilder.toString();
        }catch (Exception e){
            DebugLog.error("CWSTT3 getString() :" + e.toString());
            return null;
        }
    }
}
