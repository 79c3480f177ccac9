/*
 * Combines the plugin, keyword and action entries of a String-to-String HashMap into a single
 * ":!:"-separated line.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class TlcRequestFormatter implements RequestSerializer{



    @Override
    public String serialize(Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try{
            HashMap<String,String> map = (HashMap<String,String>) data;
            String plugin       = map.get("plugin");
            String keyword      = map.get("keyword");
            String action       = map.get("action");
            // Values go in verbatim and in that fixed order; absent keys print as null.
            return stringBuilder.append(plugin).append(":!:")
                .append(keyword).append(":!:")
                .append(action).toString();   
        }catch(Exception ex){
            // Bad input is logged and answered with null rather than an exception.
            DebugLog.error("TLC1 getString() :"+ex.toString());
            return null;
        }
    }
}
