/*
 * Each create() call returns a new Pdi2Formatter to SerializerFactory callers.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pdi2FormatterFactory implements SerializerFactory{

    @Override
    public RequestSerializer create() {
        return new Pdi2Formatter();
    }

}
