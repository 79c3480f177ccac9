/*
 * Serializes a request map into eight ':!:'-joined fields: plugin, keyword, action, reference,
 * accnumfrom, email, nominaldebit and nominalcredit. An error while reading or casting is logged
 * with the NTIF2 tag, and the method returns null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Ntif2Formatter implements RequestSerializer {
    @Override
    public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap hashMap = (HashMap) object;
            String plugin = (String) hashMap.get("plugin");
            String keyword = (String) hashMap.get("keyword");
            String action = (String) hashMap.get("action");
            String reference = (String) hashMap.get("reference");
            String accountNumFrom = (String) hashMap.get("accnumfrom");
            String email = (String) hashMap.get("email");
            String nominalDebit = (String) hashMap.get("nominaldebit");
            String nominalCredit = (String) hashMap.get("nominalcredit");
            // append returns the builder itself, so head, message and stringBuilder all refer to
            // one buffer. Splitting the chain copies nothing.
            StringBuilder head = stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").append(reference).append(":!:").append(accountNumFrom).append(":!:").append(email);
            // This continues the same buffer with the two amount fields after email, making eight
            // fields in all.
            StringBuilder message = head.append(":!:").append(nominalDebit).append(":!:").append(nominalCredit);
            return message.toString();
        } catch (Exception e) {
            DebugLog.error("NTIF2 getString() :" + e.toString());
            return null;
        }
    }
}
