/*
 * Converts a HashMap of package purchase entries into one request string of sixteen values joined
 * by :!:, for RequestSerializer; any exception while reading or converting is logged and null is
 * returned, so callers get either a complete string or null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class PaketProviderSerializer implements RequestSerializer {
    @Override
    public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap data = (HashMap) object;
            String plugin = (String) data.get("plugin");
            String keyword = (String) data.get("keyword");
            String action = (String) data.get("action");
            String reference = (String) data.get("reference");
            String accFrom = (String) data.get("from_acc");
            String provider = (String) data.get("provider_name");
            String providerCode = (String) data.get("provider_code");
            // paketcode and paketname are keys without underscores, while the keys around them use
            // underscores; mixing the two styles in a map yields null here.
            String paketCode = (String) data.get("paketcode");
            String paketName = (String) data.get("paketname");
            String billCustNo = (String) data.get("cust_no");
            String currency = (String) data.get("currency");
            String amount = (String) data.get("amount");
            // save_to_list is parsed to an int, so "01" is written as 1; null or a non-numeric
            // text throws NumberFormatException, which the catch turns into a null result.
            int simpanPaket = Integer.parseInt((String) data.get("save_to_list"));
            String name = (String) data.get("nickname");
            String pin = (String) data.get("pin");
            String token = (String) data.get("token");
            // Output order: plugin, keyword, action, reference, from_acc, provider_name,
            // provider_code, paketcode, paketname, cust_no, currency, amount, save_to_list,
            // nickname, pin, token.
            stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").
                    append(action).append(":!:").append(reference).append(":!:").append(accFrom).append(":!:").
                    append(provider).append(":!:").append(providerCode).append(":!:").append(paketCode).
                    append(":!:").append(paketName).append(":!:").append(billCustNo).append(":!:").
                    append(currency).append(":!:").append(amount).append(":!:").append(simpanPaket).
                    append(":!:").append(name).append(":!:").append(pin).append(":!:").append(token);
        } catch (Exception e) {
            DebugLog.error("PDI3 getString() :" + e.toString());
            return null;
        }
        return stringBuilder.toString();
    }
}
