/*
 * Supplies a new Bpjsa2Formatter on every create() call, so no instance is shared between callers.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Bpjsa2FormatterFactory implements SerializerFactory{

    @Override
    public RequestSerializer create() {
        return new Bpjsa2Formatter();
    }

}
