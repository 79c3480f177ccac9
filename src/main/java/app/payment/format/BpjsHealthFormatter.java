/*
 * Flattens a map of string request fields into one line of nine values joined by ":!:", in a fixed
 * order. Any failure while reading the map is logged, and the method then returns null instead of
 * a string.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class BpjsHealthFormatter implements RequestSerializer
{ 
    @Override
    public String serialize(Object request)
    {
        StringBuilder stringBuilder = new StringBuilder();

        try
        {          
            // A request that is not a HashMap throws ClassCastException here, and a null request
            // throws NullPointerException at the first get; both reach the catch.
            HashMap<String, String> dataMap = (HashMap<String, String>) request;

            String plugin           = dataMap.get("plugin");
            String keyword          = dataMap.get("keyword");
            String action           = dataMap.get("action");
            String reference        = dataMap.get("reference");
            String accNumFrom       = dataMap.get("accnumfrom");
            String vano             = dataMap.get("vano");
            String qtyPaymentMonth  = dataMap.get("qtypaymentmonth");
            // This field is required and numeric: a missing or non-numeric value makes the whole
            // call return null, and "01" is written out as 1.
            int saveToList          = Integer.parseInt(dataMap.get("savetolist"));                         
            String nickname         = dataMap.get("nickname");            

            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").
                    append(reference).append(":!:").append(accNumFrom).append(":!:").
                    append(vano).append(":!:").append(qtyPaymentMonth).append(":!:").                    
                    append(saveToList).append(":!:").append(nickname);                    
        }
        catch (Exception e)
        {
            DebugLog.error("BPJSH3 getString() :"+e.toString());
            return null;
        } 
        return stringBuilder.toString();
    }
}
