/*
 * Holder for a payment's nickname, customer number, provider name and provider code. All four are
 * fixed by the constructor and read back through getters, since no setters exist.
 */
package app.model;

public class PaymentCredentials {

    private String nickName;
    private String custNo;
    private String providerName;
    private String providerCode;

    public PaymentCredentials(String strNickName, String strCustNo, String strProName,
                              String strProCode)  {

        nickName = strNickName;
        custNo = strCustNo;
        providerName = strProName;
        providerCode = strProCode;
    }

    public String getCustNo() {
        return custNo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public String getProviderName() {
        return providerName;
    }

}
