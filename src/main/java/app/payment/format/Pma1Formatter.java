/*
 * Joins the plugin, keyword and action values of a string map with ":!:", for example "p:!:k:!:a".
 * Any exception is logged and makes the method return null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Pma1Formatter implements RequestSerializer {

    @Override
    public String serialize(Object data) {
        StringBuilder result = new StringBuilder();
        try {
            HashMap<String, String> requestData = (HashMap<String, String>) data;

            String Plugin = requestData.get("plugin");
            String Keyword = requestData.get("keyword");
            String Action = requestData.get("action");

            // An absent key is appended as the text "null", and a null map fails at get and
            // returns null.
            result.append(Plugin).append(":!:");
            result.append(Keyword).append(":!:");
            result.append(Action);

        } catch (Exception e) {
            DebugLog.error("PMA1 getString() :" + e.toString());
            return null;
        }
        return result.toString();
    }
}
