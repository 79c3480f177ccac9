/*
 * Joins plugin, keyword, action and ref_no from a string map with ":!:" into a four-field line.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class MtkFormatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // For a map holding p, k, a and a ref_no of 42, the result is "p:!:k:!:a:!:42".
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).append(":!:")
                    .append(map.get("ref_no")).toString();
        } catch (Exception e) {
            // Errors are logged and null is returned, so the caller gets no string.
            DebugLog.error("MTK1 getString() :" + e.toString());
            return null;
        }
    }

}
