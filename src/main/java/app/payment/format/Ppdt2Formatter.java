/*
 * Produces a fourteen-field ":!:"-joined line from a request map: the Pdx2 layout plus paket_code
 * after the customer number and nominal_label after the amount. All values are copied as text, and
 * a request that cannot be read is logged and returns null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Ppdt2Formatter implements RequestSerializer
{
   
    @Override
    public String serialize(Object request)
    {
        StringBuilder stringBuilder = new StringBuilder();

        try
        {          
            // A non-HashMap request throws here and a null one throws at the first get, so both
            // return null from the catch.
            HashMap<String, String> dataMap = (HashMap<String, String>) request;

            String plugin           = dataMap.get("plugin");
            String keyword          = dataMap.get("keyword");
            String action           = dataMap.get("action");
            String reference        = dataMap.get("reference");
            String accNumFrom        = dataMap.get("acc_num_from");
            String serviceName      = dataMap.get("service_name");
            String serviceCode      = dataMap.get("service_code");
            String customerNum      = dataMap.get("customer_num");
            String paketCode        = dataMap.get("paket_code");
            String nominalCurrency  = dataMap.get("nominal_currency");
            String nominalAmount    = dataMap.get("nominal_amount");
            // nominal_label is written right after nominal_amount, so the amount and its label sit
            // in adjacent positions.
            String nominalLabel     = dataMap.get("nominal_label");
            String saveToList       = dataMap.get("save_to_list");
            String nickName         = dataMap.get("nick_name");
            
            // There are fourteen values and thirteen separators. An absent key leaves the literal
            // "null" in its place, which keeps later positions fixed.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(accNumFrom).append(":!:").append(serviceName).append(":!:").append(serviceCode).append(":!:").
                    append(customerNum).append(":!:").append(paketCode).append(":!:").append(nominalCurrency).append(":!:").
                    append(nominalAmount).append(":!:").append(nominalLabel).append(":!:").
                    append(saveToList).append(":!:").append(nickName);
        }
        catch (Exception e)
        {
            DebugLog.error("PPDT2 getString() :"+e.toString());
            return null;
        } 
        return stringBuilder.toString();
    }
    
}
