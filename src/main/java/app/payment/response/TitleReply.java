/*
 * Stores nothing itself; getTag returns PaymentSocketThread.readyKeyword regardless of what the
 * response contains.
 */
package app.payment.response;

import app.core.PaymentSocketThread;

public class TitleReply extends ResponseBase {

    public TitleReply(String response, int kind) {
        super(response, kind);
    }

    @Override
    public String getTag() {
        return PaymentSocketThread.readyKeyword;
    }
}
