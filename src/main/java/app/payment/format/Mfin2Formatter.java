/*
 * Writes ten request fields from a string map as one ":!:"-joined line in a fixed order, parsing
 * savetolist as an integer. Any read or parse failure is logged and returns null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Mfin2Formatter implements RequestSerializer 
{      
    @Override
    public String serialize(Object request)
    {
        StringBuilder stringBuilder = new StringBuilder();

        try
        {          
            // Non-HashMap and null requests fail on this line or at the next get and fall through
            // to the catch.
            HashMap<String, String> dataMap = (HashMap<String, String>) request;

            String plugin           = dataMap.get("plugin");
            String keyword          = dataMap.get("keyword");
            String action           = dataMap.get("action");
            String reference        = dataMap.get("reference");
            String accNumFrom       = dataMap.get("accnumfrom");
            String providerName     = dataMap.get("providername");
            String providerCode     = dataMap.get("providercode");
            String customerNum      = dataMap.get("customernum");            
            // This value must be a decimal integer: "1" is written as 1, "01" also as 1, and a
            // missing or blank value aborts the call with null.
            int saveToList          = Integer.parseInt(dataMap.get("savetolist"));                                   
            String nickname         = dataMap.get("nickname");            

            // Keys are lowercase with no separators, such as "providercode", and the order here is
            // the order in the output.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(accNumFrom).append(":!:").
                    append(providerName).append(":!:").append(providerCode).append(":!:").append(customerNum).append(":!:").
                    append(saveToList).append(":!:").append(nickname);                    
        }
        catch (Exception e)
        {
            DebugLog.error("MFIN2 getString() :"+e.toString());
            return null;
        } 
        return stringBuilder.toString();
    }
}
