/*
 * create() returns a new Tinv2Formatter each time it is called.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Tinv2FormatterFactory implements SerializerFactory {

    @Override
    public RequestSerializer create() {
        return new Tinv2Formatter();
    }

}
