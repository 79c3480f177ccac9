package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

/**
 * Builds a twelve-field ":!:" line. Keys use underscores, e.g. "acc_num_from" and "nick_name", not
 * the "nickname" key of other formatters.
 */
public class Pdx2Formatter implements RequestSerializer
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
            String accNumFrom        = getStringData.get("acc_num_from");
            String serviceName      = getStringData.get("service_name");
            String serviceCode      = getStringData.get("service_code");
            String customerNum      = getStringData.get("customer_num");
            String nominalCurrency  = getStringData.get("nominal_currency");
            String nominalAmount    = getStringData.get("nominal_amount");
            // save_to_list stays text here: "01" is sent as "01", and a missing key as "null".
            String saveToList       = getStringData.get("save_to_list");
            String nickName         = getStringData.get("nick_name");
            
            getString.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(accNumFrom).append(":!:").append(serviceName).append(":!:").append(serviceCode).append(":!:").
                    append(customerNum).append(":!:").append(nominalCurrency).append(":!:").append(nominalAmount).append(":!:").
                    append(saveToList).append(":!:").append(nickName);
        }
        catch (Exception e)
        {
            // A null or non-HashMap request, or a non-String value, lands here and yields null.
            DebugLog.error("PDX2 getString() :"+e.toString());
            return null;
        } 
        return getString.toString();
    }
    
}
