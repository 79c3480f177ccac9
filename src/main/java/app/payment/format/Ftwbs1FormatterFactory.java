/*
 * Hands out a new Ftwbs1Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Ftwbs1FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Ftwbs1Formatter();
    }
}
