/*
 * Serializes plugin, keyword, action, reference, accnumfrom, accnumto, currency, amount, pin and
 * token into ten ":!:"-separated values, in that order.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class Tinv3Formatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // All values are copied as text, so a missing pin or token still yields ten fields,
            // with "null" in the empty slot.
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).append(":!:")
                    .append(map.get("reference")).append(":!:")
                    .append(map.get("accnumfrom")).append(":!:")
                    .append(map.get("accnumto")).append(":!:")
                    .append(map.get("currency")).append(":!:")
                    .append(map.get("amount")).append(":!:")
                    .append(map.get("pin")).append(":!:")
                    .append(map.get("token")).toString();
        } catch (Exception e) {
            // A null or non-map argument is logged and answered with null.
            DebugLog.error("TINV3 getString() :" + e.toString());
            return null;
        }
    }

}
