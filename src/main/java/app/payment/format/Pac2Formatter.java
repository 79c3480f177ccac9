/*
 * Joins five map values with ":!:": plugin, keyword, action, ref_no and list. Any exception is
 * logged and makes the method return null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Pac2Formatter implements RequestSerializer {

    @Override
    public String serialize(Object data) {
        StringBuilder result = new StringBuilder();
        try {
            HashMap<String, String> requestData = (HashMap<String, String>) data;

            String Plugin = requestData.get("plugin");
            String Keyword = requestData.get("keyword");
            String Action = requestData.get("action");
            String Ref_no = requestData.get("ref_no");
            String List = requestData.get("list");

            // The list value is appended as one string, as given, so any separators inside it pass
            // straight into the output. An absent key becomes the text "null".
            result.append(Plugin).append(":!:");
            result.append(Keyword).append(":!:");
            result.append(Action).append(":!:");
            result.append(Ref_no).append(":!:");
            result.append(List);

        } catch (Exception e) {
            DebugLog.error("PAC2 getString() :" + e.toString());
            return null;
        }
        return result.toString();
    }
}
