/*
 * Each create() call returns a new Ptv3Formatter to SerializerFactory callers.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Ptv3FormatterFactory implements SerializerFactory{

    @Override
    public RequestSerializer create() {
        return new Ptv3Formatter();
    }

}
