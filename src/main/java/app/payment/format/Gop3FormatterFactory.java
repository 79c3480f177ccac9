/*
 * Factory whose create() returns a new Gop3Formatter on every call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Gop3FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Gop3Formatter();
    }
}
