/*
 * Returns a newly constructed Ppdt2Formatter for each create() call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Ppdt2Factory implements SerializerFactory
{

    @Override
    public RequestSerializer create() 
    {
        return new Ppdt2Formatter();
    }
}
