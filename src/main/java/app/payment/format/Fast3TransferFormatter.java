/*
 * Produces the same twenty-one-field ":!:" line as Fast2TransferFormatter, then appends pin and
 * token, giving twenty-three values in a fixed order. Fields are copied as text without parsing.
 * So failure comes only from a request that is null or is not a HashMap of strings; the error is
 * logged and null is returned.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Fast3TransferFormatter implements RequestSerializer
{       
    @Override
    public String serialize(Object request)
    {
        StringBuilder stringBuilder = new StringBuilder();

        try
        {          
            // The generic cast does not check value types at run time, so a non-String value
            // throws ClassCastException later, when it is read into a String below, not here.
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
            // This value is kept as text: "1", "01" or a missing value all pass through unchanged,
            // the last one as "null".
            String saveToList       = dataMap.get("save_to_list");                  
            String nickname         = dataMap.get("nickname");  
            // pin and token take positions twenty-two and twenty-three, after nickname, so the
            // line is two fields longer than the Fast2 form.
            String pin              = dataMap.get("pin");
            String token            = dataMap.get("token");

            // There are twenty-three values and twenty-two separators. An absent key becomes the
            // literal text "null" at its position rather than an empty field.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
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
            // On failure only the exception text is logged, and the returned null is the caller's
            // sole signal.
            DebugLog.error("FAST3 getString() :"+e.toString());
            return null;
        } 
        return stringBuilder.toString();
    }
}
