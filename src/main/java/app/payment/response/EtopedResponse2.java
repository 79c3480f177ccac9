/*
 * Copies a reply of at least nine parts into strings, keeping parts 0, 2 and 4 to 7. Any ':@:' in
 * part 2 is turned into a line break.
 */
package app.payment.response;

import app.log.DebugLog;

public class EtopedResponse2 extends ResponseBase
{
    private String g_INCR_Data,
            g_strCurCode,
            g_strAmount,
            g_strRespCode,
            g_strDATASource,
            g_strKeyword;

    public EtopedResponse2(String response, int kind)
    {
        super(response, kind);

        String[] pstrVersion = parts;

        // With fewer than nine parts, every getter returns null and only the count is logged.
        if (pstrVersion.length >= 9)
        {
            g_strKeyword = parts[0];
            g_strCurCode = parts[2];
            // parts 3 and 8 are read but not kept
            String strTrxAmount = parts[3];
            g_strAmount = parts[4];
            g_strDATASource   = parts[5];
            g_strRespCode   = parts[6];
            g_INCR_Data = parts[7];
            String strPart8 = parts[8];

            g_strCurCode = g_strCurCode.replaceAll(":@:", "\n");
        }
        else
            DebugLog.error("ETOPED2_Pcs :" + pstrVersion.length);
    }

    @Override
    public String getTag()
    {
        return g_strKeyword;
    }

    /**
     * Returns part 5.
     */
    public String getReference()
    {
        return g_strDATASource;
    }

    public String getCurrency()
    {
        return g_strCurCode;
    }

    public String getPayees()
    {
        return g_INCR_Data;
    }

    /**
     * Returns part 6.
     */
    public String getDueDate()
    {
        return g_strRespCode;
    }

    /**
     * Returns part 4.
     */
    public String getTotal()
    {
        return g_strAmount;
    }
}
