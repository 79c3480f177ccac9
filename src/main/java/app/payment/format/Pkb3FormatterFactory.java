/*
 * Each create() call returns a new Pkb3Formatter to SerializerFactory callers.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pkb3FormatterFactory implements SerializerFactory{

    @Override
    public RequestSerializer create() {
        return new Pkb3Formatter();
    }

}
