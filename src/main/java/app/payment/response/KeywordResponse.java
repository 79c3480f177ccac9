/*
 * Keeps the keyword at index 0 and the raw list at index 2 of a response with at least three
 * parts. The list is exposed only through toString.
 */
package app.payment.response;

import app.log.DebugLog;

public class KeywordResponse extends ResponseBase {

    private String keyword;
    private String list;


    public KeywordResponse(String strPayload, int kind)  {
        super(strPayload, kind);
        if (this.parts.length >= 3) {
            keyword = this.parts[0];
            list = this.parts[2];
        } else {
            // Fewer parts leave both fields null.
            DebugLog.error("PAC2_Pcs :"+this.parts.length);
        }
    }

    @Override
    public String getTag()  {
        return keyword;
    }

    @Override
    public String toString() {
        return "PAC2_Pcs{" +
                "g_strKeyword='" + keyword + '\'' +
                ", g_strList='" + list + '\'' +
                '}';
    }
}
