/*
 * Returns a new PingCommandSerializer from every create() call rather than a shared instance.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class PingCommandSerializerFactory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new PingCommandSerializer();
    }
    
}
