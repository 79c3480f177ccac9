/*
 * Returns a new PteRequestFormatter as the RequestSerializer on every create() call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class TransactionSerializerFactory implements SerializerFactory {
    public RequestSerializer create() {
        return new PteRequestFormatter();
    }
}
