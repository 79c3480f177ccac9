package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

/**
 * Builds a fourteen-field ":!:" line that ends in pin and then token.
 */
public class Pkk3CreditCardFormatter implements RequestSerializer
{
     
    @Override
    public String serialize(Object request)
    {
        StringBuilder getString = new StringBuilder();

        try
        {          
            // This is an unchecked cast. A null request passes it and then fails on the first get.
            HashMap<String, String> getStringData = (HashMap<String, String>) request;

            String plugin           = getStringData.get("plugin");
            String keyword          = getStringData.get("keyword");
            String action           = getStringData.get("action");
            String reference        = getStringData.get("reference");
            String accNumFrom       = getStringData.get("acc_num_from");
            String bankName         = getStringData.get("bank_name");
            String bankCode         = getStringData.get("bank_code");
            String kartuKreditNum   = getStringData.get("kartu_kredit_num");
            String custName         = getStringData.get("cust_name");
            String nominal          = getStringData.get("nominal");
            String saveToList       = getStringData.get("save_to_list");
            String nickName         = getStringData.get("nick_name");
            String pin              = getStringData.get("pin");
            String token            = getStringData.get("token");
            
            // Fields are written exactly as given. Absent ones become "null"; for example, with no
            // token the line ends in ":!:null".
            getString.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(accNumFrom).append(":!:").append(bankName).append(":!:").append(bankCode).append(":!:").
                    append(kartuKreditNum).append(":!:").append(custName).append(":!:").append(nominal).append(":!:").
                    append(saveToList).append(":!:").append(nickName).append(":!:").
                    append(pin).append(":!:").append(token);
        }
        catch (Exception e)
        {
            // The log line holds only the exception text, not the field values.
            DebugLog.error("PKK3 getString() :"+e.toString());
            return null;
        } 
        return getString.toString();
    }
    
}
