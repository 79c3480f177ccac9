/*
 * Converts a HashMap of instalment entries into one request string of thirteen values joined by
 * :!:, ending with nickname, pin and token, for RequestSerializer; any exception while reading is
 * logged and null is returned.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class InstallmentSerializer implements RequestSerializer {
    @Override
    public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap data = (HashMap) object;
            String plugin = (String) data.get("plugin");
            String keyword = (String) data.get("keyword");
            String action = (String) data.get("action");
            String reference = (String) data.get("reference");
            // Keys in this serializer have no separators (accnumfrom, institutname, custnum,
            // savetolist); a map built with underscore keys reads null here.
            String accFrom = (String) data.get("accnumfrom");
            String institutionName = (String) data.get("institutname");
            String institutionCode = (String) data.get("institutcode");
            String custNum = (String) data.get("custnum");
            String periode = (String) data.get("periode");
            // savetolist is parsed to an int: "01" is written as 1, while null or "no" throws
            // NumberFormatException and the method returns null.
            int saveToList = Integer.parseInt((String) data.get("savetolist"));
            String name = (String) data.get("nickname");
            String pin = (String) data.get("pin");
            String token = (String) data.get("token");
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).
                    append(":!:").append(reference).append(":!:").append(accFrom).
                    append(":!:").append(institutionName).append(":!:").append(institutionCode).
                    append(":!:").append(custNum).append(":!:").append(periode).append(":!:").
                    append(saveToList).append(":!:").append(name).append(":!:").append(pin).
                    append(":!:").append(token);
        } catch (Exception e) {
            // Reached for a null or non-HashMap argument, a non-String value, or the failed parse
            // above.
            DebugLog.error("PPBB3 getString() :" + e.toString());
            return null;
        }
        return stringBuilder.toString();
    }
}
