/*
 * Factory whose create() returns a new Pdi1Formatter on every call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pdi1FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Pdi1Formatter();
    }
}
