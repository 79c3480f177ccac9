/*
 * Serializes a fund-transfer HashMap request into twelve ":!:"-separated values. They run from
 * plugin, keyword and action through reference, from_acc, to_acc, currency and amount, to
 * save_to_list, nickname, pin and token. Any failure is logged and null is returned.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class FundTransferSerializer implements RequestSerializer {
    @Override
    public String serialize(Object data) {
        StringBuilder sb = new StringBuilder();

        try {
            // save_to_list goes through Integer.parseInt, so it must be a decimal integer string:
            // "01" is written as 1. A missing, empty or non-numeric value throws
            // NumberFormatException, and the whole request then yields null. Other absent keys are
            // written as the text null.
            sb.append((String)((HashMap) data).get("plugin"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("keyword"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("action"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("reference"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("from_acc"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("to_acc"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("currency"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("amount"))
                    .append(":!:")
                    .append(Integer.parseInt(((String)((HashMap) data).get("save_to_list"))))
                    .append(":!:")
                    .append((String)((HashMap) data).get("nickname"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("pin"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("token"))
            ;
        } catch (Exception e) {
            DebugLog.error("FTWBS3 getString() :" + e.toString());
            return null;
        }

        String message = "";
        message = sb.toString();
        return message;
    }
}
