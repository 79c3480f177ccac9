/*
 * Hands out a new MtkFormatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Formatter3Factory2 implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new MtkFormatter();
    }
}
