/*
 * Supplies a fresh TickCommandSerializer for each create() call, typed as a RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class TickCommandSerializerFactory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new TickCommandSerializer();
    }
    
}
