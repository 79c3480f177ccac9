/*
 * Serializes device and client details from a request map into ten ":!:"-separated values. Unlike
 * the payment formatters, it has no plugin, action or reference fields and starts with the
 * keyword.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class LgiaRequestFormatter implements RequestSerializer 
{       

    @Override
    public String serialize(Object request)
    {
        StringBuilder stringBuilder = new StringBuilder();

        try
        {          
            // A request that is not a HashMap, or a null request, throws here or at the first get,
            // and the catch turns it into a null result.
            HashMap<String, String> dataMap = (HashMap<String, String>) request;

            // An absent key yields null, which append writes as "null".
            String keyword           = dataMap.get("keyword");
            // Keys here use spaces, so "serial number" and "serial_number" are different entries
            // and only the spaced form is read.
            String serialNumber      = dataMap.get("serial number");
            String msisdn            = dataMap.get("msisdn");
            String deviceType        = dataMap.get("device type");
            String imsi              = dataMap.get("imsi");
            String imei              = dataMap.get("imei");
            String userAgent         = dataMap.get("user agent");
            String majorVersion      = dataMap.get("major version");
            String minorVersion      = dataMap.get("minor version");
            String locale            = dataMap.get("locale");

            // Versions are copied as strings, so "2" and "02" reach the output exactly as given.
            stringBuilder.append(keyword).append(":!:").append(serialNumber).append(":!:").
                    append(msisdn).append(":!:").append(deviceType).append(":!:").
                    append(imsi).append(":!:").append(imei).append(":!:").append(userAgent).append(":!:").                    
                    append(majorVersion).append(":!:").append(minorVersion).append(":!:").
                    append(locale);                
        }
        catch (Exception e)
        {
            DebugLog.error("LGIA getString() :"+e.toString());
            return null;
        } 
        return stringBuilder.toString();
    }    

}
