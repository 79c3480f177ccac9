/*
 * Parses a response of at least seven parts into an identifier, a second tag, a body, a list of
 * nominals and a list of unsold tokens. The constructor stores the raw fields and converts ":@:"
 * in the body to newlines. It then calls loadNominals and loadUnsoldTokens, which split their
 * input on ":@:" into groups and on ":#:" into values. Field 0 is the tag returned by getTag,
 * which is separate from the field 3 value returned by getTag2.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.CardDetail;
import app.model.UnsoldToken;
import app.util.CodeUtils;
import java.util.ArrayList;

public class TokenSaleDetail extends ResponseBase {
    private String identifier;
    private String tag;
    private String nominalsRaw;
    private String unsoldTokensRaw;
    private String body;
    private String code;

    private ArrayList<CardDetail> nominals;
    private ArrayList<UnsoldToken> unsoldTokens;

    public TokenSaleDetail(String response, int kind) {
        super(response, kind);
        if (parts.length >= 7) {
            this.code = parts[0];
            this.identifier = parts[2];
            // This assigns the String field, not the int constructor parameter of the same name.
            // getTag2 returns it.
            this.tag = parts[3];
            this.body = parts[4];
            this.nominalsRaw = parts[5];
            this.unsoldTokensRaw = parts[6];
            body = body.replaceAll(":@:", "\n");
            // Both loaders run only inside this branch, so a short response leaves both lists null
            // as well as every string field.
            loadNominals(this.nominalsRaw);
            loadUnsoldTokens(this.unsoldTokensRaw);
        } else
            DebugLog.error("PRE2_Pcs :" + parts.length);
    }

    @Override
    public String getTag() {
        return code;
    }

    /**
     * Each call replaces nominals with a fresh list built from input; a null or empty input leaves
     * the previous list untouched.
     */
    public void loadNominals(String input) {
        if (input != null && !input.equals("")) {
            nominals = new ArrayList<CardDetail>();
            try {
                String[] parsed = CodeUtils.splitString(input, ":@:");
                for (String group : parsed) {
                    String[] element = CodeUtils.splitString(group, ":#:");
                    // Each group needs at least two values. The first group lacking one stops the
                    // loop, and the cards added so far are kept.
                    String nominal = element[0];
                    String amount = element[1];
                    CardDetail card = new CardDetail(nominal, amount);
                    nominals.add(card);
                }
            } catch (Exception e) {
                DebugLog.error("PRE2_Pcs getNominalList:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds unsoldTokens the same way from groups of three values: name, token and key. Like
     * loadNominals, it is public and can be called again to rebuild the list.
     */
    public void loadUnsoldTokens(String input) {
        if (input != null && !input.equals("")) {
            unsoldTokens = new ArrayList<UnsoldToken>();
            try {
                String[] parsed = CodeUtils.splitString(input, ":@:");
                for (String group : parsed) {
                    String[] element = CodeUtils.splitString(group, ":#:");
                    String name = element[0];
                    String token = element[1];
                    String key = element[2];
                    UnsoldToken unsoldToken = new UnsoldToken(name, token, key);
                    unsoldTokens.add(unsoldToken);
                }
            } catch (Exception e) {
                DebugLog.error("PRE2_Pcs getUnsoldTokenList:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    public String getBody() {
        return body;
    }

    public String getTag2() {
        return tag;
    }

    public ArrayList<CardDetail> getNominals() {
        return nominals;
    }

    public String getIdentifier() {
        return identifier;
    }

    public ArrayList<UnsoldToken> getUnsoldTokens() {
        return unsoldTokens;
    }
}
