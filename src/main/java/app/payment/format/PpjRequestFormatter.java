/*
 * Produces "plugin:!:keyword:!:action" from the matching entries of a String-to-String HashMap.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class PpjRequestFormatter implements RequestSerializer{



    @Override
    public String serialize(Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try{
            HashMap<String,String> map = (HashMap<String,String>) data;
            String plugin       = map.get("plugin");
            String keyword      = map.get("keyword");
            String action       = map.get("action");
            // Missing entries are not rejected: an absent action, for instance, yields
            // "p:!:k:!:null".
            return stringBuilder.append(plugin).append(":!:")
                .append(keyword).append(":!:")
                .append(action).toString();   
        }catch(Exception ex){
            // Null or non-HashMap input is caught here and answered with null after logging.
            DebugLog.error("PPJ1 getString() :"+ex.toString());
            return null;
        }
    }
}
