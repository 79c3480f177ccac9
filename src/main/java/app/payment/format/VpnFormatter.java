/*
 * Joins keyword, serial_no, msisdn, pin and device_type with ":!:" into a five-field line.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class VpnFormatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // Unlike the other formatters here, the line starts at keyword, and no plugin or
            // action field is written. A missing key still fills its slot as "null".
            return sb
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("serial_no")).append(":!:")
                    .append(map.get("msisdn")).append(":!:")
                    .append(map.get("pin")).append(":!:")
                    .append(map.get("device_type")).toString();
        } catch (Exception e) {
            DebugLog.error("VPN getString() :" + e.toString());
            return null;
        }
    }

}
