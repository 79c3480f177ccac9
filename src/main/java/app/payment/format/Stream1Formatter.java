/*
 * Builds a three-field request line, plugin, keyword and action joined by ":!:", from a map; a bad
 * argument or non-string value is logged and yields null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Stream1Formatter implements RequestSerializer{

    @Override
    public String serialize (Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap dataMap = (HashMap)data;

            String plugin    = (String)dataMap.get("plugin");
            String keyword   = (String)dataMap.get("keyword");
            String action    = (String)dataMap.get("action");

            // With an empty map the result is "null:!:null:!:null", not null.
            stringBuilder
                    .append(plugin).append(":!:")
                    .append(keyword).append(":!:")
                    .append(action);

        } catch (Exception e) {
            DebugLog.error("STREAM1 getString() :" + e.toString());
            return null;
        }

        return stringBuilder.toString();

    }

}
