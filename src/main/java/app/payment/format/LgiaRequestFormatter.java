package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

/**
 * Joins ten device fields with ":!:" in a fixed order. The keys here contain spaces, e.g. "serial
 * number", unlike the underscore keys used elsewhere.
 */
public class LgiaRequestFormatter implements RequestSerializer 
{       

    @Override
    public String serialize(Object request)
    {
        StringBuilder getString = new StringBuilder();

        try
        {          
            HashMap<String, String> getStringData = (HashMap<String, String>) request;

            // An absent key yields null, which append writes as "null".
            String keyword           = getStringData.get("keyword");
            String serialNumber      = getStringData.get("serial number");
            String msisdn            = getStringData.get("msisdn");
            String deviceType        = getStringData.get("device type");
            String imsi              = getStringData.get("imsi");
            String imei              = getStringData.get("imei");
            String userAgent         = getStringData.get("user agent");
            String majorVersion      = getStringData.get("major version");
            String minorVersion      = getStringData.get("minor version");
            String locale            = getStringData.get("locale");

            getString.append(keyword).append(":!:").append(serialNumber).append(":!:").
                    append(msisdn).append(":!:").append(deviceType).append(":!:").
                    append(imsi).append(":!:").append(imei).append(":!:").append(userAgent).append(":!:").                    
                    append(majorVersion).append(":!:").append(minorVersion).append(":!:").
                    append(locale);                
        }
        catch (Exception e)
        {
            // A failed cast or lookup ends here and returns null instead of a partial line.
            DebugLog.error("LGIA getString() :"+e.toString());
            return null;
        } 
        return getString.toString();
    }    

}
