/*
 * Serializes a mail request map into five ":!:"-separated fields: plugin, keyword, action, mail_id
 * and mail_receiver, in that order.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class MailFormatter implements RequestSerializer {

    @Override
    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        try {
            HashMap<String, String> map = (HashMap<String, String>) obj;
            // Keys are read exactly as written. An absent key still takes its slot as "null", so
            // the five positions stay fixed.
            return sb
                    .append(map.get("plugin")).append(":!:")
                    .append(map.get("keyword")).append(":!:")
                    .append(map.get("action")).append(":!:")
                    .append(map.get("mail_id")).append(":!:")
                    .append(map.get("mail_receiver")).toString();
        } catch (Exception e) {
            // Failures are logged and reported to the caller as null.
            DebugLog.error("MAIL getString() :" + e.toString());
            return null;
        }
    }

}
