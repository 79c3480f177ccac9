package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

/**
 * Builds a nine-field ":!:" line. Keys have no separators, such as "qtypaymentmonth", which is
 * sent as text.
 */
public class BpjsHealthFormatter implements RequestSerializer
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
            String vano             = getStringData.get("vano");
            String qtyPaymentMonth  = getStringData.get("qtypaymentmonth");
            // savetolist is the only parsed field. "0" and "1" pass, while "" or a missing key
            // throws NumberFormatException and the result is null.
            int saveToList          = Integer.parseInt(getStringData.get("savetolist"));                         
            String nickname         = getStringData.get("nickname");            

            getString.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(accNumFrom).append(":!:").
                    append(vano).append(":!:").append(qtyPaymentMonth).append(":!:").                    
                    append(saveToList).append(":!:").append(nickname);                    
        }
        catch (Exception e)
        {
            DebugLog.error("BPJSH3 getString() :"+e.toString());
            return null;
        } 
        return getString.toString();
    }
}
