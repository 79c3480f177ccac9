/*
 * Hands out a new PpgdFormatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Formatter7Factory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new PpgdFormatter();
    }
}
