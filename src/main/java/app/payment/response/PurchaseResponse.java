/*
 * Parses a reply into source accounts, voucher options and purchase items, taken from parts 3, 4
 * and 5. Each list holds records separated by ':@:' with fields separated by ':#:'. Vouchers and
 * purchase items use four fields per record. Each list is parsed in its own try block, so a
 * failure in one leaves the others as parsed. Purchase items are sorted by provider code, ignoring
 * case.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.AccountOptionList;
import app.model.FromAccount;
import app.model.PurchaseRequest;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PurchaseResponse extends ResponseBase
{
    private ArrayList<FromAccount> g_aryLstFromAccount;
    private ArrayList<PurchaseRequest> g_aryLstPurchaseList;
    private ArrayList<AccountOptionList> g_aryLstVoucherList;
    private String      g_strKeyword, g_strFromAccList, g_strVoucherList, g_strPurchaseList;

    public PurchaseResponse(String response, int kind)
    {
        super(response, kind);

        String[] pstrVersion = parts;

        // At least six parts are required. With fewer, every list stays null and no error is
        // logged.
        if (pstrVersion.length >= 6)
        {
            g_strKeyword = parts[2];
            g_strFromAccList = parts[3];
            g_strVoucherList = parts[4];
            g_strPurchaseList = parts[5];

            DebugLog.info(g_strKeyword);
            DebugLog.info(g_strFromAccList);
            DebugLog.info(g_strVoucherList);
            DebugLog.info(g_strPurchaseList);
        }

        // The list is only created for a non-empty part. Otherwise getPayeeName returns null.
        if(g_strFromAccList != null && g_strFromAccList.equals("") == false)
        {
            g_aryLstFromAccount = new ArrayList<FromAccount>();

            try
            {
                String[] aryFromAccountListTmp;

                String[] datas = CodeUtils.splitString(g_strFromAccList, ":@:");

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
                }
            }
            catch (Exception e)
            {
                DebugLog.error("PDAM1_Pcs getFromAccList:" + e.toString());
            }
        }

        if(g_strVoucherList != null && g_strVoucherList.equals("") == false)
        {
            g_aryLstVoucherList = new ArrayList<AccountOptionList>();

            try
            {
                String[] aryVoucherListTemp;

                // Each voucher record needs four fields: code, title, description and amount. A
                // shorter record throws, and the catch keeps the vouchers added so far.
                String[] datas = CodeUtils.splitString(g_strVoucherList, ":@:");

                for (String data : datas)
                {
                    aryVoucherListTemp = CodeUtils.splitString(data, ":#:");

                    String strVoucherCode = aryVoucherListTemp[0];
                    String strVoucherTitle = aryVoucherListTemp[1];
                    String strVoucherDescription = aryVoucherListTemp[2];
                    String strVoucherAmount =  aryVoucherListTemp[3];
                    g_aryLstVoucherList.add(new AccountOptionList(strVoucherCode, strVoucherTitle,
                                                            strVoucherDescription, strVoucherAmount));
                }
            }
            catch (Exception e)
            {
                DebugLog.error("PDAM1_Pcs getVoucherDetail:" + e.toString());
            }
        }

        if(g_strPurchaseList != null && g_strPurchaseList.equals("") == false)
        {
            g_aryLstPurchaseList = new ArrayList<PurchaseRequest>();

            try
            {
                String[] aryPurchaseTmp;

                // For example, 'P1:#:Prov:#:C1:#:Item:@:P2:#:Prov2:#:C2:#:Item2' gives two
                // PurchaseRequest entries.
                String[] datas = CodeUtils.splitString(g_strPurchaseList, ":@:");

                // Logs every raw record with its index before any of them is split, so a record
                // that later fails can still be traced in the log.
                for (int i = 0; i < datas.length; i++)
                {
                    DebugLog.info( i + " asd +" + datas[i]);
                }

                for (int i = 0; i < datas.length; i++)
                {
                    aryPurchaseTmp =
                            CodeUtils.splitString(datas[i], ":#:");

                    // each field is logged with the index of its entry
                    for (int j = 0; j < aryPurchaseTmp.length; j++)
                    {
                        DebugLog.info( i + " " + aryPurchaseTmp[j]);
                    }

                    // Only the first four fields are used. Any extra fields are logged above but
                    // dropped.
                    String strProviderCode = aryPurchaseTmp[0];
                    String strProviderName = aryPurchaseTmp[1];
                    String strPurchaseCode = aryPurchaseTmp[2];
                    String strPurchaseName = aryPurchaseTmp[3];

                        g_aryLstPurchaseList.add(new PurchaseRequest(strProviderCode,
                                                                 strProviderName,
                                                                 strPurchaseCode,
                                                                 strPurchaseName));
                }

                // Reached only when every record parsed. The sort is stable, so equal provider
                // codes ignoring case keep their arrival order.
                Collections.sort(g_aryLstPurchaseList, new Comparator<PurchaseRequest>()
                {
                    @Override
                    public int compare(PurchaseRequest o1, PurchaseRequest o2)
                    {
                        return o1.getProviderCode().compareToIgnoreCase(o2.getProviderCode()) ;
                    }
                });

            }
            catch (Exception e)
            {
                DebugLog.error("PDAM1_Pcs getPurchase:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the source accounts from part 3, or null.
     */
    public ArrayList<FromAccount> getPayeeName()
    {
        return g_aryLstFromAccount;
    }

    /**
     * Returns the sorted purchase items from part 5, or null.
     */
    public ArrayList<PurchaseRequest> getCurrency()
    {
        return g_aryLstPurchaseList;
    }

    /**
     * Returns part 2, not a field of any purchase record.
     */
    public String getProviderCode()
    {
        return g_strKeyword;
    }

    /**
     * Returns the voucher options from part 4, or null.
     */
    public ArrayList<AccountOptionList> getVouchers()
    {
        return g_aryLstVoucherList;
    }

}
