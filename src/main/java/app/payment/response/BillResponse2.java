/*
 * Reads a payment result reply by position. The tag comes from part 0, and the reference, nominal,
 * message, status and a further value come from parts 2 to 6. The message then has each ':@:'
 * turned into a line break. Fewer than seven parts leaves every getter returning null and only
 * logs the count.
 */
package app.payment.response;

import app.log.DebugLog;

public class BillResponse2 extends ResponseBase
{
    private String g_strNewLtr,
            g_strReference,
            g_strNominal,
            g_strTransferStat,
            g_strMessage,
            g_strKeyword;

    public BillResponse2(String response, int kind)
    {
        super(response, kind);

        String[] pstrVersion = parts;

        if (pstrVersion.length >= 7)
        {
            g_strKeyword = parts[0];
            g_strReference = parts[2];
            g_strNominal = parts[3];
            g_strMessage = parts[4];
            g_strTransferStat = parts[5];
            g_strNewLtr = parts[6];

            // replaceAll takes a regex, but none of the characters in ':@:' are special, so it
            // matches literally.
            g_strMessage = g_strMessage.replaceAll(":@:", "\n");
        }
        else
            DebugLog.error("MBILL2_Pcs :" + pstrVersion.length);
    }

    @Override
    public String getTag()
    {
        return g_strKeyword;
    }

    public String getPayeeName()
    {
        return g_strMessage;
    }

    public String getCurrency()
    {
        return g_strNewLtr;
    }

    public String getPayees()
    {
        return g_strTransferStat;
    }

    public String getReferenceNo()
    {
        return g_strReference;
    }

    public String getPeriod()
    {
        return g_strNominal;
    }
}
