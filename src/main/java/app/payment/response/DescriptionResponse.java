/*
 * Splits a reply into a tag (part 0), a multi-line description (part 2) and six raw fields (parts
 * 3 to 8). With fewer than nine parts every field stays null.
 */
package app.payment.response;

import app.log.DebugLog;

public class DescriptionResponse extends ResponseBase {
    private String code;
    private String description;
    private String field3;
    private String field4;
    private String field5;
    private String field6;
    private String field7;
    private String field8;

    public DescriptionResponse(String message, int kind) {
        super(message, kind);
        if (parts.length >= 9) {
            code = parts[0];
            // Part 1 is not read.
            description = parts[2];
            field3 = parts[3];
            field4 = parts[4];
            field5 = parts[5];
            field6 = parts[6];
            field7 = parts[7];
            field8 = parts[8];
            // Each ":@:" becomes a line break, so "Line one:@:Line two" gives two lines. The
            // pattern has no regex metacharacters, so replaceAll matches it literally.
            description = description.replaceAll(":@:", "\n");
        }else{
            DebugLog.error("PSN2_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getField7() {
        return field7;
    }

    public String getField6() {
        return field6;
    }

    public String getField5() {
        return field5;
    }

    public String getDescription() {
        return description;
    }

    public String getField4() {
        return field4;
    }

    public String getField3() {
        return field3;
    }

    public String getField8() {
        return field8;
    }
}
