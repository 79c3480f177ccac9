/*
 * Hands out a new Pln3Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pln3FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Pln3Formatter();
    }
}
