package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

/**
 * Builds a ten-field ":!:" line in a fixed order. Keys such as "accnumfrom" and "mobileno" carry
 * no underscores.
 */
public class Ovo2Formatter implements RequestSerializer 
{     
    @Override
    public String serialize(Object request)
    {
        StringBuilder getString = new StringBuilder();

        try
        {          
            HashMap<String, String> getStringData = (HashMap<String, String>) request;

            String plugin           = getStringData.get("plugin");
            String keyword          = getStringData.get("keyword");
            String action           = getStringData.get("action");
            String reference        = getStringData.get("reference");
            String accNumFrom       = getStringData.get("accnumfrom");
            String mobileNo         = getStringData.get("mobileno");
            String currency         = getStringData.get("currency");
            String amount           = getStringData.get("amount");
            // savetolist is passed through as unparsed text, so any value goes out unchanged and a
            // missing key goes out as "null".
            String saveToList       = getStringData.get("savetolist");                                   
            String nickname         = getStringData.get("nickname");            

            getString.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(accNumFrom).append(":!:").
                    append(mobileNo).append(":!:").append(currency).append(":!:").append(amount).append(":!:").
                    append(saveToList).append(":!:").append(nickname);                    
        }
        catch (Exception e)
        {
            // Reached on a null or non-HashMap request, or a non-String value; the result is then
            // null.
            DebugLog.error("OVO2 getString() :"+e.toString());
            return null;
        } 
        return getString.toString();
    }
}
