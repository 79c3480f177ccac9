/*
 * Supplies a new CardPaymentSerializer on every create call, for the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class CardPaymentSerializerFactory implements SerializerFactory {

    @Override public RequestSerializer create() {
        return new CardPaymentSerializer();
    }
}
