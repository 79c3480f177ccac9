/*
 * SerializerFactory whose create() builds and returns a new PadFormatter on every call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

/**
 * Factory that returns {@link PadFormatter}
 *
 */

public class Formatter4Factory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new PadFormatter();
    }
}
