/*
 * Hands out a new BpjsHealthFormatter on every create() call, so no instance is shared between
 * callers.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class BpjsHealthFactory implements SerializerFactory
{

    @Override
    public RequestSerializer create() 
    {
        return new BpjsHealthFormatter();
    }
}
