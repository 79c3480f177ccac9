package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

/**
 * Builds a sixteen-field ":!:" line. bill_amount, admin_fee and amount_input are passed through as
 * text; they are not summed or checked.
 */
public class Pva3VirtualAccountFormatter implements RequestSerializer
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
            String fromAcc          = getStringData.get("from_acc");
            String currency         = getStringData.get("currency");
            String vaType           = getStringData.get("va_type");
            String custNo           = getStringData.get("cust_no");            
            String custName         = getStringData.get("cust_name");                                               
            String billAmount       = getStringData.get("bill_amount");
            String adminFee         = getStringData.get("admin_fee");
            String amountInput      = getStringData.get("amount_input");
            // Only save_to_list is parsed. A missing, non-numeric or out-of-int-range value
            // throws, and the whole request serialises to null. "007" is sent as "7".
            int saveToList          = Integer.parseInt(getStringData.get("save_to_list"));
            String nickname         = getStringData.get("nickname");    
            String pin              = getStringData.get("pin");
            String token            = getStringData.get("token");
            
            // The positional order ends with pin and then token. An absent one is written as
            // "null".
            getString.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(fromAcc).append(":!:").append(currency).append(":!:").append(vaType).append(":!:").
                    append(custNo).append(":!:").append(custName).append(":!:").append(billAmount).append(":!:").                                                   
                    append(adminFee).append(":!:").append(amountInput).append(":!:").
                    append(saveToList).append(":!:").append(nickname).append(":!:").
                    append(pin).append(":!:").append(token);
        }
        catch (Exception e)
        {
            // Only the exception text is logged.
            DebugLog.error("PVA3 getString() :"+e.toString());
            return null;
        } 
        return getString.toString();
    }

}
