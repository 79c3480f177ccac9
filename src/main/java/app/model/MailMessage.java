/*
 * Holds one message record. Each constructor fills a different subset of fields, and two kinds of
 * constructor parse a delimited string into a list. Items are separated by ':$:' and the pieces
 * inside an item by ':%:', both cut with CodeUtils.splitString. Entries become PaymentCredentials
 * and links become PaymentType objects. A field that a constructor does not set stays null, so
 * getEntries is null unless the three-argument constructor ran, and getLinks is null unless a
 * links string was given. The alias getters at the end read the same fields under biller and
 * institution names.
 */
package app.model;

import app.util.CodeUtils;

import java.util.ArrayList;

public class MailMessage {
    private String mailId;
    private String subject;
    private String body;
    private String sender;
    private String receiver;
    private String sentAt;
    private String footer;
    private String header;
    private ArrayList<PaymentType> links;
    private ArrayList<PaymentCredentials> entries;
    private String rawEntries;

    public MailMessage(String mailId, String subject) {
        this.mailId = mailId;
        this.subject = subject;
    }

    /**
     * Each item must yield at least four pieces, in the order code, name, value and maximum
     * length. With fewer, the read of index 3 throws ArrayIndexOutOfBoundsException and no object
     * is built. Pieces after the fourth are ignored.
     */
    public MailMessage(String mailId, String subject, String rawEntries) {
        this.mailId = mailId;
        this.subject = subject;
        this.rawEntries = rawEntries;
        String[] items;
        entries = new ArrayList<>();
        items = CodeUtils.splitString(this.rawEntries, ":$:");
        for (String item : items) {
            String[] mailInputs;
            mailInputs = CodeUtils.splitString(item, ":%:");
            String g_strMailInputCode = mailInputs[0];
            String g_strMailInputName = mailInputs[1];
            String g_strMailInputValue = mailInputs[2];
            String g_strMailInputMaxLength = mailInputs[3];
            entries.add(new PaymentCredentials(g_strMailInputCode, g_strMailInputName, g_strMailInputValue, g_strMailInputMaxLength));
        }
    }

    public MailMessage(String mailId, String subject, String sender, String receiver) {
        this.mailId = mailId;
        this.subject = subject;
        this.sender = sender;
        this.receiver = receiver;
    }

    /**
     * Every links item needs at least a code piece and a name piece; with fewer, linkInputs[1]
     * throws. Sender and receiver set here are what the limit and fee getters below return.
     */
    public MailMessage(String mailId, String subject, String sender, String receiver, String links) {
        this.mailId = mailId;
        this.subject = subject;
        this.sender = sender;
        this.receiver = receiver;
        this.links = new ArrayList<>();
        String[] items;
        items = CodeUtils.splitString(links, ":$:");
        for (String item : items) {
            String[] linkInputs;
            linkInputs = CodeUtils.splitString(item, ":%:");
            String g_strMailLinkCode = linkInputs[0];
            String g_strMailLinkName = linkInputs[1];
            this.links.add(new PaymentType(g_strMailLinkCode, g_strMailLinkName));
        }
    }

    /**
     * Unlike the five-argument form, each links item here must carry a third piece, which goes as
     * the data-needed value to the three-argument PaymentType constructor; an item with only two
     * pieces throws.
     */
    public MailMessage(String mailId, String subject, String body, String sender, String receiver, String links) {
        this.mailId = mailId;
        this.subject = subject;
        this.body = body;
        this.sender = sender;
        this.receiver = receiver;
        this.links = new ArrayList<>();
        String[] items;
        items = CodeUtils.splitString(links, ":$:");
        for (String item : items) {
            String[] linkInputs;
            linkInputs = CodeUtils.splitString(item, ":%:");
            String g_strMailLinkCode = linkInputs[0];
            String g_strMailLinkName = linkInputs[1];
            String g_strMailLinkDataNeeded = linkInputs[2];
            this.links.add(new PaymentType(g_strMailLinkCode, g_strMailLinkName, g_strMailLinkDataNeeded));
        }
    }

    public MailMessage(String mailId, String subject, String sender, String receiver, String sentAt, String footer, String header) {
        this.mailId = mailId;
        this.subject = subject;
        this.sender = sender;
        this.receiver = receiver;
        this.sentAt = sentAt;
        this.footer = footer;
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

    public ArrayList<PaymentCredentials> getEntries() {
        return entries;
    }

    public String getFooter() {
        return footer;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSentAt() {
        return sentAt;
    }

    public String getSender() {
        return sender;
    }

    public ArrayList<PaymentType> getLinks() {
        return links;
    }

    public String getSubject() {
        return subject;
    }

    public String getMailId() {
        return mailId;
    }

    public String getBody() {
        return body;
    }

    /**
     * A biller or an institution (name, code, two numbers and, for an institution, its payment
     * types) is read under these names: the first number is a minimum length or a limit, the
     * second the maximum length or the fee.
     */
    public String getName() { return mailId; }

    /**
     * getCode, getMinLength and getLimit read subject and sender, so a biller made with the
     * four-argument constructor passes its code second and its minimum length or limit third.
     */
    public String getCode() { return subject; }

    public String getMinLength() { return sender; }

    public String getLimit() { return sender; }

    /**
     * Three getters read receiver: the maximum length, the length and the fee all come from the
     * fourth constructor argument.
     */
    public String getMaxLength() { return receiver; }

    public String getLength() { return receiver; }

    public String getFeeValue() { return receiver; }

    public ArrayList<PaymentType> getPaymentTypes() { return links; }
}
