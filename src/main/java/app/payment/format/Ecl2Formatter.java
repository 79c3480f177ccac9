/*
 * Joins nine string request fields into one ":!:"-separated line in a fixed order. If the map
 * cannot be read, it logs the error and returns null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Ecl2Formatter implements RequestSerializer
{    
    @Override
    public String serialize(Object request)
    {
        StringBuilder stringBuilder = new StringBuilder();

        try
        {          
            // A request that is not a HashMap, or a null request, throws here or at the first get
            // and ends in the catch.
            HashMap<String, String> dataMap = (HashMap<String, String>) request;

            String plugin           = dataMap.get("plugin");
            String keyword          = dataMap.get("keyword");
            String action           = dataMap.get("action");
            String reference        = dataMap.get("reference");
            // These keys contain spaces, unlike the underscore keys of most other formatters, so
            // the caller's map must use exactly these spellings.
            String nickName         = dataMap.get("nick name");
            String customerNum      = dataMap.get("customer num");
            String serviceName      = dataMap.get("service name");
            String serviceCode      = dataMap.get("service code");
            String editMode         = dataMap.get("edit mode");
            
            // No field is parsed, so an absent key is written as the text "null" and the output
            // still has nine fields.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").
                     append(action).append(":!:").append(reference).append(":!:").
                     append(nickName).append(":!:").append(customerNum).append(":!:").
                    append(serviceName).append(":!:").append(serviceCode).append(":!:").
                     append(editMode);
                   
        }
        catch (Exception e)
        {
            DebugLog.error("ECL2 getString() :"+e.toString());
            return null;
        } 
        return stringBuilder.toString();
    }
}
