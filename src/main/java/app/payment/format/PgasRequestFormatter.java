/*
 * Joins the plugin, keyword and action entries of a String-to-String HashMap into
 * "plugin:!:keyword:!:action".
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class PgasRequestFormatter implements RequestSerializer{



    @Override
    public String serialize(Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try{
            HashMap<String,String> map = (HashMap<String,String>) data;
            String plugin       = map.get("plugin");
            String keyword      = map.get("keyword");
            String action       = map.get("action");
            return stringBuilder.append(plugin).append(":!:")
                .append(keyword).append(":!:")
                .append(action).toString();   
        }catch(Exception ex){
            // A null argument, or one that is not a HashMap, throws before any text is returned;
            // the exception is logged and null comes back.
            DebugLog.error("PGAS getString() :"+ex.toString());
            return null;
        }
    }
}
