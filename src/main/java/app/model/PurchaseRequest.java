/*
 * Represents a purchase against a provider in one of four shapes, chosen by constructor. These
 * are: the customer and provider codes only; a four-field summary; a request with CardDetail
 * account options; or a full request with amount limits, payment type, host-to-host value and a
 * Receipt payee list. Packed lists split into records at ':$:' and into fields at ':%:'. Fields a
 * constructor does not set stay null, including accountOptions and payees.
 */
package app.model;

import app.log.DebugLog;
import app.util.CodeUtils;
import java.util.ArrayList;

public class PurchaseRequest {

    private String customerNo;
    private String providerCode;
    private String providerName;
    private String nickName;
    private ArrayList<CardDetail> accountOptions;
    private String paymentType;
    private String minAmount;
    private String maxAmount;
    private String hostToHost;
    private ArrayList<Receipt> payees;


    public PurchaseRequest(String strCustNo, String strProCode)   {

        this.customerNo = strCustNo;
        this.providerCode = strProCode;
    }

    /**
     * The fourth argument is stored as nickName, so getNickName returns it for objects built this
     * way.
     */
    public PurchaseRequest(String strProCode, String strCustNo, String strProDesc, String strRetStatus)   {

        this.providerCode = strProCode;
        this.customerNo = strCustNo;
        this.providerName = strProDesc;
        this.nickName = strRetStatus;
    }

    public PurchaseRequest(String strProDesc, String strNickName, String strCustNo,
                    String strProCode, String strType)   {

        this.providerName = strProDesc;
        this.nickName = strNickName;
        this.customerNo = strCustNo;
        this.providerCode = strProCode;

        accountOptions = new ArrayList<>();

        String[] arrTransOption = CodeUtils.splitString(strType, ":$:");
        for (String anArrTransOption : arrTransOption) {
            // Records need at least two pieces, card id then number. A shorter one throws
            // ArrayIndexOutOfBoundsException out of this constructor, because nothing here catches
            // it.
            String[] peyAccountOption = CodeUtils.splitString(anArrTransOption, ":%:");
            String strCardID = peyAccountOption[0];
            String strCardNo = peyAccountOption[1];
            CardDetail cardDetail = new CardDetail(strCardID, strCardNo);

            this.accountOptions.add(cardDetail);
        }
    }

    public PurchaseRequest(String strProDesc, String strNickName, String payType, String strMinAmount,
                    String strMaxAmount, String strCustNo, String strProCode, String strData,
                    String strH2H)   {

        this.providerName = strProDesc;
        this.nickName = strNickName;
        this.paymentType = payType;
        this.minAmount = strMinAmount;
        this.maxAmount = strMaxAmount;
        this.customerNo = strCustNo;
        this.providerCode = strProCode;
        this.hostToHost = strH2H;

        try {

            // Created before any parsing, so this constructor always leaves payees non-null. The
            // list is empty when strData is null or empty.
            payees = new ArrayList<>();

            if (strData != null && !strData.equals("")) {
                String[] arrPayeeOptions = CodeUtils.splitString(strData, ":$:");
                for (String anArrPayeeOption : arrPayeeOptions) {

                    String[] payeeOption = CodeUtils.splitString(anArrPayeeOption, ":%:");

                    // Each record gives three pieces to Receipt, e.g. 'R1:%:S:%:Name' becomes
                    // Receipt('R1','S','Name').
                    String receiptID = payeeOption[0];
                    String receiptTypeService = payeeOption[1];
                    String receiptTypeName = payeeOption[2];

                    Receipt receipt = new Receipt(receiptID, receiptTypeService, receiptTypeName);

                    this.payees.add(receipt);
                }
            }

        } catch (Exception ex) {
            // A malformed record is logged and stops parsing. Receipts added before it stay in the
            // list, and the object is still built.
            DebugLog.error("PMAL1_Pcs Purchase:" + ex.toString());
            ex.printStackTrace();
        }
    }

    public String getNickName() {
        return nickName;
    }

    public String getHostToHost() {
        return hostToHost;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getProviderCode() {
        return providerCode;
    }

    /**
     * A saved purchase keeps its alias in the provider code field.
     */
    public String getAlias() { return providerCode; }

    public ArrayList<CardDetail> getAccountOptions() {
        return accountOptions;
    }

    public ArrayList<Receipt> getPayees() {
        return payees;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getMaxAmount() {
        return maxAmount;
    }
}
