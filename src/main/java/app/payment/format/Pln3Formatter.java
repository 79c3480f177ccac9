/*
 * Joins fourteen map values with ":!:", ending with currency and amount. save_to_list is parsed as
 * an int on the way, so it must hold a whole number. Any exception is logged and makes the method
 * return null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Pln3Formatter implements RequestSerializer {

    @Override
    public String serialize(Object data) {
        StringBuilder result = new StringBuilder();
        try {
            // This cast is unchecked. A non-HashMap argument or a null argument fails here or at
            // the first get, and the catch returns null.
            HashMap<String, String> requestData = (HashMap<String, String>) data;

            String Plugin = requestData.get("plugin");
            String Keyword = requestData.get("keyword");
            String Action = requestData.get("action");
            String Reference = requestData.get("reference");
            String From_acc = requestData.get("from_acc");
            String Provider_name = requestData.get("provider_name");
            String Provider_code = requestData.get("provider_code");
            String Cust_no = requestData.get("cust_no");
            // parseInt rejects a missing, empty, non-numeric or out-of-range value with
            // NumberFormatException, which leads to a null result. A value like "01" is written as
            // "1".
            int Save_to_list = Integer.parseInt(requestData.get("save_to_list"));
            String Nickname = requestData.get("nickname");
            String Pin = requestData.get("pin");
            String Token = requestData.get("token");
            String Currency = requestData.get("currency");
            // Amount, unlike save_to_list, is copied as text with no numeric check, so "10.50" or
            // "abc" pass through unchanged.
            String Amount = requestData.get("amount");

            // The order of these appends fixes each field's position. Absent keys become "null",
            // and only the final amount lacks a separator.
            result.append(Plugin).append(":!:");
            result.append(Keyword).append(":!:");
            result.append(Action).append(":!:");
            result.append(Reference).append(":!:");
            result.append(From_acc).append(":!:");
            result.append(Provider_name).append(":!:");
            result.append(Provider_code).append(":!:");
            result.append(Cust_no).append(":!:");
            result.append(Save_to_list).append(":!:");
            result.append(Nickname).append(":!:");
            result.append(Pin).append(":!:");
            result.append(Token).append(":!:");
            result.append(Currency).append(":!:");
            result.append(Amount);

        } catch (Exception e) {
            DebugLog.error("PLN3 getString() :" + e.toString());
            return null;
        }
        return result.toString();
    }
}
