/*
 * Factory whose create() returns a new Etoped1Formatter on every call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Etoped1FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Etoped1Formatter();
    }
}
