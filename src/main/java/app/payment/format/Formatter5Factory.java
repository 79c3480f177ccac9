/*
 * Hands out a new PelFormatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Formatter5Factory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new PelFormatter();
    }
}
