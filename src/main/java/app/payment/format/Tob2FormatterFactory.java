/*
 * Each create() call returns a new Tob2Formatter to SerializerFactory callers.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Tob2FormatterFactory implements SerializerFactory{

    @Override
    public RequestSerializer create() {
        return new Tob2Formatter();
    }

}
