/*
 * Factory whose create() returns a new Tob1Formatter on every call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Tob1FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Tob1Formatter();
    }
}
