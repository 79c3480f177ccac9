/*
 * Supplies a new MeterPaymentSerializer on every create call, for the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class MeterPaymentSerializerFactory implements SerializerFactory {

    @Override public RequestSerializer create() {
        return new MeterPaymentSerializer();
    }

}
