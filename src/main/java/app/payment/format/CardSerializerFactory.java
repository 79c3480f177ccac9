package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

/**
 * Returns a new PmaRequestFormatter on each call; nothing is shared.
 */
public class CardSerializerFactory implements SerializerFactory {
    public RequestSerializer create() {
        return new PmaRequestFormatter();
    }
}
