/*
 * Writes six request-map values, from plugin to provider_code, as one ":!:"-separated line; there
 * are no account, amount or pin fields. A request that cannot be read is logged and gives null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Pserbu2Formatter implements RequestSerializer
{

    @Override
    public String serialize(Object request)
    {
        StringBuilder stringBuilder = new StringBuilder();

        try
        {          
            // Non-HashMap or null requests end in the catch.
            HashMap<String, String> dataMap = (HashMap<String, String>) request;

            String plugin           = dataMap.get("plugin");
            String keyword          = dataMap.get("keyword");
            String action           = dataMap.get("action");
            String reference        = dataMap.get("reference");
            String providerName     = dataMap.get("provider_name");
            String providerCode     = dataMap.get("provider_code");
            
            // For example, plugin "P", keyword "K", action "A", reference "R", provider_name "N"
            // and provider_code "C" give "P:!:K:!:A:!:R:!:N:!:C".
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(providerName).append(":!:").append(providerCode);                
        }
        catch (Exception e)
        {
            DebugLog.error("PSERBU2 getString() :"+e.toString());
            return null;
        } 
        return stringBuilder.toString();
    }
    
}
