package app.payment.response;

import app.model.FromAccount;
import java.util.ArrayList;

public class TokenListResponse extends ResponseBase {
    private String keyword;
    private ArrayList<String> tokens;
    private ArrayList<FromAccount> accounts;
    private ArrayList<String> codes;
    private String label;
    private String accountNo;
    private String title;

    public ArrayList<String> getTokens() {
        return tokens;
    }

    public ArrayList<FromAccount> getAccounts() {
        return accounts;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public ArrayList<String> getCodes() {
        return codes;
    }

    @Override
    public String getTag() {
        return keyword;
    }

    /**
     * Protected, so instances come only from this package or subclasses. It passes a null message
     * and color type 0 to the base constructor.
     */
    protected TokenListResponse() {
        super(null,0);
    }
}
