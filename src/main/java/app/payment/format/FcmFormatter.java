/*
 * Builds a four-field ":!:"-separated line from plugin, keyword, action and fcmtoken, for example
 * "p:!:k:!:a:!:t".
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class FcmFormatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // A missing fcmtoken entry is appended as the text "null" rather than left out, so the
            // line always keeps four fields.
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).append(":!:")
                    .append(map.get("fcmtoken")).toString();
        } catch (Exception e) {
            DebugLog.error("FCM1 getString() :" + e.toString());
            return null;
        }
    }

}
