/*
 * Serializes plugin, keyword, action and qr_plain_string into four ":!:"-separated fields, in that
 * order.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class Qris1Formatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // qr_plain_string is appended exactly as given, without escaping or trimming, so it
            // forms the whole last field. A missing entry reads "null".
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).append(":!:")
                    .append(map.get("qr_plain_string")).toString();
        } catch (Exception e) {
            DebugLog.error("QRIS1 getString() :" + e.toString());
            return null;
        }
    }

}
