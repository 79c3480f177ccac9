/*
 * Supplies a new CreditCardPaymentSerializer for each create() call, exposed only as a
 * RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class CreditCardPaymentSerializerFactory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new CreditCardPaymentSerializer();
    }
    
}
