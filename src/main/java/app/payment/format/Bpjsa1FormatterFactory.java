/*
 * Factory whose create() returns a new Bpjsa1Formatter on every call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Bpjsa1FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Bpjsa1Formatter();
    }
}
