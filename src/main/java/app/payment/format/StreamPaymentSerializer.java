/*
 * Converts a HashMap of payment entries into one request string of fourteen values joined by :!:,
 * for RequestSerializer; the map is read and converted before anything is appended, so a failure
 * yields a logged exception and null rather than a partial string.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class StreamPaymentSerializer implements RequestSerializer {
    @Override
    public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap data = (HashMap) object;
            String plugin = (String) data.get("plugin");
            String keyword = (String) data.get("keyword");
            String action = (String) data.get("action");
            String reference = (String) data.get("reference");
            String accFrom = (String) data.get("accnumfrom");
            String providerName = (String) data.get("providername");
            String providerCode = (String) data.get("providercode");
            String customerNum = (String) data.get("customernum");
            String paymentTypeDesc = (String) data.get("paymenttypedesc");
            String paymentTypeCode = (String) data.get("paymenttypecode");
            // savetolist is parsed to an int, so "01" is written as 1; a null or non-numeric value
            // throws NumberFormatException and the method returns null.
            int saveToList = Integer.parseInt((String) data.get("savetolist"));
            String nickname = (String) data.get("nickname");
            String pin = (String) data.get("pin");
            String token = (String) data.get("token");

            // Field order matches the payment-type layout with pin and token appended: after
            // nickname come pin and then token, giving fourteen fields and thirteen separators.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).
                    append(":!:").append(reference).append(":!:").append(accFrom).
                    append(":!:").append(providerName).append(":!:").append(providerCode).
                    append(":!:").append(customerNum).append(":!:").append(paymentTypeDesc).
                    append(":!:").append(paymentTypeCode).append(":!:").append(saveToList).
                    append(":!:").append(nickname).append(":!:").append(pin).append(":!:").append(token);
        } catch (Exception e) {
            // Also covers a null or non-HashMap argument and any value that is not a String.
            DebugLog.error("STREAM3 getString() :" + e.toString());
            return null;
        }
        return stringBuilder.toString();
    }
}
