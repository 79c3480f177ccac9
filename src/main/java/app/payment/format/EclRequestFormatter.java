/*
 * Joins the plugin, keyword and action entries of a String-to-String HashMap with ":!:", so
 * plugin=p, keyword=k, action=a gives "p:!:k:!:a".
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class EclRequestFormatter implements RequestSerializer{



    @Override
    public String serialize(Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try{
            HashMap<String,String> map = (HashMap<String,String>) data;
            String plugin       = map.get("plugin");
            String keyword      = map.get("keyword");
            String action       = map.get("action");
            // A missing key is written as the text null, since HashMap.get returns null and
            // StringBuilder appends it that way.
            return stringBuilder.append(plugin).append(":!:")
                .append(keyword).append(":!:")
                .append(action).toString();   
        }catch(Exception ex){
            DebugLog.error("ECL1 getString() :"+ex.toString());
            return null;
        }
    }
}
