/*
 * Returns a new FundTransferSerializer on each create() call; no instance is shared between
 * callers.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class FundTransferSerializerFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new FundTransferSerializer();
    }
}
