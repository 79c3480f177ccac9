/*
 * Factory whose create() returns a new Pre1Formatter on every call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pre1FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Pre1Formatter();
    }
}
