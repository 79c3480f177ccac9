/*
 * Turns a reply of exactly seven parts into a tag, a branch value, a currency and two parsed
 * lists: source accounts from part 3 and virtual accounts from part 4. Both lists are encoded as
 * records separated by ':@:' with fields separated by ':#:'. Each list is parsed in its own try
 * block, so a bad record in one list does not affect the other. Virtual accounts are sorted by
 * name, ignoring case, before callers see them.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AccountListResponse2 extends ResponseBase
{
    /**
     * Null unless part 3 was present and non-empty; when it is set, it holds one FromAccount per
     * ':@:' record, in the order they arrived.
     */
    private ArrayList<FromAccount> g_aryLstFromAccount;
    private String      g_FromAccountList;
    private String      g_strBranchCode;
    /**
     * Null unless part 4 was present and non-empty; otherwise it is sorted by account name,
     * ignoring case.
     */
    private ArrayList<VirtualAccount> g_aryLstVirtualAccountList;
    private String      g_strCurrency, g_strVirtualAccountData, g_strKeyword;

    public AccountListResponse2(String response, int kind)
    {
        super(response, kind);

        // Only an exact count of seven is accepted, so a reply with extra trailing parts is
        // ignored. No log is written then, and every getter returns null.
        if (parts.length == 7)
        {
            g_strKeyword = parts[2];
            g_FromAccountList = parts[3];
            g_strVirtualAccountData = parts[4];
            g_strBranchCode = parts[5];
            g_strCurrency = parts[6];

            DebugLog.info(g_strKeyword);
            DebugLog.info(g_FromAccountList);
            DebugLog.info(g_strVirtualAccountData);
        }

        if(g_FromAccountList != null && g_FromAccountList.equals("") == false)
        {
            g_aryLstFromAccount = new ArrayList<FromAccount>();

            try
            {
                String[] aryFromAccountListTmp;
                // For example, '111:#:SAV:#:IDR:@:222:#:CUR:#:USD' gives two entries. A record
                // with fewer than three fields throws, and the records added before it stay in the
                // list.
                String[] datas = CodeUtils.splitString(g_FromAccountList,
                                                       ":@:");

                for (String data : datas)
                {
                    aryFromAccountListTmp =
                            CodeUtils.splitString(data, ":#:");
                    String strNo = aryFromAccountListTmp[0];
                    String strType = aryFromAccountListTmp[1];
                    String strCurrency = aryFromAccountListTmp[2];
                    g_aryLstFromAccount.add(new FromAccount(strNo,
                                                            strType,
                                                            strCurrency));

                    DebugLog.info("g_aryLstFromAcc " + strNo + " - " + strType +
                                  " - " + strCurrency);
                }
            }
            catch (Exception e)
            {
                DebugLog.error("PVA1_Pcs getFromAccList:" + e.toString());
            }
        }

        if(g_strVirtualAccountData != null && g_strVirtualAccountData.equals("") == false)
        {
            g_aryLstVirtualAccountList = new ArrayList<VirtualAccount>();

            try
            {
                String[] aryPembayaranHadiahTmp;

                // Each record needs at least two fields, number and name. Any further fields are
                // ignored.
                String[] datas = CodeUtils.splitString(g_strVirtualAccountData, ":@:");

                for (String data : datas)
                {
                    aryPembayaranHadiahTmp =
                            CodeUtils.splitString(data, ":#:");
                    String strNo    = aryPembayaranHadiahTmp[0];
                    String strName  = aryPembayaranHadiahTmp[1];

                    g_aryLstVirtualAccountList.add(new VirtualAccount(strNo, strName));

                    DebugLog.info("g_aryLstVirtualAccountList " + strNo + " - " + strName);
                }

                // If a record throws first, this sort is skipped and the list stays in arrival
                // order. Collections.sort is stable, so equal names ignoring case keep their
                // arrival order.
                Collections.sort(g_aryLstVirtualAccountList, new Comparator<VirtualAccount>()
                {
                    @Override
                    public int compare(VirtualAccount o1, VirtualAccount o2)
                    {
                        return (o1.getName().compareToIgnoreCase(o2.getName()));
                    }
                });
            }
            catch (Exception e)
            {
                DebugLog.error("ETOPED1_Pcs getVirtualAccountList:" + e.toString());
            }
        }
    }

    /**
     * Returns the source-account list parsed from part 3, or null.
     */
    public ArrayList<FromAccount> getPayeeName()
    {
        return g_aryLstFromAccount;
    }

    public String getCurrency()
    {
        return g_strCurrency;
    }

    /**
     * Returns part 5, the branch value.
     */
    public String getPayees()
    {
        return g_strBranchCode;
    }

    public ArrayList<VirtualAccount> getVirtualAccounts()
    {
        return g_aryLstVirtualAccountList;
    }

    public String getKeyword()
    {
        return g_strKeyword;
    }

    /**
     * An inner class, so each instance holds a reference to the response that built it.
     */
    public class VirtualAccount
    {
        private String g_strAccountNumber = "";
        private String g_strAccountName = "";

        public VirtualAccount(String strNo, String strName)
        {
            g_strAccountNumber = strNo;
            g_strAccountName = strName;
        }

        public String getName()
        {
            return g_strAccountName;
        }

        public String getNumber()
        {
            return g_strAccountNumber;
        }

    }
}
