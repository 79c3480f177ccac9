/*
 * Builds the four-value string plugin:!:keyword:!:action:!:inbox_id from a String-to-String
 * HashMap; for inbox_id 42 the line ends in ":!:42".
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class NewInboxRequestFormatter implements RequestSerializer{



    @Override
    public String serialize(Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try{
            HashMap<String,String> map = (HashMap<String,String>) data;
            String plugin       = map.get("plugin");
            String keyword      = map.get("keyword");
            String action       = map.get("action");
            String inbox_id     = map.get("inbox_id");
            return stringBuilder.append(plugin).append(":!:")
                .append(keyword).append(":!:")
                .append(action).append(":!:")
                .append(inbox_id).toString();   
        }catch(Exception ex){
            // A null argument or one that is not a HashMap is caught, logged and answered with
            // null.
            DebugLog.error("NEWINBOX2 getString() :"+ex.toString());
            return null;
        }
    }
}
