package app.model.response;

import app.payment.response.ResponseBase;

/**
 * The TKP step-2 reply: part 2 the reference id, part 3 the reference number, part 4 the detail
 * and part 5 the confirmation text with ":@:" as line breaks.
 */
public class PosResponse extends ResponseBase {
    private String keyword;
    private String referenceId;
    private String refNo;
    private String detail;
    private String message;

    public PosResponse(String data, int id) {
        super(data, id);
        if (parts.length >= 6) {
            keyword = parts[0];
            referenceId = parts[2];
            refNo = parts[3];
            detail = parts[4];
            message = parts[5].replaceAll(":@:", "\n");
        }
    }

    @Override
    public String getTag() {
        return keyword;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getRefNo() {
        return refNo;
    }

    public String getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }
}
