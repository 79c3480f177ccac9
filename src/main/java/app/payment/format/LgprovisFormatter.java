/*
 * Joins three request-map values, keyword, serial_no and msisdn, into one ":!:"-separated line;
 * for example "A", "B" and "C" give "A:!:B:!:C". If the map cannot be read, it logs the error and
 * returns null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class LgprovisFormatter implements RequestSerializer 
{
    @Override
    public String serialize(Object request)
    {
        StringBuilder stringBuilder = new StringBuilder();

        try
        {          
            HashMap<String, String> dataMap = (HashMap<String, String>) request;

            String keyword           = dataMap.get("keyword");
            String serialNo          = dataMap.get("serial_no");
            String msisdn            = dataMap.get("msisdn");                      

            // A missing key appears as the text "null" and still occupies its position.
            stringBuilder.append(keyword).append(":!:").append(serialNo).append(":!:").
                    append(msisdn);                            
        }
        catch (Exception e)
        {
            DebugLog.error("LGPROVIS getString() :"+e.toString());
            return null;
        } 
        return stringBuilder.toString();
    }    

}
