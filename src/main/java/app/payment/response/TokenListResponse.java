package app.payment.response;

import app.model.FromAccount;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Arrays;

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

    /**
     * The TKP step-1 reply: part 2 the reference, part 3 the source accounts (":@:" records of
     * id, name and branch in ":#:" fields), parts 4 and 5 the fund sources and the purposes
     * (":@:" items), part 6 the minimum and part 7 the maximum amount.
     */
    public TokenListResponse(String data, int id) {
        super(data, id);
        if (parts.length >= 8) {
            keyword = parts[0];
            accountNo = parts[2];
            accounts = new ArrayList<>();
            for (String record : CodeUtils.splitString(parts[3], ":@:")) {
                String[] fields = CodeUtils.splitString(record, ":#:");
                accounts.add(new FromAccount(fields[0], fields[1], fields[2]));
            }
            tokens = new ArrayList<>(Arrays.asList(CodeUtils.splitString(parts[4], ":@:")));
            codes = new ArrayList<>(Arrays.asList(CodeUtils.splitString(parts[5], ":@:")));
            label = parts[6];
            title = parts[7];
        }
    }
}
