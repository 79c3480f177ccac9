/*
 * Serializes a request map into eighteen ':!:'-separated fields. The fields are: plugin, keyword,
 * action, reference, accnumfrom, servicename, servicecode, transname, transcode, customernum,
 * amountcode, amount, savetolist, nickname, pin, mtoken, customername and amountdesc. The keys are
 * lower-case with no separators, and every value must be a String or the catch logs the failure
 * and returns null.
 */
package app.payment.format;

import app.log.DebugLog;
import app.serializer.RequestSerializer;
import java.util.HashMap;

public class Pmal3Formatter implements RequestSerializer {
    @Override
    public String serialize(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            HashMap hashMap = (HashMap) object;
            String plugin = (String) hashMap.get("plugin");
            String keyword = (String) hashMap.get("keyword");
            String action = (String) hashMap.get("action");
            String reference = (String) hashMap.get("reference");
            String accountNumFrom = (String) hashMap.get("accnumfrom");
            String serviceName = (String) hashMap.get("servicename");
            String serviceCode = (String) hashMap.get("servicecode");
            String transName = (String) hashMap.get("transname");
            String transCode = (String) hashMap.get("transcode");
            String customerNumber = (String) hashMap.get("customernum");
            String amountCode = (String) hashMap.get("amountcode");
            String amount = (String) hashMap.get("amount");
            String saveToList = (String) hashMap.get("savetolist");
            String nickname = (String) hashMap.get("nickname");
            String pin = (String) hashMap.get("pin");
            // The token is read under the key "mtoken", and a map that stores it under any other
            // key gets "null" in that field.
            String mToken = (String) hashMap.get("mtoken");
            // customername and amountdesc are read last and also written last, after the token, as
            // fields 17 and 18.
            String customerName = (String) hashMap.get("customername");
            String amountDesc = (String) hashMap.get("amountdesc");
            // head, middle, tail and message all refer to the one builder, because each append
            // returns it; the names only split the long chain.
            StringBuilder head = stringBuilder.append(plugin).append(":!:").append(keyword).append(":!:").append(action).append(":!:").append(reference).append(":!:").append(accountNumFrom).append(":!:").append(serviceName);
            StringBuilder middle = head.append(":!:").append(serviceCode).append(":!:").append(transName).append(":!:").append(transCode).append(":!:").append(customerNumber).append(":!:").append(amountCode);
            StringBuilder tail = middle.append(":!:").append(amount).append(":!:").append(saveToList).append(":!:").append(nickname).append(":!:").append(pin).append(":!:").append(mToken);
            StringBuilder message = tail.append(":!:").append(customerName).append(":!:").append(amountDesc);
            return message.toString();
        } catch (Exception e) {
            DebugLog.error("PMAL3 getString() :" + e.toString());
            return null;
        }
    }
}
