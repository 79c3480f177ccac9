package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

/**
 * Builds a nine-field ":!:" line whose keys use spaces, such as "nick name" and "edit mode".
 * Underscore keys are therefore not found and become "null".
 */
public class Ecl2Formatter implements RequestSerializer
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
            String nickName         = getStringData.get("nick name");
            String customerNum      = getStringData.get("customer num");
            String serviceName      = getStringData.get("service name");
            String serviceCode      = getStringData.get("service code");
            String editMode         = getStringData.get("edit mode");
            
            // Nickname comes before customer number here, and edit mode comes last.
            getString.append(plugin).append(":!:").append(keyword).append(":!:").
                     append(action).append(":!:").append(reference).append(":!:").
                     append(nickName).append(":!:").append(customerNum).append(":!:").
                    append(serviceName).append(":!:").append(serviceCode).append(":!:").
                     append(editMode);
                   
        }
        catch (Exception e)
        {
            // Null or non-HashMap input yields null after logging.
            DebugLog.error("ECL2 getString() :"+e.toString());
            return null;
        } 
        return getString.toString();
    }
}
