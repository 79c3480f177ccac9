/*
 * Reads a response whose parts hold a keyword at index 0 and an item list at index 2. The list is
 * split into ':@:' records, each cut at ':#:', and each record becomes a ParsedItem of name,
 * description and amount. Fewer than three parts leaves both fields null and only logs the count.
 */
package app.payment.response;

import app.log.DebugLog;
import app.util.CodeUtils;
import java.util.ArrayList;

public class AccountListParser extends ResponseBase {
    private String keyword;
    private String itemsData;


    public AccountListParser(String data, int kind) {
        super(data, kind);
        if (this.parts.length >= 3) {
            keyword = this.parts[0];
            itemsData = this.parts[2];

            parseItems(CodeUtils.splitString(itemsData, ":@:"));

        } else {
            DebugLog.error("AIF1_Pcs :"+this.parts.length);
        }
    }

    @Override
    public String getTag()  {
        return keyword;
    }

    /**
     * Builds a new list on each call. A record with fewer than three pieces throws
     * ArrayIndexOutOfBoundsException to the caller.
     */
    public ArrayList<ParsedItem> parseItems(String[] items) {

        ArrayList<ParsedItem> localItems = new ArrayList<>();

        for (String item : items) {
            String[] tempItem = CodeUtils.splitString(item, ":#:");
            String tempName = tempItem[0];
            String tempDesc = tempItem[1];
            String tempAmount = tempItem[2];

            localItems.add(new ParsedItem(tempName, tempDesc, tempAmount));
        }

        return localItems;
    }

    public class ParsedItem {
        public ParsedItem(String tempName, String tempDesc, String tempAmount) {
        }
    }
}
