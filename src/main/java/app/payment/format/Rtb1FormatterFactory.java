/*
 * Factory whose create() returns a new Rtb1Formatter on every call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Rtb1FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Rtb1Formatter();
    }
}
