/*
 * Flattens ten request-map strings, from plugin through nickname, into one ":!:"-separated line in
 * a fixed order. A request that cannot be read is logged and yields null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Ovo2Formatter implements RequestSerializer 
{     
    @Override
    public String serialize(Object request)
    {
        StringBuilder stringBuilder = new StringBuilder();

        try
        {          
            // A request that is not a HashMap throws ClassCastException here, and a null request
            // throws on the next line; the catch handles both.
            HashMap<String, String> dataMap = (HashMap<String, String>) request;

            String plugin           = dataMap.get("plugin");
            String keyword          = dataMap.get("keyword");
            String action           = dataMap.get("action");
            String reference        = dataMap.get("reference");
            String accNumFrom       = dataMap.get("accnumfrom");
            String mobileNo         = dataMap.get("mobileno");
            String currency         = dataMap.get("currency");
            // amount and currency are copied verbatim with no numeric check, so "10.50" and "abc"
            // both pass through.
            String amount           = dataMap.get("amount");
            // This value is read as text, unlike in Mfin2, so a missing savetolist gives "null" in
            // its position instead of failing.
            String saveToList       = dataMap.get("savetolist");                                   
            String nickname         = dataMap.get("nickname");            

            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(accNumFrom).append(":!:").
                    append(mobileNo).append(":!:").append(currency).append(":!:").append(amount).append(":!:").
                    append(saveToList).append(":!:").append(nickname);                    
        }
        catch (Exception e)
        {
            DebugLog.error("OVO2 getString() :"+e.toString());
            return null;
        } 
        return stringBuilder.toString();
    }
}
