/*
 * Maps a time-deposit reply of at least thirteen parts onto named fields by position. The tag is
 * at part 0, then parts 2 to 12 hold, in order, account, holder, principal, type, term, rate,
 * start date, maturity date, the two payout accounts and the balance. Part 1 is not read. Values
 * stay raw strings; with fewer parts an error is logged and every getter returns null.
 */
package app.payment.response;

import app.log.DebugLog;

public class TimeDepositResponse extends ResponseBase {
    private String keyword;

    private String accountNo;
    private String holderName;
    /**
     * Part 4, kept as received with no numeric parsing.
     */
    private String principal;

    private String type;
    private String term;
    private String interestRate;

    /**
     * Parts 8 and 9; the dates keep whatever format the reply carries.
     */
    private String startDate;
    private String maturityDate;

    //REKENING TUJUAN
    private String principalAccount;
    /**
     * Part 11; principalAccount above it holds part 10.
     */
    private String interestAccount;

    //SALDO PRINCIPAL
    private String balance;

    public TimeDepositResponse(String message, int kind) {
        super(message, kind);
        // Parts past 12 are accepted and ignored.
        if (parts.length >= 13) {
            keyword = parts[0];
            accountNo = parts[2];
            holderName = parts[3];
            principal = parts[4];
            type = parts[5];
            term = parts[6];
            interestRate = parts[7];
            startDate = parts[8];
            maturityDate = parts[9];
            principalAccount = parts [10];
            interestAccount  =parts[11];
            balance = parts[12];
        }else{
            DebugLog.error("BICD_Pcs :" + parts.length);
        }
    }

    @Override
    public String getTag() {
        return keyword;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public String getTerm() {
        return term;
    }

    public String getType() {
        return type;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getInterestAccount() {
        return interestAccount;
    }

    public String getPrincipalAccount() {
        return principalAccount;
    }

    public String getBalance() {
        return balance;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * The labels differ from the field names but follow the same order as the constructor's parts,
     * so map them by position.
     */
    @Override
    public String toString() {
        return "BICD_Pcs{" +
                "g_strKeyword='" + keyword + '\'' +
                ", g_strAccNo='" + accountNo + '\'' +
                ", g_strNamaPemilik='" + holderName + '\'' +
                ", g_strJumlahPokok='" + principal + '\'' +
                ", g_strJenis='" + type + '\'' +
                ", g_strJangkaWaktu='" + term + '\'' +
                ", g_strBunga='" + interestRate + '\'' +
                ", g_strTglMulai='" + startDate + '\'' +
                ", g_strTglJatuhTempo='" + maturityDate + '\'' +
                ", g_strRekPencairanPokok='" + principalAccount + '\'' +
                ", g_strRekPencairanBunga='" + interestAccount + '\'' +
                ", g_strSaldo='" + balance + '\'' +
                '}';
    }
}
