/*
 * Builds the transfer request line: twenty-one string fields read from a map and joined by ":!:"
 * in a fixed order. No value is parsed or range-checked, so only a bad request object can make it
 * fail. In that case the error is logged through DebugLog and null is returned to the caller.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Fast2TransferFormatter implements RequestSerializer 
{       
    @Override
    public String serialize(Object request)
    {
        StringBuilder stringBuilder = new StringBuilder();

        try
        {          
            // A request that is not a HashMap throws ClassCastException here, and a null request
            // throws NullPointerException on the next line; both are caught below.
            HashMap<String, String> dataMap = (HashMap<String, String>) request;

            String plugin           = dataMap.get("plugin");
            String keyword          = dataMap.get("keyword");
            String action           = dataMap.get("action");
            String reference        = dataMap.get("reference");
            String fromAcc          = dataMap.get("from_acc");
            String pilihProxy       = dataMap.get("pilih_proxy");
            String idProxy          = dataMap.get("id_proxy");
            String bankCode         = dataMap.get("bank_code");
            String bankName         = dataMap.get("bank_name");
            String toAcc            = dataMap.get("to_acc");         
            String currency         = dataMap.get("currency");  
            String amount           = dataMap.get("amount");  
            String custRefNo        = dataMap.get("cust_ref_no");                       
            String berita           = dataMap.get("berita");                       
            String tujuanCode       = dataMap.get("tujuan_code");            
            String tujuanName       = dataMap.get("tujuan_name");                    
            String typeProxy        = dataMap.get("type_proxy");                    
            String debitorInfo      = dataMap.get("debitor_info");                  
            String paymentInfo      = dataMap.get("payment_info");                                                                        
            // Unlike the Bpjs and Twb3 formatters, save_to_list is copied as text. So "01" stays
            // "01", and a missing value does not fail the call.
            String saveToList       = dataMap.get("save_to_list");                  
            String nickname         = dataMap.get("nickname");                                 

            // There are twenty-one values and twenty separators. An absent key is written as the
            // text "null", and adding or moving a field shifts every later position.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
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
            // Callers get null on failure; the exception itself is only recorded through DebugLog.
            DebugLog.error("FAST2 getString() :"+e.toString());
            return null;
        } 
        return stringBuilder.toString();
    }
}
