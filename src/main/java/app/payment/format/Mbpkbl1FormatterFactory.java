/*
 * Factory whose create() returns a new Mbpkbl1Formatter each time it is called.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Mbpkbl1FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Mbpkbl1Formatter();
    }
}
