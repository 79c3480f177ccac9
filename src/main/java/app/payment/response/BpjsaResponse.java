/*
 * Reads a tag from part 2 and an account list from part 3, then splits that list into FromAccount
 * entries. Records are separated by ':@:', and each record holds a number, a type and a currency
 * separated by ':#:'.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.util.CodeUtils;
import java.util.ArrayList;

public class BpjsaResponse extends ResponseBase
{
    private ArrayList<FromAccount> g_aryLstFromAccount;
    private String      g_strKeyword;
    private String      g_strAccountNo;

    public BpjsaResponse(String response, int kind)
    {
        super(response, kind);

        // The guard only logs nothing on fewer than six parts. In that case the keyword, account
        // part and list all stay null.
        if (parts.length >= 6)
        {
            g_strKeyword = parts[2];
            g_strAccountNo = parts[3];
            // parts 4 and 5 are read but not kept
            String strTrxAmount = parts[4];
            String strCurrencyCode = parts[5];

            DebugLog.info(g_strKeyword);
            DebugLog.info(g_strAccountNo);
        }

        // Runs only when part 3 was read and is non-empty. Otherwise getPayeeName returns null,
        // not an empty list.
        if (g_strAccountNo != null && g_strAccountNo.equals("") == false)
        {
            g_aryLstFromAccount = new ArrayList<FromAccount>();

            try
            {
                String[] aryFromAccountListTmp;

                String[] datas = CodeUtils.splitString(g_strAccountNo, ":@:");

                // For example, '1:#:S:#:IDR:@:2:#:C:#:USD' gives two entries. A record with fewer
                // than three fields throws, the catch logs it, and the earlier entries stay in the
                // list.
                for (String data : datas)
                {
                    aryFromAccountListTmp = CodeUtils.splitString(data, ":#:");
                    String strNo = aryFromAccountListTmp[0];
                    String strType = aryFromAccountListTmp[1];
                    String strCurrency = aryFromAccountListTmp[2];
                    g_aryLstFromAccount.add(new FromAccount(strNo, strType,
                                                            strCurrency));

                    DebugLog.info("g_aryLstFromAcc " + strNo + " - " + strType
                            + " - " + strCurrency);
                }
            }
            catch (Exception e)
            {
                DebugLog.error("BPJSA1_Pcs getFromAccList:" + e.toString());
            }
        }
    }

    public ArrayList<FromAccount> getPayeeName()
    {
        return g_aryLstFromAccount;
    }

    /**
     * Returns part 2, the same value logged as the keyword.
     */
    public String getCurrency()
    {
        return g_strKeyword;
    }
}
