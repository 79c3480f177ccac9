/*
 * Factory whose create() returns a new Pkb1Formatter on every call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pkb1FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Pkb1Formatter();
    }
}
