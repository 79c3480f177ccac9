/*
 * Hands out a fresh Bpjsa3Formatter on each create() call, so callers never share an instance.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Bpjsa3FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Bpjsa3Formatter();
    }

}
