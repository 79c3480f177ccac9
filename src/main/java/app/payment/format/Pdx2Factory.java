/*
 * Supplies a new Pdx2Formatter per create() call through the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pdx2Factory implements SerializerFactory
{

    @Override
    public RequestSerializer create() 
    {
        return new Pdx2Formatter();
    }
}
