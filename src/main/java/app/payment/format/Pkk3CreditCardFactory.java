/*
 * Builds a new Pkk3CreditCardFormatter on each create() call and returns it as a
 * RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pkk3CreditCardFactory implements SerializerFactory
{
    
    @Override
    public RequestSerializer create() {
        return new Pkk3CreditCardFormatter();
    }
}
