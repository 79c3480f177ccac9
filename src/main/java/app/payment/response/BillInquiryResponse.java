/*
 * Copies a reply's fields by position into nineteen raw strings and hands them out through
 * getters. The base constructor must fill parts first. Part 0 becomes the tag and parts 2 through
 * 19 fill the remaining fields, while part 1 is skipped. No value is parsed or checked, so callers
 * must convert amounts, rates and dates from text themselves.
 */
package app.payment.response;

import app.log.DebugLog;

public class BillInquiryResponse extends ResponseBase
{
    /**
     * Each field is exactly the text of one part, or null when the reply was too short.
     */
    private String g_strKeyword, g_strAccNo, g_strNamaPemilik, g_strCabang, g_strTipeRek, g_strTipePinj, g_strMataUang,
            g_strJumlahPinj, g_strJumlahRilis, g_strPlafon, g_strBatasPenarikan, g_strSaldoPinjBelumLunas,
            g_strSaldoPinjBelumDigunakan, g_strTagihanPokok, g_strTagihanBunga, g_strTagihanDenda, g_strSukuBunga,
            g_strTglRealisasi, g_strTglJatuhTempo;

    public BillInquiryResponse(String response, int kind)
    {
        super(response, kind);

        String[] pstrVersion = parts;

        // With fewer than twenty parts, only the count is logged, and every getter returns null.
        if (pstrVersion.length >= 20)
        {
            // Part 0 is the tag. Part 1 is not kept, so the account number comes from part 2.
            g_strKeyword = parts[0];
            g_strAccNo = parts[2];
            g_strNamaPemilik = parts[3];
            g_strCabang = parts[4];
            g_strTipeRek = parts[5];
            g_strTipePinj = parts[6];
            g_strMataUang = parts[7];
            g_strJumlahPinj = parts[8];
            g_strJumlahRilis = parts[9];
            g_strPlafon = parts[10];
            g_strBatasPenarikan = parts[11];
            g_strSaldoPinjBelumLunas = parts[12];
            g_strSaldoPinjBelumDigunakan = parts[13];
            g_strTagihanPokok = parts[14];
            g_strTagihanBunga = parts[15];
            g_strTagihanDenda = parts[16];
            g_strSukuBunga = parts[17];
            g_strTglRealisasi = parts[18];
            g_strTglJatuhTempo = parts[19];
        }
        else
            DebugLog.error("BILN_Pcs :" + pstrVersion.length);
    }

    /**
     * Overrides the base tag with part 0 of this reply.
     */
    @Override
    public String getTag()
    {
        return g_strKeyword;
    }

    public String getPayeeName()
    {
        return g_strAccNo;
    }

    /**
     * Returns part 11, the same value as getWithdrawal-limit style field g_strBatasPenarikan. The
     * part 7 value is returned by getCurrency2 instead.
     */
    public String getCurrency()
    {
        return g_strBatasPenarikan;
    }

    public String getPayees()
    {
        // Returns part 4.
        return g_strCabang;
    }

    public String getLoanAmount()
    {
        return g_strJumlahPinj;
    }

    public String getReleaseAmount()
    {
        return g_strJumlahRilis;
    }

    public String getCurrency2()
    {
        return g_strMataUang;
    }

    public String getOwnerName()
    {
        return g_strNamaPemilik;
    }

    public String getCeiling()
    {
        return g_strPlafon;
    }

    public String getUnusedLoan()
    {
        return g_strSaldoPinjBelumDigunakan;
    }

    public String getOutstandingLoan()
    {
        return g_strSaldoPinjBelumLunas;
    }

    public String getInterestRate()
    {
        return g_strSukuBunga;
    }

    public String getInterestBill()
    {
        return g_strTagihanBunga;
    }

    public String getPenaltyBill()
    {
        return g_strTagihanDenda;
    }

    public String getPrincipalBill()
    {
        return g_strTagihanPokok;
    }

    public String getDueDate()
    {
        return g_strTglJatuhTempo;
    }

    public String getReleaseDate()
    {
        return g_strTglRealisasi;
    }

    public String getLoanType()
    {
        return g_strTipePinj;
    }

    public String getAccountType()
    {
        return g_strTipeRek;
    }

    /**
     * Lists every field in declaration order. String concatenation prints an unset field as null,
     * so a reply that failed the length check shows all nulls.
     */
    @Override
    public String toString()
    {
        return "BILN_Pcs{" +
                "g_strKeyword='" + g_strKeyword + '\'' +
                ", g_strAccNo='" + g_strAccNo + '\'' +
                ", g_strNamaPemilik='" + g_strNamaPemilik + '\'' +
                ", g_strCabang='" + g_strCabang + '\'' +
                ", g_strTipeRek='" + g_strTipeRek + '\'' +
                ", g_strTipePinj='" + g_strTipePinj + '\'' +
                ", g_strMataUang='" + g_strMataUang + '\'' +
                ", g_strJumlahPinj='" + g_strJumlahPinj + '\'' +
                ", g_strJumlahRilis='" + g_strJumlahRilis + '\'' +
                ", g_strPlafon='" + g_strPlafon + '\'' +
                ", g_strBatasPenarikan='" + g_strBatasPenarikan + '\'' +
                ", g_strSaldoPinjBelumLunas='" + g_strSaldoPinjBelumLunas + '\'' +
                ", g_strSaldoPinjBelumDigunakan='" + g_strSaldoPinjBelumDigunakan + '\'' +
                ", g_strTagihanPokok='" + g_strTagihanPokok + '\'' +
                ", g_strTagihanBunga='" + g_strTagihanBunga + '\'' +
                ", g_strTagihanDenda='" + g_strTagihanDenda + '\'' +
                ", g_strSukuBunga='" + g_strSukuBunga + '\'' +
                ", g_strTglRealisasi='" + g_strTglRealisasi + '\'' +
                ", g_strTglJatuhTempo='" + g_strTglJatuhTempo + '\'' +
                '}';
    }
}
