/*
 * Serializes a String-to-String HashMap into fourteen ":!:"-separated values, with no parsing or
 * validation of any entry. Positions follow the key order plugin, keyword, action, reference,
 * accnumfrom, providername, providercode, paymentmethod, customernum, amount, savetolist,
 * nickname, pin, mtoken.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class MbasrRequestFormatter implements RequestSerializer{



    @Override
    public String serialize(Object data){
        StringBuilder stringBuilder = new StringBuilder();
        try{
            HashMap<String,String> map = (HashMap<String,String>) data;
            String plugin       = map.get("plugin");
            String keyword      = map.get("keyword");
            String action       = map.get("action");
            String reference    = map.get("reference");
            String accountNumber = map.get("accnumfrom");
            // The local names here do not match the keys they read; only the output position
            // matters, so providername lands sixth and customernum ninth.
            String nomor_produk = map.get("providername");
            String jenis_produk = map.get("providercode");
            String namaReceiver = map.get("paymentmethod");
            String nohpReceiver = map.get("customernum");
            String nominal      = map.get("amount");
            // Unlike the formatters that parse it, savetolist is kept as raw text, so any value
            // passes through unchanged.
            String simpanNoHP      = map.get("savetolist");
            String namaSender   = map.get("nickname");
            String pin          = map.get("pin");
            // The final field is read from the mtoken key, not token.
            String mtoken       = map.get("mtoken");

            return stringBuilder.append(plugin).append(":!:")
                .append(keyword).append(":!:")
                .append(action).append(":!:")
                .append(reference).append(":!:")
                .append(accountNumber).append(":!:")
                .append(nomor_produk).append(":!:")
                .append(jenis_produk).append(":!:")
                .append(namaReceiver).append(":!:")
                .append(nohpReceiver) .append(":!:")
                .append(nominal).append(":!:")
                .append(simpanNoHP).append(":!:")
                .append(namaSender).append(":!:")
                .append(pin).append(":!:")
                .append(mtoken).toString();   
        }catch(Exception ex){
            DebugLog.error("MBASR3 getString() :"+ex.toString());
            return null;
        }
    }
}
