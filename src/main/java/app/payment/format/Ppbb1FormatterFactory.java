/*
 * Factory whose create() returns a new Ppbb1Formatter each time it is called.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Ppbb1FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Ppbb1Formatter();
    }
}
