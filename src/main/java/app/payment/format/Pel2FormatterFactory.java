/*
 * Hands out a new Pel2Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pel2FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Pel2Formatter();
    }
}
