/*
 * Holds parts 0 to 3 as tag, name, body and amount, all raw strings. Only a reply of exactly four
 * parts fills them, and nothing is logged otherwise.
 */
package app.payment.response;

public class ThreeFieldResponse extends ResponseBase {
    private String code;
    private String name;
    private String body;
    private String amount;

    public ThreeFieldResponse(String message, int kind) {
        super(message, kind);
        if (parts.length == 4) {
            code = parts[0];
            name = parts[1];
            body = parts[2];
            amount = parts[3];
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The literal replace runs on each read, so "a:@:b" gives two lines. Body is null unless the
     * reply had exactly four parts, and then this call throws.
     */
    public String getBody() {
        return body.replace(":@:","\n");
    }

    public String getName() {
        return name;
    }
}
