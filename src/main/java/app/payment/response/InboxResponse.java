/*
 * Parses an inbox reply. The first part is the status code, and the third holds messages as
 * ":$:"-separated records, each with five ":#:"-separated fields that become one InboxMessage.
 */
package app.payment.response;

import app.database.InboxMessage;
import app.log.DebugLog;
import app.util.CodeUtils;
import java.util.ArrayList;

public class InboxResponse extends ResponseBase {
    private String code;
    private String inboxData;
    private ArrayList<InboxMessage> inboxList;

    public InboxResponse(String data, int kind) {
        super(data, kind);
        // With fewer than three parts loadInbox is never called, and getInboxList returns null.
        if (this.parts.length >= 3) {
            this.code = parts[0];
            this.inboxData = parts[2];
            loadInbox(this.inboxData);
        } else {
            DebugLog.error("NEWINBOX1_Pcs :" + this.parts.length);
        }
    }

    /**
     * Leaves inboxList null for null or empty input. Otherwise, a record with fewer than five
     * fields stops parsing and keeps the messages read before it.
     */
    private void loadInbox(String inboxString) {
        if (inboxString != null && !inboxString.equals("")) {
            this.inboxList = new ArrayList<InboxMessage>();
            try {
                String[] g_strNewInbox = CodeUtils.splitString(inboxString, ":$:");
                int inboxLength = g_strNewInbox.length;
                for (int index = 0; index < inboxLength; index++) {
                    String[] strNewInboxDetail = CodeUtils.splitString(g_strNewInbox[index], ":#:");
                    String id = strNewInboxDetail[0];
                    // One two-word spelling in the date and subject is joined into a single word,
                    // and the subject's ":@:" markers are replaced, as literal text, by line
                    // breaks.
                    String date = strNewInboxDetail[1].replaceAll("Link Aja", "LinkAja");
                    String subject = strNewInboxDetail[2].replace(":@:", "\n").replaceAll("Link Aja", "LinkAja");
                    String status = strNewInboxDetail[3];
                    String button = strNewInboxDetail[4];
                    InboxMessage inboxMessage = new InboxMessage(id, date, subject, status, button);
                    inboxList.add(inboxMessage);
                    DebugLog.info("g_aryLstNewInbox " + id + " - " + date + " - " + subject + " - " + status + " - " + button);
                }
            } catch (Exception e) {
                DebugLog.error("NEWINBOX1_Pcs getNewInboxList:" + e.toString());
            }
        }
    }

    @Override
    public String getTag() {
        return this.code;
    }

    public ArrayList<InboxMessage> getInboxList() {
        return this.inboxList;
    }
}
