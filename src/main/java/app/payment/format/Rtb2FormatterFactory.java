/*
 * Each create() call returns a new Rtb2Formatter to SerializerFactory callers.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Rtb2FormatterFactory implements SerializerFactory{

    @Override
    public RequestSerializer create() {
        return new Rtb2Formatter();
    }

}
