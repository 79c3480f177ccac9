/*
 * Turns a string map into a twelve-field ":!:"-separated line ending in pin and token, converting
 * savetolist to an int along the way.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class OvoFormatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // savetolist goes through Integer.parseInt, so "+1" becomes 1 and a value beyond int
            // range, such as "3000000000", throws. Every other field, amount included, is appended
            // unchanged.
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).append(":!:")
                    .append(map.get("reference")).append(":!:")
                    .append(map.get("accnumfrom")).append(":!:")
                    .append(map.get("mobileno")).append(":!:")
                    .append(map.get("currency")).append(":!:")
                    .append(map.get("amount")).append(":!:")
                    .append(Integer.parseInt(map.get("savetolist"))).append(":!:")
                    .append(map.get("nickname")).append(":!:")
                    .append(map.get("pin")).append(":!:")
                    .append(map.get("token")).toString();
        } catch (Exception e) {
            // Any exception, including a bad savetolist, is logged and turns into a null result.
            DebugLog.error("OVO3 getString() :" + e.toString());
            return null;
        }
    }

}
