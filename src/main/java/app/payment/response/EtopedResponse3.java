package app.payment.response;

import app.log.DebugLog;

/**
 * A message reply: the keyword comes from part 0, and the message from part 2 with ":@:" turned
 * into line breaks.
 */
public class EtopedResponse3 extends ResponseBase
{
    private String g_strMessage, g_strKeyword;

    public EtopedResponse3(String response, int kind)
    {
        super(response, kind);

        String[] pstrVersion = parts;

        // With fewer than three parts, only the count is logged, and both getters return null.
        if (pstrVersion.length >= 3)
        {
            g_strKeyword = parts[0];
            g_strMessage = parts[2];

            g_strMessage = g_strMessage.replaceAll(":@:", "\n");
        }
        else
            DebugLog.error("ETOPED3_Pcs :" + pstrVersion.length);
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
}
