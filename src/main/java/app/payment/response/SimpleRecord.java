/*
 * With four or more parts, field 0 becomes the tag, field 2 is returned by getId and field 3 by
 * getToken. Shorter responses leave all three null, and nothing is logged.
 */
package app.payment.response;

public class SimpleRecord extends ResponseBase {
    private String code;
    private String name;
    private String note;

    public SimpleRecord(String response, int kind) {
        super(response, kind);
        if (parts.length >= 4) {
            code = parts[0];
            String type = parts[1];
            name = parts[2];
            note = parts[3];
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getId() {
        return name;
    }

    public String getToken() {
        return note;
    }
}
