/*
 * Serializes a map of request values into one string of fifteen values joined by ":!:". All but
 * save_to_list are copied as text. save_to_list is parsed as an int first, so it must hold a whole
 * number. Any exception is logged and makes the method return null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Edu3Formatter implements RequestSerializer {

    @Override
    public String serialize(Object data) {
        StringBuilder result = new StringBuilder();
        try {
            // This cast is unchecked. A non-HashMap argument or a null argument throws here or at
            // the first get, and the catch then returns null.
            HashMap<String, String> requestData = (HashMap<String, String>) data;

            String Plugin = requestData.get("plugin");
            String Keyword = requestData.get("keyword");
            String Action = requestData.get("action");
            String Reference = requestData.get("reference");
            String From_acc = requestData.get("from_acc");
            String Service_provider = requestData.get("service_provider");
            String Service_provider_code = requestData.get("service_provider_code");
            String Customer_num = requestData.get("customer_num");
            String Payment_type_code = requestData.get("payment_type_code");
            String Payment_type_desc = requestData.get("payment_type_desc");
            String Amount = requestData.get("amount");
            // Integer.parseInt throws NumberFormatException when the key is missing (null), empty,
            // non-numeric or outside the int range, so the whole result becomes null. The number
            // is appended in its canonical form: "01" and "+1" both come out as "1", and "-0"
            // comes out as "0".
            int Save_to_list = Integer.parseInt(requestData.get("save_to_list"));
            String Nick_name = requestData.get("nick_name");
            String Pin = requestData.get("pin");
            String Token = requestData.get("token");

            result.append(Plugin).append(":!:");
            result.append(Keyword).append(":!:");
            result.append(Action).append(":!:");
            result.append(Reference).append(":!:");
            result.append(From_acc).append(":!:");
            result.append(Service_provider).append(":!:");
            result.append(Service_provider_code).append(":!:");
            result.append(Customer_num).append(":!:");
            result.append(Payment_type_code).append(":!:");
            result.append(Payment_type_desc).append(":!:");
            // Other absent keys are not checked and are appended as the text "null".
            result.append(Amount).append(":!:");
            result.append(Save_to_list).append(":!:");
            result.append(Nick_name).append(":!:");
            result.append(Pin).append(":!:");
            // Only the last field has no trailing separator, giving fourteen ":!:" marks.
            result.append(Token);

        } catch (Exception e) {
            DebugLog.error("EDU3 getString() :" + e.toString());
            return null;
        }
        return result.toString();
    }
}
