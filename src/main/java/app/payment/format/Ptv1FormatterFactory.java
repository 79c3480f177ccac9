/*
 * Factory whose create() returns a new Ptv1Formatter on every call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Ptv1FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Ptv1Formatter();
    }
}
