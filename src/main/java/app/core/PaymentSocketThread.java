package app.core;

/**
 * The connection to the bank's host. Every request and reply starts with one of these keywords;
 * MessageFactory picks a reply's parser by it.
 */
public class PaymentSocketThread {
    // session replies
    public static final String readyKeyword = "READY";
    public static final String errorKeyword = "ERROR";
    public static final String nprovis2OkKeyword = "NPROVIS2";
    public static final String profileKeyword = "PROFILE";
    public static final String profileOkKeyword = "PROFILE_OK";
    public static final String nvrtOkKeyword = "NVRT_OK";
    public static final String loginKeyword = nvrtOkKeyword;
    public static final String lgiaKeyword = "LGIA";
    // the reply to LGIA carries the profile
    public static final String lgiaOkKeyword = profileKeyword;
    public static final String vpnOkKeyword = "VPN_OK";
    public static final String lgProvisOkKeyword = "LGPROVIS_OK";
    public static final String pinAuthKeyword = "PINAUTH";
    public static final String fcmKeyword = "FCM";
    public static final String fcmAlias = fcmKeyword;
    public static final String mtkAlias = "MTK";
    public static final String TAG_MTOKEN = mtkAlias;
    public static final String inboxKeyword = "INBOX";
    public static final String mailKeyword = "MAIL";

    // accounts and information
    public static final String bi2Keyword = "BI2";
    public static final String aifKeyword = "AIF";
    public static final String bicdKeyword = "BICD";
    public static final String bilnKeyword = "BILN";
    public static final String pacKeyword = "PAC";
    public static final String mtsiAlias = "MTSI";
    public static final String iriKeyword = "IRI";
    public static final String frxKeyword = "FRX";
    public static final String cpnKeyword = "CPN";
    public static final String newInboxKeyword = "NEWINBOX";
    public static final String pserbuKeyword = "PSERBU";
    public static final String rtbKeyword = "RTB";
    public static final String ntifAlias = "NTIF";
    public static final String regfastAlias = "RBF";

    // transfers
    public static final String twbAlias = "TWB";
    public static final String ftwbsKeyword = "FTWBS";
    public static final String tobKeyword = "TOB";
    public static final String fastAlias = "FAST";
    public static final String tinvKeyword = "TINV";
    public static final String transferListKeyword = "ETL";
    public static final String daftarKeyword = transferListKeyword;
    public static final String tkpAlias = "TKP";
    public static final String cwsttKeyword = "CWSTT";

    // payments
    public static final String pteKeyword = "PTE";
    public static final String pelKeyword = "PEL";
    public static final String pdamAlias = "PDAM";
    public static final String ptvKeyword = "PTV";
    public static final String pkkKeyword = "PKK";
    public static final String plnKeyword = "PLN";
    public static final String narrativeKeyword = plnKeyword;
    public static final String pvaKeyword = "PVA";
    public static final String vaTag = pvaKeyword;
    public static final String eduKeyword = "EDU";
    public static final String pymtDescKeyword = eduKeyword;
    public static final String multiBillAlias = "MBILL";
    public static final String pgasAlias = "PGAS";
    public static final String TAG_PAYMENT_GAS = pgasAlias;
    public static final String ppbbKeyword = "PPBB";
    public static final String ppbbAlias = ppbbKeyword;
    public static final String ppgdKeyword = "PPGD";
    public static final String pmalKeyword = "PMAL";
    public static final String TAG_AMAL_PAYMENT = pmalKeyword;
    public static final String mfinKeyword = "MFIN";
    public static final String mbasrKeyword = "MBASR";
    public static final String eplKeyword = "EPL";
    public static final String ppjKeyword = "PPJ";
    public static final String papKeyword = "PAP";
    public static final String pkbKeyword = "PKB";
    public static final String pkbAlias = pkbKeyword;
    public static final String padKeyword = "PAD";
    public static final String pkbAdviceAlias = padKeyword;
    public static final String psnKeyword = "PSN";
    public static final String pkbSamsatAlias = psnKeyword;
    public static final String mbpkblAlias = "MBPKBL";
    public static final String bpjskAlias = "BPJSK";
    public static final String bpjshAlias = "BPJSH";
    public static final String bpjsaAlias = "BPJSA";
    public static final String etopedAlias = "ETOPED";
    public static final String ebklpkAlias = "EBKLPK";

    // purchases
    public static final String gsmKeyword = "GSM";
    public static final String tlcAlias = "TLC";
    public static final String goPayKeyword = "GOP";
    public static final String ovoKeyword = "OVO";
    public static final String streamKeyword = "STREAM";
    public static final String TAG_VOUCHER_STREAMING = streamKeyword;
    public static final String eclKeyword = "ECL";
    public static final String ppdtAlias = "PPDT";
    public static final String pdiKeyword = "PDI";
    public static final String pdxAlias = "PDX";
    public static final String prepaidKeyword = "PRE";
    public static final String pmaKeyword = "PMA";
    public static final String qrisKeyword = "QRIS";
    public static final String qrpKeyword = "QRP";
}
