/*
 * Hands each create() caller a new Pserbu2Formatter, typed as a RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pserbu2Factory implements SerializerFactory
{

    @Override
    public RequestSerializer create() 
    {
        return new Pserbu2Formatter();
    }
}
