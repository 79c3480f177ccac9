/*
 * Builds a twelve-field ":!:"-separated line from a request map in a fixed order, with the nominal
 * currency and amount placed after the customer number. Values are copied as text, and a failure
 * to read the map is logged and returns null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Pdx2Formatter implements RequestSerializer
{
    @Override
    public String serialize(Object request)
    {
        StringBuilder stringBuilder = new StringBuilder();

        try
        {          
            // A non-HashMap request fails with ClassCastException here, and a null one fails at
            // the first get; both are caught below.
            HashMap<String, String> dataMap = (HashMap<String, String>) request;

            String plugin           = dataMap.get("plugin");
            String keyword          = dataMap.get("keyword");
            String action           = dataMap.get("action");
            String reference        = dataMap.get("reference");
            // Keys use underscores, such as "acc_num_from" and "nick_name", so a map built with
            // other spellings leaves these fields as "null".
            String accNumFrom        = dataMap.get("acc_num_from");
            String serviceName      = dataMap.get("service_name");
            String serviceCode      = dataMap.get("service_code");
            String customerNum      = dataMap.get("customer_num");
            String nominalCurrency  = dataMap.get("nominal_currency");
            String nominalAmount    = dataMap.get("nominal_amount");
            String saveToList       = dataMap.get("save_to_list");
            String nickName         = dataMap.get("nick_name");
            
            // There are twelve values and eleven separators. saveToList is not parsed, so any
            // text, including an absent value written as "null", passes through.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(accNumFrom).append(":!:").append(serviceName).append(":!:").append(serviceCode).append(":!:").
                    append(customerNum).append(":!:").append(nominalCurrency).append(":!:").append(nominalAmount).append(":!:").
                    append(saveToList).append(":!:").append(nickName);
        }
        catch (Exception e)
        {
            DebugLog.error("PDX2 getString() :"+e.toString());
            return null;
        } 
        return stringBuilder.toString();
    }
    
}
