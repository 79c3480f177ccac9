/*
 * Builds a new TransferSerializer for every create() call and hands it back as a
 * RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class TransferSerializerFactory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new TransferSerializer();
    }
    
}
