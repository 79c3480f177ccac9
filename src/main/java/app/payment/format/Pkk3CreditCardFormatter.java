/*
 * Serializes a card-payment request map into fourteen ":!:"-separated values, ending with pin and
 * token, in a fixed order. Nothing is parsed, so failure comes only from a request that is null or
 * is not a HashMap of strings; the error is logged and null is returned.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Pkk3CreditCardFormatter implements RequestSerializer
{
     
    @Override
    public String serialize(Object request)
    {
        StringBuilder stringBuilder = new StringBuilder();

        try
        {          
            // The generic cast is not checked at run time, so a non-String value throws
            // ClassCastException only when it is read into a String below.
            HashMap<String, String> dataMap = (HashMap<String, String>) request;

            String plugin           = dataMap.get("plugin");
            String keyword          = dataMap.get("keyword");
            String action           = dataMap.get("action");
            String reference        = dataMap.get("reference");
            String accNumFrom       = dataMap.get("acc_num_from");
            String bankName         = dataMap.get("bank_name");
            String bankCode         = dataMap.get("bank_code");
            String kartuKreditNum   = dataMap.get("kartu_kredit_num");
            String custName         = dataMap.get("cust_name");
            // nominal is a single text value with no separate currency field, and it is copied as
            // given.
            String nominal          = dataMap.get("nominal");
            String saveToList       = dataMap.get("save_to_list");
            String nickName         = dataMap.get("nick_name");
            String pin              = dataMap.get("pin");
            String token            = dataMap.get("token");
            
            // bankName comes before bankCode here, the reverse of the Fast formatters. There are
            // fourteen values and thirteen separators.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(accNumFrom).append(":!:").append(bankName).append(":!:").append(bankCode).append(":!:").
                    append(kartuKreditNum).append(":!:").append(custName).append(":!:").append(nominal).append(":!:").
                    append(saveToList).append(":!:").append(nickName).append(":!:").
                    append(pin).append(":!:").append(token);
        }
        catch (Exception e)
        {
            DebugLog.error("PKK3 getString() :"+e.toString());
            return null;
        } 
        return stringBuilder.toString();
    }
    
}
