/*
 * Tests MessageFactory.create, which picks a reply class from the leading tag and the flow step.
 * Fields are split on ":!:" and ":@:" becomes a line break.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.PaymentSocketThread;
import app.payment.response.ThreeFieldResponse;
import app.payment.response.TobInfo;
import app.payment.response.TobResponse;
import app.payment.response.TwbResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageFactoryTest {

    @Test
    public void eachStepOfAFlowGoesToItsOwnParser() {
        String tob = PaymentSocketThread.tobKeyword;
        // One tag gives three classes by step: 1 TobInfo, 2 TobResponse, 3 TwbResponse.
        assertTrue(MessageFactory.create(tob + ":!:00:!:REF:!::!::!::!:", 1) instanceof TobInfo);
        assertTrue(MessageFactory.create(tob + ":!:00:!:Confirm:!:REF2", 2) instanceof TobResponse);
        Payload receipt = MessageFactory.create(tob + ":!:00:!:Done:@:Ref 1", 3);
        assertTrue(receipt instanceof TwbResponse);
        assertEquals(3, receipt.getCode());
        assertEquals("Done\nRef 1", ((TwbResponse) receipt).getText());
    }

    @Test
    public void unknownTagOrStepGivesNull() {
        assertNull(MessageFactory.create("NOSUCHTAG:!:00:!:x", 1));
        // A known tag at a step it has no parser for gives null, the same as an unknown tag.
        assertNull(MessageFactory.create(PaymentSocketThread.tobKeyword + ":!:00:!:x", 4));
    }

    @Test
    public void errorReplyIsParsedAtAnyStep() {
        // The error keyword is parsed whatever the step. The fields after it become name, body and
        // amount, with ":@:" in the body turned into a newline.
        Payload error = MessageFactory.create(
                PaymentSocketThread.errorKeyword + ":!:Failed:!:Balance too low:@:Try again:!:OK", 2);
        ThreeFieldResponse reply = (ThreeFieldResponse) error;
        assertEquals(PaymentSocketThread.errorKeyword, reply.getTag());
        assertEquals("Failed", reply.getName());
        assertEquals("Balance too low\nTry again", reply.getBody());
        assertEquals("OK", reply.getAmount());
    }
}
