/*
 * Parses a payee response into a list of source accounts and a sorted list of payment options. The
 * constructor needs at least seven parts, takes the message code and two raw list strings from
 * parts 2 to 4, then runs loadFromAccounts and loadPaymentOptions, each splitting entries on ":@:"
 * and fields on ":#:". Parts 5 and 6 are only read into locals. Either list stays null when its
 * raw string is null or empty, which includes every response with fewer than seven parts.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.FromAccount;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PayeeInfo  extends ResponseBase {

    private String code;
    private String fromAccountsData;
    private String paymentOptionsData;

    private ArrayList<FromAccount> fromAccounts;
    private ArrayList<PaymentOption> paymentOptions;

    public PayeeInfo(String data, int kind) {
        super(data, kind);

        if(parts.length >= 7) {
            code = parts[2];
            fromAccountsData = parts[3];
            paymentOptionsData = parts[4];
            String optInputData = parts[5];
            String buttonLabel = parts[6];

            DebugLog.info(code);
            DebugLog.info(fromAccountsData);
            DebugLog.info(paymentOptionsData);
        } else {
            DebugLog.error("BPJSH1_Pcs :" + parts.length);
        }

        // Both loaders run even after the length check fails; they return at once on the null
        // strings, leaving both lists null.
        loadFromAccounts(fromAccountsData);
        loadPaymentOptions(paymentOptionsData);
    }

    private void loadFromAccounts(String data) {
        if(data == null || data.equals("")) return;

        fromAccounts = new ArrayList<>();

        try {
            String entries[] = CodeUtils.splitString(data, ":@:");

            for (String entry : entries) {


                // Each entry needs three fields, in order title, number, branch code; a shorter
                // entry ends the loop through the catch, keeping the accounts added before it.
                String fields[] = CodeUtils.splitString(entry, ":#:");

                String title = fields[0];
                String number = fields[1];
                String branchCode = fields[2];

                FromAccount data1 = new FromAccount(title, number, branchCode);
                fromAccounts.add(data1);
                DebugLog.info("g_aryLstFromAcc " + title + " - " + number + " - " + branchCode);

            }

        } catch (Exception e) {
            DebugLog.error("BPJSH1_Pcs getFromAccList:" + e.toString());
        }
    }


    private void loadPaymentOptions(String data) {
        if(data == null || data.equals("")) return;

        paymentOptions = new ArrayList<>();

        try {
            String entries[] = CodeUtils.splitString(data, ":@:");

            for (String entry : entries) {
                String fields[] = CodeUtils.splitString(entry, ":#:");

                String title = fields[0];
                String code = fields[1];

                // Field 0 becomes the option's label and field 1 its value, matching
                // PaymentOption's (label, value) parameter order.
                PaymentOption data1 = new PaymentOption(title, code);
                paymentOptions.add(data1);
                DebugLog.info("g_aryLstPaymentList " + title + " - " + code);

            }

            // Options sort by label ignoring case, so "Monthly" and "annual" become "annual",
            // "Monthly"; an exception in the loop skips this sort.
            Collections.sort(paymentOptions, new Comparator<PaymentOption>() {
                @Override
                public int compare(PaymentOption o1, PaymentOption o2) {
                    return o1.getLabel().compareToIgnoreCase(o2.getLabel());
                }
            });

        } catch (Exception e) {
            DebugLog.error("BPJSK1_Pcs getPaymentList:" + e.toString());
        }
    }

    public ArrayList<FromAccount> getFromAccounts() {
        return fromAccounts;
    }

    public ArrayList<PaymentOption> getPaymentOptions() {
        return paymentOptions;
    }

    public String getMessageCode() {
        return code;
    }

    /**
     * Inner non-static class, so each instance is bound to an enclosing PayeeInfo and must be
     * created through one; the "" defaults are replaced by whatever the constructor receives, null
     * included.
     */
    public class PaymentOption {
        private String value = "";
        private String label = "";

        public PaymentOption(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
