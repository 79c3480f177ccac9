/*
 * Returns a newly built Mfin2Formatter each time create() is called.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Mfin2Factory implements SerializerFactory
{

    @Override
    public RequestSerializer create() 
    {
        return new Mfin2Formatter();
    }
}
