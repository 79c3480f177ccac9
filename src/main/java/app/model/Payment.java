/*
 * Models a saved payment: a nickname, a customer number and a service provider. Depending on the
 * constructor it also holds a list of payment types, a service type, or a minimum, a maximum and a
 * host-to-host value. Five constructors each set a different subset of fields and leave the rest
 * null. The two that take a packed string build paymentTypes from ':$:' records cut at ':%:'.
 * Several getters are aliases that return the same field under another name, and toString prints
 * every field except serviceType.
 */
package app.model;

import app.util.CodeUtils;
import java.util.ArrayList;

public class Payment {

    private String nickName;
    private String custNo;
    private String serviceProviderName;
    private String serviceProviderCode;
    /**
     * Null unless the five- or six-argument constructor ran.
     */
    private ArrayList<PaymentType> paymentTypes;
    private String serviceType;
    private String minAmount;
    private String maxAmount;
    private String hostToHost;

    public Payment(String strNickName, String strCustNo) {

        this.nickName = strNickName;
        this.custNo = strCustNo;
    }

    public Payment(String strNickName, String strCustNo, String strProName, String strProCode) {

        this.nickName = strNickName;
        this.custNo = strCustNo;
        this.serviceProviderName = strProName;
        this.serviceProviderCode = strProCode;
    }

    public Payment(String strNickName, String strCustNo, String strProName, String strProCode,
                   String strPayType) {

        this.nickName = strNickName;
        this.custNo = strCustNo;
        this.serviceProviderName = strProName;
        this.serviceProviderCode = strProCode;

        this.paymentTypes = new ArrayList<>();
        String[] tempType = CodeUtils.splitString(strPayType, ":$:");
        for (String aTempType : tempType) {
            String[] payJointType = CodeUtils.splitString(aTempType, ":%:");
            // Each record must carry at least two pieces, id then name, e.g. '01:%:Cash' gives
            // PaymentType('01','Cash'). A shorter record throws ArrayIndexOutOfBoundsException.
            String strTypeId = payJointType[0];
            String strTypeName = payJointType[1];
            PaymentType paymentType = new PaymentType(strTypeId, strTypeName);
            this.paymentTypes.add(paymentType);

        }
    }

    public Payment(String strNickName, String strCustNo, String strProName, String strProCode, String strServiceType,
                   String strPayType) {

        this.nickName = strNickName;
        this.custNo = strCustNo;
        this.serviceProviderName = strProName;
        this.serviceProviderCode = strProCode;
        this.serviceType = strServiceType;

        this.paymentTypes = new ArrayList<>();

        String[] tempType = CodeUtils.splitString(strPayType, ":$:");

        for (String aTempType : tempType) {
            String[] payJointType = CodeUtils.splitString(aTempType, ":%:");
            // Here each record has three pieces, passed as id, extra, name. So 'A:%:B:%:C' gives
            // id 'A', extra 'B' and name 'C'. Fewer than three pieces throws
            // ArrayIndexOutOfBoundsException.
            String strTypeStart = payJointType[0];
            String strTypeDate = payJointType[1];
            String strTypeName = payJointType[2];

            PaymentType paymentType = new PaymentType(strTypeStart, strTypeDate, strTypeName);
            this.paymentTypes.add(paymentType);
        }

    }

    /**
     * Sets only the amount limits and the host-to-host value on top of the common fields;
     * paymentTypes and serviceType stay null.
     */
    public Payment(String strNickName, String strCustNo, String strProName, String strProCode, String strMinAmt,
                   String strMaxAmt, String strH2H)  {

        this.nickName = strNickName;
        this.custNo = strCustNo;
        this.serviceProviderName = strProName;
        this.serviceProviderCode = strProCode;
        this.minAmount = strMinAmt;
        this.maxAmount = strMaxAmt;
        this.hostToHost = strH2H;
    }


    public String getCustNo() {
        return custNo;
    }

    public String getHostToHost() {
        return hostToHost;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getNickName() {
        return nickName;
    }

    public ArrayList<PaymentType> getPaymentTypes() {
        return paymentTypes;
    }

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * Aliases: getId and getInstitutionName return the provider name, and getProvider and
     * getInstitutionCode return the provider code. getCode and getCustomerNumber return the
     * customer number, and getDescription and getAliasName return the nickname.
     */
    public String getId() { return serviceProviderName; }

    public String getInstitutionName() { return serviceProviderName; }

    public String getProvider() { return serviceProviderCode; }

    public String getInstitutionCode() { return serviceProviderCode; }

    public String getCode() { return custNo; }

    public String getCustomerNumber() { return custNo; }

    public String getDescription() { return nickName; }

    public String getAliasName() { return nickName; }

    @Override
    public String toString() {
        // serviceType is not included, and a null paymentTypes list prints as 'null'.
        return "Payment{" +
                "g_strNickName='" + nickName + '\'' +
                ", g_strCustNo='" + custNo + '\'' +
                ", g_strServiceProviderName='" + serviceProviderName + '\'' +
                ", g_strServiceProviderCode='" + serviceProviderCode + '\'' +
                ", g_strMinAmount='" + minAmount + '\'' +
                ", g_strMaxAmount='" + maxAmount + '\'' +
                ", g_strHostToHost='" + hostToHost + '\'' +
                ", g_aryLstPaymentType=" + paymentTypes +
                '}';
    }
}
