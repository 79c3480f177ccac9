/*
 * Hands out a new BpjskFormatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class FormatterUFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new BpjskFormatter();
    }
}
