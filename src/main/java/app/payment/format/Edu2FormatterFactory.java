/*
 * Hands out a new Edu2Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Edu2FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Edu2Formatter();
    }
}
