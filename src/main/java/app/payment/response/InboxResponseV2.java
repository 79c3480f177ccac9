/*
 * Parses an inbox reply whose third part holds ":$:"-separated records of four ":#:"-separated
 * fields. Each message's button text travels inside the title field after a ":**:" marker and is
 * split off here.
 */
package app.payment.response;

import app.database.InboxMessage;
import app.log.DebugLog;
import app.util.CodeUtils;
import java.util.ArrayList;

public class InboxResponseV2 extends ResponseBase {
    private String code;
    private String inboxData;
    private String separator = ":**:";
    private ArrayList<InboxMessage> inboxList;

    public InboxResponseV2(String data, int kind) {
        super(data, kind);
        if (this.parts.length >= 3) {
            this.code = parts[0];
            this.inboxData = parts[2];
            loadInbox(this.inboxData);
        } else {
            DebugLog.error("NEWINBOX2_Pcs :" + this.parts.length);
        }
    }

    private void loadInbox(String inboxString) {
        // The list is created before the emptiness check. After a reply of three or more parts it
        // is empty rather than null when there are no messages, and it is null only for shorter
        // replies.
        this.inboxList = new ArrayList<InboxMessage>();
        if (inboxString != null && !inboxString.equals("")) {
            try {
                String[] g_strNewInbox = CodeUtils.splitString(inboxString, ":$:");
                int inboxLength = g_strNewInbox.length;
                for (int index = 0; index < inboxLength; index++) {
                    String[] strNewInboxDetail = CodeUtils.splitString(g_strNewInbox[index], ":#:");
                    String id = strNewInboxDetail[0];
                    String date = strNewInboxDetail[1];
                    String title = strNewInboxDetail[2].replace(":@:", "\n");
                    String status = strNewInboxDetail[3];
                    // If the split yields fewer than two pieces, the empty catch keeps the message
                    // with a null button. Title is reassigned first, so it holds the first piece
                    // whenever one exists. For example, the title "Pay now:**:Open" gives title
                    // "Pay now" and button "Open".
                    String button = null;
                    try {
                        String[] titleParts = CodeUtils.splitString(title, this.separator);
                        title = titleParts[0];
                        button = titleParts[1];
                    } catch (Exception e) {
                    }
                    InboxMessage inboxMessage = new InboxMessage(id, date, title, status, button);
                    inboxList.add(inboxMessage);
                    DebugLog.info("g_aryLstNewInbox " + id + " - " + date + " - " + title + " " + status + " " + button);
                }
            } catch (Exception e) {
                DebugLog.error("NEWINBOX2_Pcs getNewInboxList:" + e.toString());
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
