/*
 * Exposes the first reply part as its tag.
 */
package app.payment.response;

public class SimpleResponse2 extends ResponseBase {
    /**
     * Field initializers run after super returns, so parts is already split here.
     */
    private String code = this.parts[0];

    public SimpleResponse2(String rawData, int kind) {
        super(rawData, kind);
    }

    @Override
    public String getTag() {
        return this.code;
    }
}
