/*
 * Creates a separate PulsaCommandSerializer for every create() call and returns it as a
 * RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class PulsaCommandSerializerFactory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new PulsaCommandSerializer();
    }
    
}
