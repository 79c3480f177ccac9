/*
 * Parses a reply of exactly six parts into three lists from parts 3, 4 and 5: source accounts,
 * payee records and payment records. Each list holds records separated by ':@:' with fields
 * separated by ':#:'. Each list is parsed in its own try block, so a malformed record only cuts
 * short its own list. Payments are sorted by nickname, ignoring case. The getters return these
 * lists under names that do not match their contents, so use the return types to tell them apart.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.model.MailMessage;
import app.model.Payment;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TransferEntryResponse extends ResponseBase
{
    /**
     * Null unless part 3 was present and non-empty.
     */
    private ArrayList<FromAccount> g_aryLstFromAccount;

    /**
     * Holds payee records as MailMessage objects. Null unless part 4 was present and non-empty.
     */
    private ArrayList<MailMessage> g_aryLstPayee2;

    /**
     * Null unless part 5 was present and non-empty. When set, it is sorted by nickname.
     */
    private ArrayList<Payment> g_aryLstPayment;

    private String      g_strKeyword, g_strFromAccList, g_strPayeeList, g_strPaymentList;

    public TransferEntryResponse(String response, int kind)
    {
        super(response, kind);

        // Only an exact count of six is accepted. Any other count leaves all fields and lists null
        // and logs nothing.
        if (parts.length == 6)
        {
            g_strKeyword = parts[2];
            g_strFromAccList = parts[3];
            g_strPayeeList = parts[4];
            g_strPaymentList = parts[5];

            DebugLog.info(g_strKeyword);
            DebugLog.info(g_strFromAccList);
            DebugLog.info(g_strPayeeList);
            DebugLog.info(g_strPaymentList);
        }

        if(g_strFromAccList != null && g_strFromAccList.equals("") == false)
        {
            g_aryLstFromAccount = new ArrayList<FromAccount>();

            try
            {
                String[] aryFromAccountListTmp;

                // For example, 'A1:#:SAV:#:IDR' gives one FromAccount. A record with fewer than
                // three fields throws, and the earlier entries stay.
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

                    DebugLog.info("g_aryLstFromAcc " + strNo + " - " + strType +
                            " - " + strCurrency);
                }
            }
            catch (Exception e)
            {
                DebugLog.error("PTE1_Pcs getFromAccList:" + e.toString());
            }
        }

        if(g_strPayeeList != null && g_strPayeeList.equals("") == false)
        {
            g_aryLstPayee2 = new ArrayList<MailMessage>();

            try
            {
                String[] aryPayeeLstTmp;

                // Each payee record needs seven fields: code, number, name, currency, default
                // amount, fee and commission. A shorter record stops this list at that point.
                String[] datas = CodeUtils.splitString(g_strPayeeList, ":@:");

                for (String data : datas)
                {
                    aryPayeeLstTmp =
                            CodeUtils.splitString(data, ":#:");
                    String strPayeeCode = aryPayeeLstTmp[0];
                    String strPayeeNo = aryPayeeLstTmp[1];
                    String strPayeeName = aryPayeeLstTmp[2];
                    String strPayeeCurrency = aryPayeeLstTmp[3];
                    String strPayeeDefaultTransferAmount = aryPayeeLstTmp[4];
                    String strPayeeTransferFee = aryPayeeLstTmp[5];
                    String strPayeeCommission = aryPayeeLstTmp[6];
                    g_aryLstPayee2.add(new MailMessage(strPayeeCode,
                                                                strPayeeNo,
                                                                strPayeeName,
                                                                strPayeeCurrency,
                                                                strPayeeDefaultTransferAmount,
                                                                strPayeeTransferFee,
                                                                strPayeeCommission));

                    DebugLog.info("g_aryLstPayee " + strPayeeCode + " - " + strPayeeNo +
                            " - " + strPayeeName);
                }
            }
            catch (Exception e)
            {
                DebugLog.error("PTE1_Pcs getPayeeList:" + e.toString());
            }
        }

        if(g_strPaymentList != null && g_strPaymentList.equals("") == false)
        {
            g_aryLstPayment = new ArrayList<Payment>();

            try
            {
                String[] aryPaymentLstTmp;

                // Each payment record needs seven fields, in the same order as a payee record but
                // with a nickname in third place.
                String[] datas = CodeUtils.splitString(g_strPaymentList, ":@:");

                for (String data : datas)
                {
                    aryPaymentLstTmp =
                            CodeUtils.splitString(data, ":#:");
                    String strPaymentCode = aryPaymentLstTmp[0];
                    String strPaymentNo = aryPaymentLstTmp[1];
                    String strPaymentNickName = aryPaymentLstTmp[2];
                    String strPaymentCurrency = aryPaymentLstTmp[3];
                    String strPaymentAmount = aryPaymentLstTmp[4];
                    String strPaymentTransferFee = aryPaymentLstTmp[5];
                    String strPaymentCommission = aryPaymentLstTmp[6];
                    g_aryLstPayment.add(new Payment(strPaymentCode,
                                                         strPaymentNo,
                                                         strPaymentNickName,
                                                         strPaymentCurrency,
                                                         strPaymentAmount,
                                                         strPaymentTransferFee,
                                                         strPaymentCommission));

                    DebugLog.info("g_aryLstPayment " + strPaymentCode + " - " + strPaymentNo +
                            " - " + strPaymentNickName);
                }

                // Skipped if any record threw. Collections.sort is stable, so equal nicknames
                // ignoring case keep their arrival order.
                Collections.sort(g_aryLstPayment, new Comparator<Payment>()
                {
                    @Override
                    public int compare(Payment o1, Payment o2)
                    {
                        return o1.getNickName().compareToIgnoreCase(o2.getNickName()) ;
                    }
                });

            }
            catch (Exception e)
            {
                DebugLog.error("PTE1_Pcs getPaymentList:" + e.toString());
            }
        }
    }

    /**
     * Returns the source-account list.
     */
    public ArrayList<FromAccount> getPayeeName()
    {
        return g_aryLstFromAccount;
    }

    /**
     * Returns the payee list built from part 4.
     */
    public ArrayList<MailMessage> getCurrency()
    {
        return g_aryLstPayee2;
    }

    /**
     * Returns the sorted payment list built from part 5.
     */
    public ArrayList<Payment> getPayees()
    {
        return g_aryLstPayment;
    }

    /**
     * Returns part 2.
     */
    public String getKeyword()
    {
        return g_strKeyword;
    }
}
