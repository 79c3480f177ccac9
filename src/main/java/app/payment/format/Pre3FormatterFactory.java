/*
 * Each create() call returns a new Pre3Formatter to SerializerFactory callers.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pre3FormatterFactory implements SerializerFactory{

    @Override
    public RequestSerializer create() {
        return new Pre3Formatter();
    }

}
