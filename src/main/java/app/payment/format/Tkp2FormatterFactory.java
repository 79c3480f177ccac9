/*
 * Hands out a new Tkp2Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Tkp2FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Tkp2Formatter();
    }
}
