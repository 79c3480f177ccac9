/*
 * Hands out a new Edu3Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Edu3FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Edu3Formatter();
    }
}
