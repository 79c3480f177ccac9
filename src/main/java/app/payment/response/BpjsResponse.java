/*
 * Reads a reply whose first part is a status code and whose third part is a message, with each
 * ":@:" marker turned into a line break.
 */
package app.payment.response;

import app.log.DebugLog;

public class BpjsResponse extends ResponseBase {
    private String code;
    private String description;

    public BpjsResponse(String data, int kind) {
        super(data, kind);
        // Below three parts both fields stay null, so getTag returns null rather than the base
        // class's parts[0].
        if (this.parts.length >= 3) {
            this.code = parts[0];
            this.description = parts[2];
            this.description = this.description.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("BPJSK3_Pcs :" + this.parts.length);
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
