/*
 * Serializes a map of request values into one string of ten values joined by ":!:" in a fixed
 * order. Any exception is logged and turns the result into null, never a partial string.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Mbasr2Formatter implements RequestSerializer {

    @Override
    public String serialize(Object data) {
        StringBuilder result = new StringBuilder();
        try {
            // This cast is unchecked. A non-HashMap argument throws ClassCastException, and a null
            // argument throws NullPointerException at the first get. The catch turns both into a
            // null return.
            HashMap<String, String> requestData = (HashMap<String, String>) data;

            String Plugin = requestData.get("plugin");
            String Keyword = requestData.get("keyword");
            String Action = requestData.get("action");
            String Reference = requestData.get("reference");
            String Accnumfrom = requestData.get("accnumfrom");
            String Providername = requestData.get("providername");
            String Providercode = requestData.get("providercode");
            String Customernum = requestData.get("customernum");
            String Savetolist = requestData.get("savetolist");
            String Nickname = requestData.get("nickname");

            // Values are appended unchanged. An absent key becomes the text "null", so the output
            // keeps ten fields. For example, a map holding only plugin "p" gives
            // "p:!:null:!:null…" with nine separators.
            result.append(Plugin).append(":!:");
            result.append(Keyword).append(":!:");
            result.append(Action).append(":!:");
            result.append(Reference).append(":!:");
            result.append(Accnumfrom).append(":!:");
            result.append(Providername).append(":!:");
            result.append(Providercode).append(":!:");
            result.append(Customernum).append(":!:");
            result.append(Savetolist).append(":!:");
            // The last field has no trailing separator.
            result.append(Nickname);

        } catch (Exception e) {
            DebugLog.error("MBASR2 getString() :" + e.toString());
            return null;
        }
        return result.toString();
    }
}
