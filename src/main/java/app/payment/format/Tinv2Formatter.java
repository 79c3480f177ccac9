/*
 * Builds an eight-field ":!:"-separated line from plugin through amount, covering the source and
 * destination account numbers, currency and amount.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class Tinv2Formatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // No pin or token is appended and nothing is parsed. For example, currency "IDR" with
            // amount "5000" ends the line as "IDR:!:5000".
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).append(":!:")
                    .append(map.get("reference")).append(":!:")
                    .append(map.get("accnumfrom")).append(":!:")
                    .append(map.get("accnumto")).append(":!:")
                    .append(map.get("currency")).append(":!:")
                    .append(map.get("amount")).toString();
        } catch (Exception e) {
            DebugLog.error("TINV2 getString() :" + e.toString());
            return null;
        }
    }

}
