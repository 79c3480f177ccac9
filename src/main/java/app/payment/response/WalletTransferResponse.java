/*
 * Reads a status code from the first reply part and a message from the third, replacing each ":@:"
 * marker with a line break.
 */
package app.payment.response;

import app.log.DebugLog;

public class WalletTransferResponse extends ResponseBase {
    private String code;
    private String description;

    public WalletTransferResponse(String data, int kind) {
        super(data, kind);
        // Requires at least four parts. Shorter replies are logged and leave code and description
        // null, so getTag returns null.
        if (this.parts.length >= 4) {
            this.code = parts[0];
            this.description = parts[2];
            String part3 = parts[3];
            this.description = this.description.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("TWB2_Pcs :" + this.parts.length);
        }
    }

    @Override
    public String getTag() {
        return this.code;
    }

    public String getDescription() {
        return this.description;
    }
}
