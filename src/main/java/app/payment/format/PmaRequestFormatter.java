/*
 * Writes plugin, keyword, action, reference and the meter number from a String-to-String HashMap
 * as five ":!:"-separated values.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class PmaRequestFormatter implements RequestSerializer{



    @Override
    public String serialize(Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try{
            HashMap<String,String> map = (HashMap<String,String>) data;
            String plugin       = map.get("plugin");
            String keyword      = map.get("keyword");
            String action       = map.get("action");
            String reference    = map.get("reference");
            // The key is "no meter" with a space, so a caller storing it under any other spelling
            // gets the text null in the last slot.
            String noMeter        = map.get("no meter");
            return stringBuilder.append(plugin).append(":!:")
                .append(keyword).append(":!:")
                .append(action).append(":!:")
                .append(reference).append(":!:")
                .append(noMeter).toString();   
        }catch(Exception ex){
            DebugLog.error("PMA2 getString() :"+ex.toString());
            return null;
        }
    }
}
