/*
 * Serializes a String-to-String HashMap into thirteen ":!:"-separated values in the order plugin,
 * keyword, action, reference, accnumfrom, productname, productcode, custnum, nominalvalue,
 * savetolist, nickname, pin and token. Every entry except savetolist is copied as text unchecked.
 */
package app.payment.format;

import java.util.HashMap;

import app.log.DebugLog;
import app.serializer.RequestSerializer;

public class PpgdRequestFormatter implements RequestSerializer{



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
            // Local names do not mirror the keys; productname fills the sixth slot and productcode
            // the seventh, whatever the variables are called.
            String nomor_produk = map.get("productname");
            String jenis_produk = map.get("productcode");
            String dataPelanggan= map.get("custnum");
            String nominal      = map.get("nominalvalue");
            // savetolist must parse as an int: "1" stays 1, "01" becomes 1, and an absent or
            // non-numeric value throws.
            int simpanNoHP      = Integer.parseInt(map.get("savetolist"));
            String namaSender   = map.get("nickname");
            String pin          = map.get("pin");
            String mtoken       = map.get("token");

            return stringBuilder.append(plugin).append(":!:")
                .append(keyword).append(":!:")
                .append(action).append(":!:")
                .append(reference).append(":!:")
                .append(accountNumber).append(":!:")
                .append(nomor_produk).append(":!:")
                .append(jenis_produk).append(":!:")
                .append(dataPelanggan).append(":!:")
                .append(nominal) .append(":!:")
                .append(simpanNoHP).append(":!:")
                .append(namaSender).append(":!:")
                .append(pin).append(":!:")
                .append(mtoken).toString();   
        }catch(Exception ex){
            // Every failure above turns into a logged error and a null result.
            DebugLog.error("PPGD3 getString() :"+ex.toString());
            return null;
        }
    }
}
