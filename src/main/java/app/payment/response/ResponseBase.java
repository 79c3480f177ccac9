/*
 * Splits the raw reply on ":!:" into parts that subclasses read by position, and keeps the
 * caller's kind, which getCode returns.
 */
package app.payment.response;

import app.model.Payload;
import app.util.CodeUtils;

public abstract class ResponseBase implements Payload {
    protected String[] parts;
    int kind;

    public ResponseBase(String data, int kind) {
        this.parts = CodeUtils.splitString(data, ":!:");
        this.kind = kind;
    }

    @Override
    public String getTag() {
        return this.parts[0];
    }

    @Override
    public int getCode() {
        return this.kind;
    }
}
