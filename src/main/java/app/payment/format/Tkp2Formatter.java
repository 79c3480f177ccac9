/*
 * Serializes a map of request values into one string of sixteen values joined by ":!:". The order
 * runs from plugin, keyword, action and reference, through the sender and receiver details, to the
 * nominal amount, purpose, account source and message. Any exception is logged and turns the
 * result into null, never a partial string.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Tkp2Formatter implements RequestSerializer {

    @Override
    public String serialize(Object data) {
        StringBuilder result = new StringBuilder();
        try {
            // This cast is unchecked. A non-HashMap argument throws ClassCastException here, and a
            // null argument throws NullPointerException at the first get. The catch below turns
            // both into null.
            HashMap<String, String> requestData = (HashMap<String, String>) data;

            String Plugin = requestData.get("plugin");
            String Keyword = requestData.get("keyword");
            String Action = requestData.get("action");
            String Reference = requestData.get("reference");
            String From_acc = requestData.get("from_acc");
            String Sender_city = requestData.get("sender_city");
            String Receiver_name = requestData.get("receiver_name");
            String Receiver_city = requestData.get("receiver_city");
            String Receiver_address = requestData.get("receiver_address");
            String Receiver_id = requestData.get("receiver_id");
            String Receiver_hp = requestData.get("receiver_hp");
            String Receiver_email = requestData.get("receiver_email");
            // nominal is copied as text with no numeric check. from_acc and account_source are
            // read and written as two separate fields.
            String Nominal = requestData.get("nominal");
            String Usage_purpose = requestData.get("usage_purpose");
            String Account_source = requestData.get("account_source");
            String Pesan = requestData.get("pesan");

            // Each value is appended unchanged, so free text such as pesan or receiver_address
            // appears in the output exactly as given. An absent key becomes "null", which keeps
            // sixteen fields with fifteen separators.
            result.append(Plugin).append(":!:");
            result.append(Keyword).append(":!:");
            result.append(Action).append(":!:");
            result.append(Reference).append(":!:");
            result.append(From_acc).append(":!:");
            result.append(Sender_city).append(":!:");
            result.append(Receiver_name).append(":!:");
            result.append(Receiver_city).append(":!:");
            result.append(Receiver_address).append(":!:");
            result.append(Receiver_id).append(":!:");
            result.append(Receiver_hp).append(":!:");
            result.append(Receiver_email).append(":!:");
            result.append(Nominal).append(":!:");
            result.append(Usage_purpose).append(":!:");
            result.append(Account_source).append(":!:");
            // pesan, the last field, has no trailing separator.
            result.append(Pesan);

        } catch (Exception e) {
            DebugLog.error("TKP2 getString() :" + e.toString());
            return null;
        }
        return result.toString();
    }
}
