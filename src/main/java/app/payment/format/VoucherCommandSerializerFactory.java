/*
 * Returns a new VoucherCommandSerializer from every create() call, typed as a RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class VoucherCommandSerializerFactory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new VoucherCommandSerializer();
    }
    
}
