/*
 * Supplies a new Pva3VirtualAccountFormatter each time create() is called, typed as a
 * RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pva3VirtualAccountFactory implements SerializerFactory
{
    
    @Override
    public RequestSerializer create() {
        return new Pva3VirtualAccountFormatter();
    }
}
