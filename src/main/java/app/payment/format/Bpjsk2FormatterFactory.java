/*
 * Hands out a new Bpjsk2Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Bpjsk2FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Bpjsk2Formatter();
    }
}
