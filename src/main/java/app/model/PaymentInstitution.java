/*
 * Pairs an institution name with its code; getId returns the code, and toString prints both under
 * the labels g_strInstitutName and g_strInstitutCode.
 */
package app.model;

public class PaymentInstitution {
    private String institutName;
    private String institutCode;

    public PaymentInstitution(String institutName, String institutCode) {
        this.institutName = institutName;
        this.institutCode = institutCode;
    }

    public String getId() {
        return institutCode;
    }

    public String getName() {
        return institutName;
    }

    @Override
    public String toString() {
        return "Payment{" +
                ", g_strInstitutName='" + institutName + '\'' +
                ", g_strInstitutCode='" + institutCode + '\'' +
                '}';
    }
}
