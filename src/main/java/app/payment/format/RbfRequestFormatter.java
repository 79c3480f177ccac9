package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

/**
 * Emits "plugin:!:keyword:!:action" built from three entries of a String-to-String HashMap.
 */
public class RbfRequestFormatter implements RequestSerializer{



    @Override
    public String serialize(Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try{
            HashMap<String,String> map = (HashMap<String,String>) data;
            String plugin       = map.get("plugin");
            String keyword      = map.get("keyword");
            String action       = map.get("action");
            // Each absent entry shows up as the text null, so a map holding only plugin=p
            // serializes to "p:!:null:!:null".
            return stringBuilder.append(plugin).append(":!:")
                .append(keyword).append(":!:")
                .append(action).toString();   
        }catch(Exception ex){
            // Null or non-HashMap arguments are logged here and produce null.
            DebugLog.error("RBF1 getString() :"+ex.toString());
            return null;
        }
    }
}
