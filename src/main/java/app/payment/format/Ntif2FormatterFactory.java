/*
 * Factory whose create() returns a new Ntif2Formatter each time it is called.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Ntif2FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Ntif2Formatter();
    }
}
