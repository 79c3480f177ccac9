/*
 * Factory whose create() returns a new Pre2Formatter on every call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pre2FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Pre2Formatter();
    }
}
