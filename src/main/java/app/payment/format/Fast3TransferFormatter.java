package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

/**
 * Uses the same 21 leading fields and keys as Fast2TransferFormatter, plus pin and token, giving
 * 23 fields and 22 ":!:" separators.
 */
public class Fast3TransferFormatter implements RequestSerializer
{       
    @Override
    public String serialize(Object request)
    {
        StringBuilder getString = new StringBuilder();

        try
        {          
            // This is an unchecked cast. A non-HashMap request or a non-String value throws
            // ClassCastException, and a null request throws NullPointerException at the first get.
            HashMap<String, String> getStringData = (HashMap<String, String>) request;

            String plugin           = getStringData.get("plugin");
            String keyword          = getStringData.get("keyword");
            String action           = getStringData.get("action");
            String reference        = getStringData.get("reference");
            String fromAcc          = getStringData.get("from_acc");
            String pilihProxy       = getStringData.get("pilih_proxy");
            String idProxy          = getStringData.get("id_proxy");
            String bankCode         = getStringData.get("bank_code");
            String bankName         = getStringData.get("bank_name");
            String toAcc            = getStringData.get("to_acc");         
            String currency         = getStringData.get("currency");  
            String amount           = getStringData.get("amount");  
            String custRefNo        = getStringData.get("cust_ref_no");                       
            String berita           = getStringData.get("berita");                       
            String tujuanCode       = getStringData.get("tujuan_code");            
            String tujuanName       = getStringData.get("tujuan_name");                    
            String typeProxy        = getStringData.get("type_proxy");                    
            String debitorInfo      = getStringData.get("debitor_info");                  
            String paymentInfo      = getStringData.get("payment_info");                                                                        
            // save_to_list is kept as text, unlike the int parsing in Twb3Formatter.
            String saveToList       = getStringData.get("save_to_list");                  
            String nickname         = getStringData.get("nickname");  
            String pin              = getStringData.get("pin");
            String token            = getStringData.get("token");

            // The receiver splits by position, so the field order must not change. An absent key
            // is written as "null"; for example, with no token the line ends with ":!:null".
            getString.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(fromAcc).append(":!:").                            
                    append(pilihProxy).append(":!:").append(idProxy).append(":!:").
                    append(bankCode).append(":!:").append(bankName).append(":!:").
                    append(toAcc).append(":!:").append(currency).append(":!:").append(amount).append(":!:").
                    append(custRefNo).append(":!:").append(berita).append(":!:").                            
                    append(tujuanCode).append(":!:").append(tujuanName).append(":!:").
                    append(typeProxy).append(":!:").append(debitorInfo).append(":!:").append(paymentInfo).append(":!:").                                                                                         
                    append(saveToList).append(":!:").append(nickname).append(":!:"). 
                    append(pin).append(":!:").append(token);
        }
        catch (Exception e)
        {
            // Every caught failure yields null instead of a partial string.
            DebugLog.error("FAST3 getString() :"+e.toString());
            return null;
        } 
        return getString.toString();
    }
}
