/*
 * Reads a transfer result reply of at least seven parts by position. It keeps the tag from part 0,
 * a multi-line text from part 2 and three values from parts 4 to 6. Fewer parts leave every getter
 * returning null and only log the count.
 */
package app.payment.response;

import app.log.DebugLog;

public class TransferResponse2 extends ResponseBase
{
    private String g_strNewLtr,
            g_strReference,
            g_strTransferStat,
            g_strMessage,
            g_strKeyword;

    public TransferResponse2(String response, int kind)
    {
        super(response, kind);

        String[] pstrVersion = parts;

        if (pstrVersion.length >= 7)
        {
            g_strKeyword = parts[0];
            g_strReference = parts[2];
            // part 3 is read but not kept
            String strNominal = parts[3];
            g_strTransferStat = parts[4];
            g_strMessage = parts[5];
            g_strNewLtr = parts[6];

            // Only part 2 has ':@:' turned into line breaks, and getMessage returns it.
            // getPayeeName returns part 5 unchanged.
            g_strReference = g_strReference.replaceAll(":@:", "\n");
        }
        else
            DebugLog.error("PTE2_Pcs :" + pstrVersion.length);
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

    public String getMessage()
    {
        return g_strReference;
    }
}
