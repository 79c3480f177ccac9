/*
 * Serializes a virtual-account payment request map into sixteen ":!:"-separated values in a fixed
 * order, ending with pin and token. save_to_list is parsed as an integer, while every other value
 * is copied as text. Any failure to read or parse is logged, and the method then returns null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Pva3VirtualAccountFormatter implements RequestSerializer
{
     
    @Override
    public String serialize(Object request)
    {
        StringBuilder stringBuilder = new StringBuilder();

        try
        {          
            // A non-HashMap or null request throws here or at the first get and is handled by the
            // catch.
            HashMap<String, String> dataMap = (HashMap<String, String>) request;

            String plugin           = dataMap.get("plugin");
            String keyword          = dataMap.get("keyword");
            String action           = dataMap.get("action");
            String reference        = dataMap.get("reference");
            String fromAcc          = dataMap.get("from_acc");
            String currency         = dataMap.get("currency");
            String vaType           = dataMap.get("va_type");
            String custNo           = dataMap.get("cust_no");            
            String custName         = dataMap.get("cust_name");                                               
            // bill_amount, admin_fee and amount_input are three separate text fields; nothing here
            // adds or checks them, so each is sent as given.
            String billAmount       = dataMap.get("bill_amount");
            String adminFee         = dataMap.get("admin_fee");
            String amountInput      = dataMap.get("amount_input");
            // This is a required integer: "1" and "01" both become 1 in the output, while a
            // missing, empty or non-numeric value makes the whole call return null.
            int saveToList          = Integer.parseInt(dataMap.get("save_to_list"));
            String nickname         = dataMap.get("nickname");    
            String pin              = dataMap.get("pin");
            String token            = dataMap.get("token");
            
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(fromAcc).append(":!:").append(currency).append(":!:").append(vaType).append(":!:").
                    append(custNo).append(":!:").append(custName).append(":!:").append(billAmount).append(":!:").                                                   
                    append(adminFee).append(":!:").append(amountInput).append(":!:").
                    append(saveToList).append(":!:").append(nickname).append(":!:").
                    append(pin).append(":!:").append(token);
        }
        catch (Exception e)
        {
            DebugLog.error("PVA3 getString() :"+e.toString());
            return null;
        } 
        return stringBuilder.toString();
    }

}
