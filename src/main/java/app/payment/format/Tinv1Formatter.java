/*
 * Joins only plugin, keyword and action from a request map, so "P", "K" and "A" give "P:!:K:!:A".
 * A request that cannot be read is logged and yields null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Tinv1Formatter implements RequestSerializer
{    
    @Override
    public String serialize(Object request)
    {
        StringBuilder stringBuilder = new StringBuilder();

        try
        {          
            // A non-HashMap or null request throws on this line or the next and is caught below.
            HashMap<String, String> dataMap = (HashMap<String, String>) request;

            String plugin           = dataMap.get("plugin");
            String keyword          = dataMap.get("keyword");
            String action           = dataMap.get("action");
            
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action);
                   
        }
        catch (Exception e)
        {
            DebugLog.error("TINV1 getString() :"+e.toString());
            return null;
        } 
        return stringBuilder.toString();
    }
    
    
}
