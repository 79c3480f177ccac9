/*
 * Converts a HashMap into one request string of eight values joined by :!:, for RequestSerializer;
 * a failure while reading is logged and null is returned.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class VirtualAccountPaymentSerializer implements RequestSerializer {
    @Override
    public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap data = (HashMap) object;
            String plugin = (String) data.get("plugin");
            String keyword = (String) data.get("keyword");
            String action = (String) data.get("action");
            String reference = (String) data.get("reference");
            String accFrom = (String) data.get("accnumfrom");
            String vaNo = (String) data.get("vano");
            // savetolist is kept as a String, so "01" stays "01" and no parse failure can occur
            // here.
            String saveToList = (String) data.get("savetolist");
            String nickname = (String) data.get("nickname");

            // Order after action: reference, accnumfrom, vano, savetolist, nickname; a missing key
            // appears as the text null.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).
                    append(":!:").append(reference).append(":!:").append(accFrom).
                    append(":!:").append(vaNo).append(":!:").append(saveToList).append(":!:").append(nickname);
        } catch (Exception e) {
            DebugLog.error("BPJSH2 getString() :" + e.toString());
            return null;
        }
        return stringBuilder.toString();
    }
}
