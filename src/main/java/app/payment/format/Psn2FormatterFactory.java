/*
 * Hands out a new Psn2Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Psn2FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Psn2Formatter();
    }
}
