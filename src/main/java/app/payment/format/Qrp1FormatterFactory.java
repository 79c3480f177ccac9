/*
 * Hands out a new Qrp1Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Qrp1FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Qrp1Formatter();
    }
}
