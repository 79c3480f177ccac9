/*
 * Hands out a new Pac2Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pac2FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Pac2Formatter();
    }
}
