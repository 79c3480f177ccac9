/*
 * Factory whose create() returns a new Pdam3Formatter each time it is called.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pdam3FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Pdam3Formatter();
    }
}
