/*
 * Reads a customer record: a code from parts[0], a reference from parts[2], and twelve fields
 * packed into parts[1] with ':@:' separators, each stored in its own field and returned by a
 * getter.
 */
package app.payment.response;

import app.util.CodeUtils;

public class CustomerDetail extends ResponseBase {

    /**
     * These fields are package-private, so classes in app.payment.response can read them directly
     * as well as through the getters.
     */
    String code;
    String data;
    String reference;
    String name;
    String accountNo;
    String bankName;
    String branch;
    String currency;
    String status;
    String limit;
    String createdDate;
    String expiryDate;
    String phone;
    String email;
    String note;

    /**
     * No length is checked, so parts needs at least three entries and parts[1] at least twelve
     * ':@:' pieces; with eleven, dataValve[11] throws ArrayIndexOutOfBoundsException out of the
     * constructor, and any extra pieces are ignored.
     */
    public CustomerDetail(String s, int kind) {
        super(s, kind);
        code = parts[0];
        data = parts[1];
        reference = parts[2];
        String[] dataValve = CodeUtils.splitString(data, ":@:");
        name = dataValve[0];
        accountNo = dataValve[1];
        bankName = dataValve[2];
        branch = dataValve[3];
        currency = dataValve[4];
        status = dataValve[5];
        limit = dataValve[6];
        createdDate = dataValve[7];
        expiryDate = dataValve[8];
        phone = dataValve[9];
        email = dataValve[10];
        note = dataValve[11];
    }

    @Override
    public String getTag() {
        return code;
    }

    public String getLimit() {
        return limit;
    }

    public String getPhone() {
        return phone;
    }

    public String getNote() {
        return note;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getReference() {
        return reference;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getCurrency() {
        return currency;
    }

    public String getStatus() {
        return status;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranch() {
        return branch;
    }
}
