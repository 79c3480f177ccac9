package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

/**
 * Builds a ten-field ":!:" line. Its keys are lowercase without separators, such as "accnumfrom".
 */
public class Mfin2Formatter implements RequestSerializer 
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
            String providerName     = getStringData.get("providername");
            String providerCode     = getStringData.get("providercode");
            String customerNum      = getStringData.get("customernum");            
            // Unlike the other fields, savetolist must parse as an int. A missing, non-numeric or
            // above-2147483647 value throws, and the method returns null. Parsing also normalises,
            // so "01" is sent as "1".
            int saveToList          = Integer.parseInt(getStringData.get("savetolist"));                                   
            String nickname         = getStringData.get("nickname");            

            getString.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(accNumFrom).append(":!:").
                    append(providerName).append(":!:").append(providerCode).append(":!:").append(customerNum).append(":!:").
                    append(saveToList).append(":!:").append(nickname);                    
        }
        catch (Exception e)
        {
            DebugLog.error("MFIN2 getString() :"+e.toString());
            return null;
        } 
        return getString.toString();
    }
}
