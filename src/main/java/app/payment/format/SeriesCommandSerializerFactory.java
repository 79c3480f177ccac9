/*
 * Returns a new SeriesCommandSerializer on every create() call instead of reusing one instance.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class SeriesCommandSerializerFactory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new SeriesCommandSerializer();
    }
    
}
