/*
 * Supplies request serializers: each call to create() constructs and returns a new BilnFormatter
 * instance.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

/**
 * Factory that returns {@link BilnFormatter}
 *
 */
public class BaseFormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new BilnFormatter();
    }
}
