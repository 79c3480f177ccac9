/*
 * For exactly three parts, field 2 becomes the text, with ":@:" as newlines and every "iMobile"
 * shortened to "Mobile"; otherwise text stays null.
 */
package app.payment.response;

public class MobileText extends ResponseBase {

    private String text;

    public MobileText(String response, int kind) {
        super(response, kind);
        if (parts.length == 3) {
            text = parts[2].replaceAll(":@:", "\n").replaceAll("iMobile", "Mobile");
        }
    }

    public String getText() {
        return text;
    }
}
