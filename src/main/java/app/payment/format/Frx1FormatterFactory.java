/*
 * Hands out a new Frx1Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Frx1FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Frx1Formatter();
    }
}
