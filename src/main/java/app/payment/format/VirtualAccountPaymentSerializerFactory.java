/*
 * Supplies a new VirtualAccountPaymentSerializer on each create() call, returned through the
 * RequestSerializer interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class VirtualAccountPaymentSerializerFactory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new VirtualAccountPaymentSerializer();
    }
    
}
