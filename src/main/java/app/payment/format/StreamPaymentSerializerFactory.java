/*
 * Creates one new StreamPaymentSerializer per create() call and returns it through the
 * RequestSerializer interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class StreamPaymentSerializerFactory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new StreamPaymentSerializer();
    }
    
}
