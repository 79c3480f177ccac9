/*
 * Factory whose create() returns a new Pmal3Formatter each time it is called.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pmal3FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Pmal3Formatter();
    }
}
