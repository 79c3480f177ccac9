/*
 * Supplies a new EclRequestFormatter on every create() call through the SerializerFactory
 * interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class EclRequestFactory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new EclRequestFormatter();
    }
    
}
