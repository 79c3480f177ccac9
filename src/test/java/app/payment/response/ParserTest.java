/*
 * Checks that replies from the host are split into their fields. MessageFactory chooses the
 * response class from the keyword at the front of a reply, as the cast to AccountListResponse
 * shows. A reply holds ":!:" fields, its list field holds ":@:" groups, and each group holds ":#:"
 * subfields.
 */
package app.payment.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.core.PaymentSocketThread;
import app.model.MessageFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    @Test
    public void accountListIsSplitIntoItsGroups() {
        // Each group starts with a type code: the group with "1" lands in the debit list and the
        // group with "3" in the loan list, so no group reaches the credit list.
        AccountListResponse reply = (AccountListResponse) MessageFactory.create(PaymentSocketThread.bi2Keyword
                + ":!:00:!:1:#:Tabungan:#:0011223344:#:IDR:#:1.500.000:#:0:#:-"
                + ":@:3:#:KPR:#:0099887766:#:IDR:#:250.000.000:#:0:#:2030-01-01", 1);
        assertEquals(1, reply.getDebitAccounts().size());
        assertEquals("0011223344", reply.getDebitAccounts().get(0).getAccount());
        assertEquals("1.500.000", reply.getDebitAccounts().get(0).getBalance());
        assertEquals(0, reply.getCreditAccounts().size());
        assertEquals("2030-01-01", reply.getLoanAccounts().get(0).getMaturityDate());
    }

    @Test
    public void emptyListFieldGivesEmptyLists() {
        // A list field that is empty after the status "00" gives empty lists, not null and not an
        // exception.
        AccountListResponse reply = new AccountListResponse(PaymentSocketThread.bi2Keyword + ":!:00:!:", 1);
        assertEquals(0, reply.getDebitAccounts().size());
        assertEquals(0, reply.getLoanAccounts().size());
    }

    @Test
    public void tooShortReplyLeavesTheFieldsEmpty() {
        // When a reply has a field count these classes do not take, the getters return null rather
        // than throwing.
        SimpleResponse frx = new SimpleResponse(PaymentSocketThread.frxKeyword + ":!:00:!:USD:!:extra", 1);
        assertNull(frx.getText());
        ThreeFieldResponse error = new ThreeFieldResponse(PaymentSocketThread.errorKeyword + ":!:Failed:!:x", 1);
        assertNull(error.getTag());
    }
}
