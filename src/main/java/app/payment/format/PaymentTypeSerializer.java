/*
 * Converts a HashMap of payment-type entries into one request string of twelve values joined by
 * :!:, ending with savetolist and nickname and carrying no pin or token field, for
 * RequestSerializer; any exception is logged and null is returned.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class PaymentTypeSerializer implements RequestSerializer {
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
            // savetolist is kept as a String with no parsing, so "01" stays "01" and a non-numeric
            // value is passed through without failing.
            String saveToList = (String) data.get("savetolist");
            String nickname = (String) data.get("nickname");
            // Order after action: reference, accnumfrom, providername, providercode, customernum,
            // paymenttypedesc, paymenttypecode, savetolist, nickname; an absent key becomes the
            // text null.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).
                    append(":!:").append(reference).append(":!:").append(accFrom).
                    append(":!:").append(providerName).append(":!:").append(providerCode).
                    append(":!:").append(customerNum).append(":!:").append(paymentTypeDesc).
                    append(":!:").append(paymentTypeCode).append(":!:").append(saveToList).
                    append(":!:").append(nickname);
        } catch (Exception e) {
            DebugLog.error("STREAM2 getString() :" + e.toString());
            return null;
        }
        return stringBuilder.toString();
    }
}
