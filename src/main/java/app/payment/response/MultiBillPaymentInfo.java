package app.payment.response;

import app.log.DebugLog;

/**
 * Holds a tag from the first part and a description from the third when at least three parts
 * arrive; otherwise both stay null.
 */
public class MultiBillPaymentInfo extends ResponseBase {

    private String tag;
    private String description;

    public MultiBillPaymentInfo(String data, int kind) {
        super(data, kind);
        if(parts.length >= 3) {
            tag = parts[0];
            description = parts[2];
            // Both ":@:" and ":#:" become newlines, so "A:#:B:@:C" shows as three lines A, B and
            // C.
            description = description.replaceAll(":@:", "\n").replaceAll(":#:", "\n");
        } else {
            DebugLog.error("MBPKBL3_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return tag;
    }

    public String getDescription() {
        return description;
    }
}
