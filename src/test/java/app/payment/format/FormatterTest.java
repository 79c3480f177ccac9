/*
 * Checks that the payment formatters turn a request map into one line of ":!:"-separated fields,
 * each formatter taking its keys in its own fixed order. The tests also check that a formatter
 * gives null when the input is not a map or a field it needs is absent. The map helper builds each
 * request from alternating keys and values.
 */
package app.payment.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatterTest {

    /**
     * Reads the arguments as key, value, key, value. An odd count makes the last keysAndValues[i +
     * 1] throw ArrayIndexOutOfBoundsException, and a repeated key keeps its later value.
     */
    private static HashMap<String, String> map(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void accountRequestJoinsItsFieldsInOrder() {
        // The HashMap gives no iteration order, so the fixed order plugin, keyword, action, acc_no
        // in the expected text can only come from the formatter.
        assertEquals("APP:!:BILN:!:1:!:0012345678", new BaseFormatterFactory().create()
                .serialize(map("plugin", "APP", "keyword", "BILN", "action", "1", "acc_no", "0012345678")));
    }

    @Test
    public void transferRequestParsesTheSaveFlagAndNeedsIt() {
        HashMap<String, String> request = map("plugin", "APP", "keyword", "TOB", "action", "2",
                "reference", "REF01", "from_acc", "1234567890", "bank_code", "014", "bank_name", "BANK X",
                "to_acc", "9876543210", "currency", "IDR", "amount", "150000", "cust_ref_no", "note",
                "save_to_list", "01", "nickname", "Budi");
        // The "01" given for save_to_list comes out as "1", so the formatter reads the flag as a
        // number and drops its leading zero.
        assertEquals("APP:!:TOB:!:2:!:REF01:!:1234567890:!:014:!:BANK X:!:9876543210:!:IDR:!:150000:!:note:!:1:!:Budi",
                new Tob2FormatterFactory().create().serialize(request));
        // Without the flag the whole result is null rather than a shorter line.
        request.remove("save_to_list");
        assertNull(new Tob2FormatterFactory().create().serialize(request));
    }

    @Test
    public void missingKeysAreSentAsNullText() {
        // The key with no entry in the map comes out as the text "null" in its slot, while the
        // empty nick name gives an empty last field after the final ":!:".
        assertEquals("APP:!:EBKLPK:!:2:!:R9:!:111:!:null:!:0:!:", new Ebklpk2FormatterFactory().create()
                .serialize(map("plugin", "APP", "keyword", "EBKLPK", "action", "2", "reference", "R9",
                        "acc num from", "111", "save to list", "0", "nick name", "")));
    }

    @Test
    public void nonMapInputGivesNull() {
        // Both a String and a null input give null instead of throwing.
        assertNull(new BaseFormatterFactory().create().serialize("not a map"));
        assertNull(new CardSerializerFactory().create().serialize(null));
    }
}
