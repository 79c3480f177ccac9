/*
 * Hands out a new Mtsi1Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Mtsi1FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Mtsi1Formatter();
    }
}
