/*
 * Hands out a new Mbasr1Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Mbasr1FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Mbasr1Formatter();
    }
}
