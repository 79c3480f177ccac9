/*
 * Turns one raw text message into a typed Payload by choosing a parser class from the message's
 * leading tag and the caller's step number. create splits the message on ':!:' and compares the
 * first piece with the keyword constants on PaymentSocketThread in a fixed order. For most tags it
 * then picks a class by index. The whole original string and the index go to the chosen
 * constructor, which does its own parsing. No state is kept between calls. A tag with no branch,
 * or a step that its branch does not cover, yields null, so callers must check the result before
 * they use it.
 */
package app.model;

import app.core.PaymentSocketThread;
import app.payment.response.AccountListParser;
import app.payment.response.AccountListPayload;
import app.payment.response.AccountListResponse;
import app.payment.response.AccountListResponse2;
import app.payment.response.AccountListResponse3;
import app.payment.response.AccountListResponse4;
import app.payment.response.AccountPayeePaymentResponse;
import app.payment.response.AccountPayeeResponse;
import app.payment.response.AccountsResponse;
import app.payment.response.AlertPayload;
import app.payment.response.AlertText;
import app.payment.response.BankTransferResponse;
import app.payment.response.BillInquiryResponse;
import app.payment.response.BillInquiryResponse2;
import app.payment.response.BillResponse;
import app.payment.response.BillResponse2;
import app.payment.response.BillResponse3;
import app.payment.response.BpjsHeaderResponse;
import app.payment.response.BpjsHealthInfo;
import app.payment.response.BpjsHealthSimple;
import app.payment.response.BpjsKResponse;
import app.payment.response.BpjsResponse;
import app.payment.response.BpjsaResponse;
import app.payment.response.CodePayload;
import app.payment.response.CouponResponse;
import app.payment.response.CustomerDetail;
import app.payment.response.CwsTransferDetailResponse;
import app.payment.response.CwsTransferInfoResponse;
import app.payment.response.CwsTransferResponse;
import app.payment.response.Description;
import app.payment.response.DescriptionInfo;
import app.payment.response.DescriptionPayload;
import app.payment.response.DescriptionResponse;
import app.payment.response.ElectricityBillResponse;
import app.payment.response.ElectricityBillResponseV2;
import app.payment.response.EmptyResponse;
import app.payment.response.EtopedResponse2;
import app.payment.response.EtopedResponse3;
import app.payment.response.EtopupReply;
import app.payment.response.FastPaymentDescription;
import app.payment.response.FastPaymentInfo;
import app.payment.response.FavouriteListResponse;
import app.payment.response.FcmInfo;
import app.payment.response.FromAccountList;
import app.payment.response.FromAccountsResponse;
import app.payment.response.FtwbsListResponse;
import app.payment.response.FtwbsResponse;
import app.payment.response.FundTransferResponse;
import app.payment.response.GopResponse;
import app.payment.response.GopayPurchaseResponse;
import app.payment.response.GsmDetailResponse;
import app.payment.response.GsmResponse;
import app.payment.response.HeaderedResponse;
import app.payment.response.InboxItem;
import app.payment.response.InboxResponse;
import app.payment.response.InboxResponseV2;
import app.payment.response.InfoResponse;
import app.payment.response.KeywordResponse;
import app.payment.response.LinkAjaInfo;
import app.payment.response.LinkAjaTextInfo;
import app.payment.response.ListingResponse;
import app.payment.response.MessageResponse;
import app.payment.response.MessagePayload;
import app.payment.response.MessageText;
import app.payment.response.MfinResponse;
import app.payment.response.MobileText;
import app.payment.response.MtkResponse;
import app.payment.response.MtsiResponse;
import app.payment.response.MultiBillPaymentInfo;
import app.payment.response.MultiFinanceDetail;
import app.payment.response.MultiFinanceInfo;
import app.payment.response.NarrativeResponse;
import app.payment.response.NoticePayload;
import app.payment.response.NoticeText;
import app.payment.response.NotePayload;
import app.payment.response.NoteResponse;
import app.payment.response.NtifDetailResponse;
import app.payment.response.NtifResponse;
import app.payment.response.PaymentAccountListPayload;
import app.payment.response.PaymentDetail;
import app.payment.response.PaymentDetailPayload;
import app.payment.response.PaymentListPayload;
import app.payment.response.PaymentListResponse;
import app.payment.response.PaymentOptionsResponse;
import app.payment.response.PayeeDataResponse;
import app.payment.response.PayeeInfo;
import app.payment.response.PayeeListPayload;
import app.payment.response.PayeeListResponse;
import app.payment.response.PayeeTextInfo;
import app.payment.response.ParsedPaymentResponse;
import app.payment.response.PdamResponse2;
import app.payment.response.PdiDetail;
import app.payment.response.PdiInfo;
import app.payment.response.PdxInfo;
import app.payment.response.PdxResponse;
import app.payment.response.PdxTwoResponse;
import app.payment.response.PgasDetailResponse;
import app.payment.response.PgasResponse;
import app.payment.response.PmalResponse2;
import app.payment.response.PostpaidResponse;
import app.payment.response.PostpaidResponseV2;
import app.payment.response.PpbbDetail;
import app.payment.response.PpbbInfo;
import app.model.response.PosResponse;
import app.payment.response.InstitutionListResponse;
import app.payment.response.PpdtDetails;
import app.payment.response.PpdtResponse;
import app.payment.response.PpdtTwoResponse;
import app.payment.response.PpjDetailResponse;
import app.payment.response.PpjResponse;
import app.payment.response.PtvDetail;
import app.payment.response.PtvInfo;
import app.payment.response.PurchaseAccountList;
import app.payment.response.PurchaseDetailResponse;
import app.payment.response.PurchaseListResponse;
import app.payment.response.PurchaseOptions;
import app.payment.response.PurchaseResponse;
import app.payment.response.PvaThreeResponse;
import app.payment.response.PvaTwoResponse;
import app.payment.response.QrPaymentResponse;
import app.payment.response.QrisInfoResponse;
import app.payment.response.QrisResponse;
import app.payment.response.ReceiptResponse;
import app.payment.response.ReferenceDescription;
import app.payment.response.ReferencePayload;
import app.payment.response.RbfDescResponse;
import app.payment.response.RbfResponse;
import app.payment.response.RemarkRecord;
import app.payment.response.RemittanceDetail;
import app.payment.response.ReplyText;
import app.payment.response.ReportResponse;
import app.payment.response.ResponseStub;
import app.payment.response.SimpleRecord;
import app.payment.response.SimpleResponse;
import app.payment.response.SimpleResponse2;
import app.payment.response.SimpleResponse3;
import app.payment.response.StreamMessagePayload;
import app.payment.response.StreamResponse;
import app.payment.response.TermsText;
import app.payment.response.TextBlockResponse;
import app.payment.response.TextDetailResponse;
import app.payment.response.TextInfo;
import app.payment.response.TextListResponse;
import app.payment.response.TextMessageResponse;
import app.payment.response.TextNarrativeResponse;
import app.payment.response.TextResponse;
import app.payment.response.TextResponse2;
import app.payment.response.ThreeFieldResponse;
import app.payment.response.TimeDepositResponse;
import app.payment.response.TitleReply;
import app.payment.response.TobInfo;
import app.payment.response.TobResponse;
import app.payment.response.TokenListResponse;
import app.payment.response.TokenSaleDetail;
import app.payment.response.TransferEntryResponse;
import app.payment.response.TransferListPayload;
import app.payment.response.TransferListResponse;
import app.payment.response.TransferListResponse2;
import app.payment.response.TransferOptions;
import app.payment.response.TransferResponse2;
import app.payment.response.TransfersResponse;
import app.payment.response.TwbListResponse;
import app.payment.response.TwbResponse;
import app.payment.response.ValuePayload;
import app.payment.response.ValueResponse;
import app.payment.response.VirtualAccountDetails;
import app.payment.response.VirtualAccountList;
import app.payment.response.VoucherListResponse;
import app.payment.response.WalletResponse;
import app.payment.response.WalletTransferResponse;
import app.payment.response.ServiceDetail;
import app.util.CodeUtils;

/**
 * Adding a message type means adding a branch to create and a parser class whose constructor takes
 * the raw string and the step, as every branch here does.
 */
public class MessageFactory {
    // Picks the parser for a message by its leading tag and the transaction step (index).
    public static Payload create(String rawMessage, int index) {
        // Only the first piece is used here; the parser receives the unsplit rawMessage, tag
        // included, and reads the remaining pieces itself.
        String [] tokens = CodeUtils.splitString(rawMessage, ":!:");
        // Tags are matched with String.equals, so the match is exact and case-sensitive: extra
        // spaces or a different case fall through every branch to the final null. Branches are
        // tested from top to bottom, so if two keyword constants held the same text, the earlier
        // branch would always win.
        String tag = tokens[0];

        // The sixteen tags from here down to mailKeyword map to one class each and ignore index,
        // so such a message is parsed the same way at any step, including 0 or a negative value.
        if (tag.equals(PaymentSocketThread.readyKeyword)) {
            // Reached as soon as the tag matches readyKeyword, before any index-based branch is
            // considered.
            return new TitleReply(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.nprovis2OkKeyword)) {
            return new SimpleResponse3(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.profileOkKeyword)) {
            return new CustomerDetail(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.nvrtOkKeyword)) {
            return new SimpleRecord(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.lgiaOkKeyword)) {
            return new ValuePayload(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.vpnOkKeyword)) {
            return new SimpleResponse2(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.lgProvisOkKeyword)) {
            return new CodePayload(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.errorKeyword)) {
            // An error tag gives ThreeFieldResponse whatever the step, so a failure reply in the
            // middle of a multi-step flow is still parsed instead of returning null.
            return new ThreeFieldResponse(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.inboxKeyword)) {
            // inboxKeyword ignores the step, while newInboxKeyword further down spreads its
            // replies over steps 1 to 3.
            return new InboxItem(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.iriKeyword)) {
            return new MobileText(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.frxKeyword)) {
            return new SimpleResponse(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.eplKeyword)) {
            return new TransfersResponse(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.transferListKeyword)) {
            // TransferListResponse here is a separate class from TransferListResponse2, which
            // plnKeyword uses at step 1.
            return new TransferListResponse(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.eclKeyword)) {
            return new TransferListPayload(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.cpnKeyword)) {
            return new CouponResponse(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.mailKeyword)) {
            // mailKeyword is the last tag that ignores the step; every branch below returns a
            // value only for the steps it lists.
            return new ReferencePayload(rawMessage, index);
        } else if (tag.equals(PaymentSocketThread.tobKeyword)) {
            // Example: a message whose first piece equals tobKeyword gives TobResponse at index 2
            // but null at index 4. Once a tag branch has matched, no later tag is tried, so an
            // unhandled step always ends at return null.
            if (index == 1) {
                return new TobInfo(rawMessage, index);
            } else if (index == 2) {
                return new TobResponse(rawMessage, index);
            } else if (index == 3) {
                return new TwbResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.aifKeyword)) {
            // aifKeyword covers only steps 1 and 2; an index of 3 returns null.
            if (index == 1) {
                return new AccountListParser(rawMessage, index);
            } else if (index == 2) {
                return new InfoResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.twbAlias)) {
            // twbAlias has its own classes for steps 1 to 3; TwbResponse, which tobKeyword uses at
            // step 3, cannot be reached from this tag.
            if (index == 1) {
                return new TwbListResponse(rawMessage, index);
            } else if (index == 2) {
                return new WalletTransferResponse(rawMessage, index);
            } else if (index == 3) {
                return new WalletResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.ftwbsKeyword)) {
            // ftwbsKeyword handles steps 1 to 3, and its step-3 class, FundTransferResponse, is
            // produced by no other tag.
            if (index == 1) {
                return new FtwbsListResponse(rawMessage, index);
            } else if (index == 2) {
                return new FtwbsResponse(rawMessage, index);
            } else if (index == 3) {
                return new FundTransferResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.gsmKeyword)) {
            // Example: a gsmKeyword message gives GsmDetailResponse at step 2, MessageText at step
            // 3 and null at step 4.
            if (index == 1) {
                return new GsmResponse(rawMessage, index);
            } else if (index == 2) {
                return new GsmDetailResponse(rawMessage, index);
            } else if (index == 3) {
                return new MessageText(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.ppdtAlias)) {
            // The same raw string is parsed by a different class at each step, so the caller's
            // index, not the message text, decides how its fields are read.
            if (index == 1) {
                return new PpdtDetails(rawMessage, index);
            } else if (index == 2) {
                return new PpdtResponse(rawMessage, index);
            } else if (index == 3) {
                return new PpdtTwoResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.goPayKeyword)) {
            // goPayKeyword covers steps 1 to 3; index 0 or any index above 3 gives null.
            if (index == 1) {
                return new GopayPurchaseResponse(rawMessage, index);
            } else if (index == 2) {
                return new ListingResponse(rawMessage, index);
            } else if (index == 3) {
                return new GopResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.prepaidKeyword)) {
            // prepaidKeyword is one of only two step-based branches, with bpjshAlias, that go up
            // to step 4; index 4 reaches NoticePayload here and index 5 returns null.
            if (index == 1) {
                return new PurchaseOptions(rawMessage, index);
            } else if (index == 2) {
                return new TokenSaleDetail(rawMessage, index);
            } else if (index == 3) {
                return new RemarkRecord(rawMessage, index);
            } else if (index == 4) {
                return new NoticePayload(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.pmaKeyword)) {
            // pmaKeyword stops at step 2, where its reply is read as TextDetailResponse; step 3
            // yields null.
            if (index == 1) {
                return new ValueResponse(rawMessage, index);
            } else if (index == 2) {
                return new TextDetailResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.pteKeyword)) {
            // pteKeyword covers steps 1 to 3, with TermsText as the last.
            if (index == 1) {
                return new TransferEntryResponse(rawMessage, index);
            } else if (index == 2) {
                return new TransferResponse2(rawMessage, index);
            } else if (index == 3) {
                return new TermsText(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.plnKeyword)) {
            // plnKeyword covers steps 1 to 3. Its step-1 class, TransferListResponse2, is not the
            // TransferListResponse that the step-free transferListKeyword uses.
            if (index == 1) {
                return new TransferListResponse2(rawMessage, index);
            } else if (index == 2) {
                return new NarrativeResponse(rawMessage, index);
            } else if (index == 3) {
                return new NoteResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.pelKeyword)) {
            // pelKeyword reads steps 2 and 3 with two separate classes, ElectricityBillResponse
            // and ElectricityBillResponseV2. Sending the step-3 message with index 2 therefore
            // parses it with the step-2 layout.
            if (index == 1) {
                return new PaymentListResponse(rawMessage, index);
            } else if (index == 2) {
                return new ElectricityBillResponse(rawMessage, index);
            } else if (index == 3) {
                return new ElectricityBillResponseV2(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.ptvKeyword)) {
            // ptvKeyword covers steps 1 to 3; any other index returns null.
            if (index == 1) {
                return new PayeeListResponse(rawMessage, index);
            } else if (index == 2) {
                return new PtvInfo(rawMessage, index);
            } else if (index == 3) {
                return new PtvDetail(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.pkkKeyword)) {
            // pkkKeyword covers steps 1 to 3, ending with NotePayload.
            if (index == 1) {
                return new AccountListPayload(rawMessage, index);
            } else if (index == 2) {
                return new PaymentDetailPayload(rawMessage, index);
            } else if (index == 3) {
                return new NotePayload(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.pvaKeyword)) {
            // pvaKeyword starts with VirtualAccountDetails; VirtualAccountList, used by
            // ebklpkAlias at step 1, is a different class.
            if (index == 1) {
                return new VirtualAccountDetails(rawMessage, index);
            } else if (index == 2) {
                return new PvaTwoResponse(rawMessage, index);
            } else if (index == 3) {
                return new PvaThreeResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.eduKeyword)) {
            // eduKeyword covers steps 1 to 3.
            if (index == 1) {
                return new PaymentListPayload(rawMessage, index);
            } else if (index == 2) {
                return new DescriptionPayload(rawMessage, index);
            } else if (index == 3) {
                return new TextResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.qrpKeyword)) {
            // qrpKeyword has only two steps: index 2 gives ReceiptResponse and index 3 gives null.
            if (index == 1) {
                return new QrPaymentResponse(rawMessage, index);
            } else if (index == 2) {
                return new ReceiptResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.pkbKeyword)) {
            // pkbKeyword covers steps 1 to 3, ending with ReplyText.
            if (index == 1) {
                return new TransferOptions(rawMessage, index);
            } else if (index == 2) {
                return new PaymentDetail(rawMessage, index);
            } else if (index == 3) {
                return new ReplyText(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.padKeyword)) {
            // padKeyword has two steps, ending with ReportResponse at index 2.
            if (index == 1) {
                return new PayeeDataResponse(rawMessage, index);
            } else if (index == 2) {
                return new ReportResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.psnKeyword)) {
            // psnKeyword covers steps 1 to 3.
            if (index == 1) {
                return new PaymentOptionsResponse(rawMessage, index);
            } else if (index == 2) {
                return new DescriptionResponse(rawMessage, index);
            } else if (index == 3) {
                return new TextBlockResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.ppjKeyword)) {
            // ppjKeyword covers steps 1 to 3; AccountPayeeResponse at step 1 is distinct from
            // AccountPayeePaymentResponse under pgasAlias.
            if (index == 1) {
                return new AccountPayeeResponse(rawMessage, index);
            } else if (index == 2) {
                return new PpjResponse(rawMessage, index);
            } else if (index == 3) {
                return new PpjDetailResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.papKeyword)) {
            // papKeyword answers step 1 only, so any later step for this tag produces null.
            if (index == 1) {
                return new ParsedPaymentResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.pdiKeyword)) {
            // pdiKeyword covers steps 1 to 3.
            if (index == 1) {
                return new VoucherListResponse(rawMessage, index);
            } else if (index == 2) {
                return new PdiInfo(rawMessage, index);
            } else if (index == 3) {
                return new PdiDetail(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.pserbuKeyword)) {
            // pserbuKeyword covers steps 1 to 3, with FavouriteListResponse at step 2.
            if (index == 1) {
                return new PayeeListPayload(rawMessage, index);
            } else if (index == 2) {
                return new FavouriteListResponse(rawMessage, index);
            } else if (index == 3) {
                return new TextNarrativeResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.cwsttKeyword)) {
            // cwsttKeyword covers steps 1 to 3 with three Cws classes that no other tag uses.
            if (index == 1) {
                return new CwsTransferResponse(rawMessage, index);
            } else if (index == 2) {
                return new CwsTransferDetailResponse(rawMessage, index);
            } else if (index == 3) {
                return new CwsTransferInfoResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.newInboxKeyword)) {
            // The third step of newInboxKeyword yields EmptyResponse, a real object rather than
            // null, so a step-3 reply still returns a Payload.
            if (index == 1) {
                return new InboxResponse(rawMessage, index);
            } else if (index == 2) {
                return new InboxResponseV2(rawMessage, index);
            } else if (index == 3) {
                return new EmptyResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.tlcAlias)) {
            // tlcAlias covers steps 1 to 3, reading the LinkAja text class at step 2 before the
            // info class at step 3.
            if (index == 1) {
                return new PurchaseListResponse(rawMessage, index);
            } else if (index == 2) {
                return new LinkAjaTextInfo(rawMessage, index);
            } else if (index == 3) {
                return new LinkAjaInfo(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.pdxAlias)) {
            // pdxAlias covers steps 1 to 3.
            if (index == 1) {
                return new PdxInfo(rawMessage, index);
            } else if (index == 2) {
                return new PdxResponse(rawMessage, index);
            } else if (index == 3) {
                return new PdxTwoResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.mtkAlias)) {
            // mtkAlias answers step 1 only.
            if (index == 1) {
                return new MtkResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.multiBillAlias)) {
            // multiBillAlias covers steps 1 to 3 with the three numbered BillResponse classes.
            if (index == 1) {
                return new BillResponse(rawMessage, index);
            } else if (index == 2) {
                return new BillResponse2(rawMessage, index);
            } else if (index == 3) {
                return new BillResponse3(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.mbpkblAlias)) {
            // mbpkblAlias reuses no class from multiBillAlias; its step 3 is MultiBillPaymentInfo.
            if (index == 1) {
                return new AccountListResponse3(rawMessage, index);
            } else if (index == 2) {
                return new PayeeTextInfo(rawMessage, index);
            } else if (index == 3) {
                return new MultiBillPaymentInfo(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.pdamAlias)) {
            // pdamAlias covers steps 1 to 3.
            if (index == 1) {
                return new PurchaseResponse(rawMessage, index);
            } else if (index == 2) {
                return new PdamResponse2(rawMessage, index);
            } else if (index == 3) {
                return new TextInfo(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.fcmAlias)) {
            // fcmAlias answers step 1 only.
            if (index == 1) {
                return new FcmInfo(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.etopedAlias)) {
            // etopedAlias starts with AccountListResponse2, one of four numbered
            // AccountListResponse classes spread across etopedAlias, mbpkblAlias, bi2Keyword and
            // pacKeyword.
            if (index == 1) {
                return new AccountListResponse2(rawMessage, index);
            } else if (index == 2) {
                return new EtopedResponse2(rawMessage, index);
            } else if (index == 3) {
                return new EtopedResponse3(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.ebklpkAlias)) {
            // ebklpkAlias covers steps 1 to 3, ending with EtopupReply.
            if (index == 1) {
                return new VirtualAccountList(rawMessage, index);
            } else if (index == 2) {
                return new ServiceDetail(rawMessage, index);
            } else if (index == 3) {
                return new EtopupReply(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.ntifAlias)) {
            // ntifAlias covers steps 1 to 3, ending with AlertText.
            if (index == 1) {
                return new NtifResponse(rawMessage, index);
            } else if (index == 2) {
                return new NtifDetailResponse(rawMessage, index);
            } else if (index == 3) {
                return new AlertText(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.mtsiAlias)) {
            // mtsiAlias answers step 1 only.
            if (index == 1) {
                return new MtsiResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.pgasAlias)) {
            // pgasAlias covers steps 1 to 3.
            if (index == 1) {
                return new AccountPayeePaymentResponse(rawMessage, index);
            } else if (index == 2) {
                return new PgasResponse(rawMessage, index);
            } else if (index == 3) {
                return new PgasDetailResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.bpjskAlias)) {
            // bpjskAlias covers steps 1 to 3.
            if (index == 1) {
                return new TextListResponse(rawMessage, index);
            } else if (index == 2) {
                return new BpjsKResponse(rawMessage, index);
            } else if (index == 3) {
                return new BpjsResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.bpjshAlias)) {
            // bpjshAlias runs to step 4, the second branch besides prepaidKeyword that does so.
            // Example: index 3 gives BpjsHealthSimple, index 4 gives BpjsHeaderResponse, and index
            // 5 gives null.
            if (index == 1) {
                return new PayeeInfo(rawMessage, index);
            } else if (index == 2) {
                return new BpjsHealthInfo(rawMessage, index);
            } else if (index == 3) {
                return new BpjsHealthSimple(rawMessage, index);
            } else if (index == 4) {
                return new BpjsHeaderResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.bpjsaAlias)) {
            // bpjsaAlias covers steps 1 to 3.
            if (index == 1) {
                return new BpjsaResponse(rawMessage, index);
            } else if (index == 2) {
                return new DescriptionInfo(rawMessage, index);
            } else if (index == 3) {
                return new ReferenceDescription(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.ppgdKeyword)) {
            // ppgdKeyword uses BillInquiryResponse2 at step 1, while bilnKeyword further down uses
            // BillInquiryResponse.
            if (index == 1) {
                return new BillInquiryResponse2(rawMessage, index);
            } else if (index == 2) {
                return new PostpaidResponse(rawMessage, index);
            } else if (index == 3) {
                return new PostpaidResponseV2(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.ovoKeyword)) {
            // ovoKeyword covers steps 1 to 3.
            if (index == 1) {
                return new PurchaseAccountList(rawMessage, index);
            } else if (index == 2) {
                return new MessagePayload(rawMessage, index);
            } else if (index == 3) {
                return new AlertPayload(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.ppbbKeyword)) {
            // ppbbKeyword covers steps 1 to 3, starting with InstitutionListResponse.
            if (index == 1) {
                return new InstitutionListResponse(rawMessage, index);
            } else if (index == 2) {
                return new PpbbInfo(rawMessage, index);
            } else if (index == 3) {
                return new PpbbDetail(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.bi2Keyword)) {
            // bi2Keyword, bicdKeyword and bilnKeyword each answer step 1 only, so any other index
            // under them gives null.
            if (index == 1) {
                return new AccountListResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.bicdKeyword)) {
            if (index == 1) {
                return new TimeDepositResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.bilnKeyword)) {
            if (index == 1) {
                return new BillInquiryResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.pacKeyword)) {
            // pacKeyword has two steps, with KeywordResponse at index 2.
            if (index == 1) {
                return new AccountListResponse4(rawMessage, index);
            } else if (index == 2) {
                return new KeywordResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.tinvKeyword)) {
            // tinvKeyword covers steps 1 to 3.
            if (index == 1) {
                return new AccountsResponse(rawMessage, index);
            } else if (index == 2) {
                return new TextResponse2(rawMessage, index);
            } else if (index == 3) {
                return new TextMessageResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.rtbKeyword)) {
            // rtbKeyword stops at step 2.
            if (index == 1) {
                return new FromAccountList(rawMessage, index);
            } else if (index == 2) {
                return new RemittanceDetail(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.qrisKeyword)) {
            // qrisKeyword also stops at step 2.
            if (index == 1) {
                return new QrisResponse(rawMessage, index);
            } else if (index == 2) {
                return new QrisInfoResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.pmalKeyword)) {
            // pmalKeyword covers steps 1 to 3, ending with NoticeText.
            if (index == 1) {
                return new PurchaseDetailResponse(rawMessage, index);
            } else if (index == 2) {
                return new PmalResponse2(rawMessage, index);
            } else if (index == 3) {
                return new NoticeText(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.mfinKeyword)) {
            // mfinKeyword covers steps 1 to 3.
            if (index == 1) {
                return new MultiFinanceInfo(rawMessage, index);
            } else if (index == 2) {
                return new MultiFinanceDetail(rawMessage, index);
            } else if (index == 3) {
                return new MfinResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.mbasrKeyword)) {
            // mbasrKeyword covers steps 1 to 3.
            if (index == 1) {
                return new FromAccountsResponse(rawMessage, index);
            } else if (index == 2) {
                return new HeaderedResponse(rawMessage, index);
            } else if (index == 3) {
                return new MessageResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.streamKeyword)) {
            // streamKeyword covers steps 1 to 3.
            if (index == 1) {
                return new PaymentAccountListPayload(rawMessage, index);
            } else if (index == 2) {
                return new StreamMessagePayload(rawMessage, index);
            } else if (index == 3) {
                return new StreamResponse(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.regfastAlias)) {
            // regfastAlias covers steps 1 to 3, ending with Description.
            if (index == 1) {
                return new RbfResponse(rawMessage, index);
            } else if (index == 2) {
                return new RbfDescResponse(rawMessage, index);
            } else if (index == 3) {
                return new Description(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.fastAlias)) {
            // fastAlias covers steps 1 to 3.
            if (index == 1) {
                return new BankTransferResponse(rawMessage, index);
            } else if (index == 2) {
                return new FastPaymentInfo(rawMessage, index);
            } else if (index == 3) {
                return new FastPaymentDescription(rawMessage, index);
            }
        } else if (tag.equals(PaymentSocketThread.tkpAlias)) {
            // tkpAlias covers steps 1 to 3; its step-2 class, PosResponse, is imported from
            // app.model.response rather than app.payment.response like the rest.
            if (index == 1) {
                return new TokenListResponse(rawMessage, index);
            } else if (index == 2) {
                return new PosResponse(rawMessage, index);
            } else if (index == 3) {
                return new ResponseStub(rawMessage, index);
            }
        }


        // Reached when no tag matched or the matched tag has no class for this index. create
        // throws nothing of its own, so null is the only sign of an unknown message or step.
        return null;
    }
}
