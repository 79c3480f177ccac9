/*
 * Each create() call returns a new Stream1Formatter, the three-field serializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Stream1FormatterFactory implements SerializerFactory {

    @Override
    public RequestSerializer create() {
        return new Stream1Formatter();
    }

}
