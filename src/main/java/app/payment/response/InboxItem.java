/*
 * Reads a message whose field 0 is the tag, field 1 the sender and field 2 the body, with ":@:"
 * turned into newlines. An optional field 3 holds the attachment.
 */
package app.payment.response;

import app.log.DebugLog;

public class InboxItem extends ResponseBase {
    private String sender;
    private String body;
    private String attachment = null;
    private String code;

    public InboxItem(String response, int kind) {
        super(response, kind);
        if (parts.length >= 3) {
            this.code = parts[0];
            this.sender = parts[1];
            this.body = parts[2];

            // The attachment is taken only when there are exactly four parts; five or more parts
            // leave it null.
            if (parts.length == 4)
                this.attachment = parts[3];

            body = body.replaceAll(":@:", "\n");

        } else {
            DebugLog.error("INBOX_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getBody() {
        return body;
    }

    public String getSender() {
        return sender;
    }

}
