package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

/**
 * Hands out a new CardSerializer on every create() call; nothing is shared.
 */
public class CardSerializerFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new CardSerializer();
    }
}
