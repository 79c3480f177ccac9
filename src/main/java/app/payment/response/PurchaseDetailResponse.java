/*
 * Parses a reply that carries three encoded lists in parts 3, 4 and 5: source accounts, vouchers
 * and purchase items. Each list holds records separated by ':@:' with fields separated by ':#:'.
 * The fifth field of each voucher record nests a further table, using ':$:' between rows and ':%:'
 * between columns. Each list is parsed in its own try block, so a malformed record in one list
 * leaves the other two intact. Purchase items are sorted by provider code, ignoring case, before
 * getters expose them.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.model.PurchaseRequest;
import app.model.TransferList;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PurchaseDetailResponse extends ResponseBase
{
    /**
     * Each list stays null when its part is missing or empty. Callers must therefore check for
     * null, not for an empty list.
     */
    private ArrayList<FromAccount> g_aryLstFromAccount;
    private ArrayList<PurchaseRequest> g_aryLstPurchaseList;
    private ArrayList<VoucherDetail> g_aryLstVoucherList;
    private String      g_strKeyword, g_strFromAccList, g_strVoucherList, g_strPurchaseList;

    public PurchaseDetailResponse(String response, int kind)
    {
        super(response, kind);

        String[] pstrVersion = parts;

        // At least six parts are needed, and extra trailing parts are allowed. With fewer than
        // six, all three lists stay null and nothing is logged.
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

        if(g_strFromAccList != null && g_strFromAccList.equals("") == false)
        {
            g_aryLstFromAccount = new ArrayList<FromAccount>();

            try
            {
                String[] aryFromAccountListTmp;

                // For example, 'A1:#:SAV:#:IDR:@:A2:#:CUR:#:USD' yields two FromAccount entries in
                // arrival order. This list is not sorted.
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
                DebugLog.error("PMAL1_Pcs getFromAccList:" + e.toString());
                e.printStackTrace();
            }
        }

        if(g_strVoucherList != null && g_strVoucherList.equals("") == false)
        {
            g_aryLstVoucherList = new ArrayList<VoucherDetail>();

            try
            {
                String[] aryVoucherListTemp;

                // Each voucher record needs five fields. The fifth is passed whole to
                // VoucherDetail, which splits it again.
                String[] datas = CodeUtils.splitString(g_strVoucherList, ":@:");

                for (String data : datas)
                {
                    aryVoucherListTemp = CodeUtils.splitString(data, ":#:");

                    String strVoucherCode = aryVoucherListTemp[0];
                    String strVoucherTitle = aryVoucherListTemp[1];
                    String strVoucherDescription = aryVoucherListTemp[2];
                    String strVoucherAmount =  aryVoucherListTemp[3];
                    String strVoucherDetail = aryVoucherListTemp[4];
                    // An exception thrown inside VoucherDetail, such as from a row with too few
                    // columns, reaches this catch. It stops the remaining vouchers, and the
                    // vouchers added before it stay.
                    g_aryLstVoucherList.add(new VoucherDetail(strVoucherCode, strVoucherTitle,
                                                            strVoucherDescription, strVoucherAmount, strVoucherDetail));
                }
            }
            catch (Exception e)
            {
                DebugLog.error("PMAL1_Pcs getVoucherDetail:" + e.toString());
                e.printStackTrace();
            }
        }

        if(g_strPurchaseList != null && g_strPurchaseList.equals("") == false)
        {
            g_aryLstPurchaseList = new ArrayList<PurchaseRequest>();

            try
            {
                String[] aryPurchaseTmp;

                String[] datas = CodeUtils.splitString(g_strPurchaseList, ":@:");

                for (String data : datas)
                {
                    aryPurchaseTmp =
                            CodeUtils.splitString(data, ":#:");

                    // Each purchase record needs nine fields. A shorter record throws before it is
                    // added, and the sort below is then skipped, leaving the earlier records in
                    // arrival order.
                    String strProviderCode = aryPurchaseTmp[0];
                    String strProviderName = aryPurchaseTmp[1];
                    String strPurchaseCode = aryPurchaseTmp[2];
                    String strPurchaseName = aryPurchaseTmp[3];
                    String strPurchaseFullName = aryPurchaseTmp[4];
                    String strDescription = aryPurchaseTmp[5];
                    String strTerms = aryPurchaseTmp[6];
                    String strService = aryPurchaseTmp[7];
                    String strHelpUrl = aryPurchaseTmp[8];
                    g_aryLstPurchaseList.add(new PurchaseRequest(strProviderCode,
                                                                 strProviderName,
                                                                 strPurchaseCode,
                                                                 strPurchaseName,
                                                                 strPurchaseFullName,
                                                                 strDescription,
                                                                 strTerms,
                                                                 strService,
                                                                 strHelpUrl));
                }

                // Collections.sort is stable, so records whose provider codes are equal ignoring
                // case keep their arrival order.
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
                DebugLog.error("PMAL1_Pcs getPurchase:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    public ArrayList<FromAccount> getPayeeName()
    {
        return g_aryLstFromAccount;
    }

    /**
     * Returns the purchase item list, or null if part 5 was missing or empty.
     */
    public ArrayList<PurchaseRequest> getCurrency()
    {
        return g_aryLstPurchaseList;
    }

    /**
     * Returns part 2.
     */
    public String getPayees()
    {
        return g_strKeyword;
    }

    public ArrayList<VoucherDetail> getVouchers()
    {
        return g_aryLstVoucherList;
    }

    /**
     * An inner class, so each instance is bound to an enclosing response and can only be
     * constructed through one.
     */
    public class VoucherDetail
    {
        private String      g_strVoucherCode, g_strVoucherTitle, g_strVoucherDescription, g_strVoucherAmount;
        private ArrayList<TransferList> g_aryLstVoucherDetail;

        public VoucherDetail(String strVoucherCode, String strVoucherTitle,
                                      String strVoucherDescription, String strVoucherAmount, String strVoucherDetail)
        {
            g_strVoucherCode = strVoucherCode;
            g_strVoucherTitle = strVoucherTitle;
            g_strVoucherDescription = strVoucherDescription;
            g_strVoucherAmount =  strVoucherAmount;
            // The item list is created before any splitting, so getItems on a constructed voucher
            // never returns null.
            g_aryLstVoucherDetail = new ArrayList<TransferList>();
            String[] aryLstVoucherDetailTmp;

            // For example, 'X:%:10:%:1:%:11:$:Y:%:20:%:2:%:22' gives two TransferList rows of
            // item, nominal, fee and total. There is no try block here, so a row with fewer than
            // four columns throws to the caller.
            String[] datas = CodeUtils.splitString(strVoucherDetail, ":$:");
            for (String data : datas)
            {
                aryLstVoucherDetailTmp = CodeUtils.splitString(data, ":%:");

                String strVoucherItem   = aryLstVoucherDetailTmp[0];
                String strVoucherNominal = aryLstVoucherDetailTmp[1];
                String strVoucherAdmFee = aryLstVoucherDetailTmp[2];
                String strVoucherTotal = aryLstVoucherDetailTmp[3];
                g_aryLstVoucherDetail.add(new TransferList(strVoucherItem, strVoucherNominal,
                                                         strVoucherAdmFee, strVoucherTotal));
            }
        }

        public String getAmount()
        {
            return g_strVoucherAmount;
        }

        public String getDescription()
        {
            return g_strVoucherDescription;
        }

        public String getTitle()
        {
            return g_strVoucherTitle;
        }

        public String getCode()
        {
            return g_strVoucherCode;
        }

        public ArrayList<TransferList> getItems()
        {
            return g_aryLstVoucherDetail;
        }
    }

}
