package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

/**
 * Serializes a String-to-String HashMap into fifteen ":!:"-separated values in the order plugin,
 * keyword, action, reference, acc_num_from, payment_code, payment_ref_no, payment_to, payment_for,
 * payee_code, currency, amount, expiry_date, pin and token. No entry is parsed or checked, so the
 * only failures come from the argument itself.
 */
public class QrpRequestFormatter implements RequestSerializer{



    @Override
    public String serialize(Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try{
            HashMap<String,String> map = (HashMap<String,String>) data;
            String plugin               = map.get("plugin");
            String keyword              = map.get("keyword");
            String action               = map.get("action");
            String reference            = map.get("reference");
            String account_number       = map.get("acc_num_from");
            String payment_code         = map.get("payment_code");
            String payment_reference    = map.get("payment_ref_no");
            String payment_to           = map.get("payment_to");
            String payment_for          = map.get("payment_for");
            String payee_code           = map.get("payee_code");
            // currency, amount and expiry_date are copied as text, so their format is whatever the
            // caller put in the map.
            String currency             = map.get("currency");
            String amount               = map.get("amount");
            String expiry_date          = map.get("expiry_date");
            String pin                  = map.get("pin");
            String mtoken               = map.get("token");

            // Values are appended unescaped; a value that itself contains ":!:" adds a boundary
            // for anything that splits the result on that separator.
            return stringBuilder.append(plugin).append(":!:")
                .append(keyword).append(":!:")
                .append(action).append(":!:")
                .append(reference).append(":!:")
                .append(account_number).append(":!:")
                .append(payment_code).append(":!:")
                .append(payment_reference).append(":!:")
                .append(payment_to).append(":!:")
                .append(payment_for) .append(":!:")
                .append(payee_code) .append(":!:")
                .append(currency).append(":!:")
                .append(amount).append(":!:")
                .append(expiry_date).append(":!:")
                .append(pin).append(":!:")
                .append(mtoken).toString();   
        }catch(Exception ex){
            // Reached when data is null or not a HashMap; the caller then gets null.
            DebugLog.error("QRP2 getString() :"+ex.toString());
            return null;
        }
    }
}
