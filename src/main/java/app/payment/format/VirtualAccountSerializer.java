/*
 * Converts a HashMap whose keys contain spaces into one request string of eight values joined by
 * :!:, for RequestSerializer; any exception is logged and null is returned.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class VirtualAccountSerializer implements RequestSerializer {
    @Override
    public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap data = (HashMap) object;
            String plugin = (String) data.get("plugin");
            String keyword = (String) data.get("keyword");
            String action = (String) data.get("action");
            String reference = (String) data.get("reference");
            // Keys here contain spaces, such as "virtual account num"; a map built with the
            // unspaced keys used elsewhere in this package yields null for each field.
            String accFrom = (String) data.get("acc num from");
            String virtualAccNum = (String) data.get("virtual account num");
            String saveToList = (String) data.get("save to list");
            String nickname = (String) data.get("nick name");
            // save to list is passed through as text, so "01" stays "01"; the output order is
            // plugin, keyword, action, reference, account, virtual account number, save flag,
            // nickname.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).
                    append(":!:").append(reference).append(":!:").append(accFrom).
                    append(":!:").append(virtualAccNum).append(":!:").append(saveToList).
                    append(":!:").append(nickname);
        } catch (Exception e) {
            DebugLog.error("PVA2 getString() :" + e.toString());
            return null;
        }
        return stringBuilder.toString();
    }
}
