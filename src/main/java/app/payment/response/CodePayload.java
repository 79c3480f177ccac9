/*
 * Exposes parts[0] as the tag; an empty parts array makes the constructor throw.
 */
package app.payment.response;

public class CodePayload extends ResponseBase {

    private String code;

    public CodePayload(String data, int kind) {
        super(data, kind);
        code = parts[0];
    }

    @Override
    public String getTag() {
        return code;
    }

}
