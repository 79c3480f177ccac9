/*
 * Hands out a new Tinv3Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class FormatterAFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Tinv3Formatter();
    }
}
