package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

/**
 * Flattens a request map into one ":!:"-separated line of 21 fields. The receiver reads the fields
 * by position, so their order is the contract.
 */
public class Fast2TransferFormatter implements RequestSerializer 
{       
    @Override
    public String serialize(Object request)
    {
        StringBuilder getString = new StringBuilder();

        try
        {          
            // This is an unchecked cast. A non-HashMap request throws ClassCastException, and a
            // null request fails on the first get. Both end in the null return below.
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
            String saveToList       = getStringData.get("save_to_list");                  
            String nickname         = getStringData.get("nickname");                                 

            // A missing key is not an error here: append(null) writes the text "null". So
            // {plugin=a} alone yields "a:!:null:!:..." with all 20 separators. Values are appended
            // unescaped.
            getString.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(fromAcc).append(":!:").                            
                    append(pilihProxy).append(":!:").append(idProxy).append(":!:").
                    append(bankCode).append(":!:").append(bankName).append(":!:").
                    append(toAcc).append(":!:").append(currency).append(":!:").append(amount).append(":!:").
                    append(custRefNo).append(":!:").append(berita).append(":!:").                            
                    append(tujuanCode).append(":!:").append(tujuanName).append(":!:").
                    append(typeProxy).append(":!:").append(debitorInfo).append(":!:").append(paymentInfo).append(":!:").                                                                                         
                    append(saveToList).append(":!:").append(nickname);                  
        }
        catch (Exception e)
        {
            // Any caught failure is logged and returned as null instead of being rethrown, so
            // callers must check for null.
            DebugLog.error("FAST2 getString() :"+e.toString());
            return null;
        } 
        return getString.toString();
    }
}
