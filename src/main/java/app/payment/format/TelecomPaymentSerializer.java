/*
 * Serializes a HashMap request into ten ":!:"-separated values: plugin, keyword, action,
 * reference, acc_num_from, customer_no, nominal_currency, nominal_amount, save_to_list and
 * nick_name. Unlike in the fund-transfer serializer, save_to_list is copied as text and never
 * parsed, so any string passes through unchanged.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class TelecomPaymentSerializer implements RequestSerializer {
    @Override
    public String serialize(Object data) {
        StringBuilder sb = new StringBuilder();

        try {
            sb.append((String)((HashMap) data).get("plugin"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("keyword"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("action"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("reference"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("acc_num_from"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("customer_no"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("nominal_currency"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("nominal_amount"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("save_to_list"))
                    .append(":!:")
                    .append((String)((HashMap) data).get("nick_name"))
            ;
        } catch (Exception e) {
            // Exceptions from null data, non-HashMap data or non-String values are logged, and
            // null is returned instead of a string.
            DebugLog.error("TLC2 getString() :" + e.toString());
            return null;
        }

        String message = "";
        message = sb.toString();
        return message;
    }
}
