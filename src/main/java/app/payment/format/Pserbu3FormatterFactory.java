/*
 * Creates a new Pserbu3Formatter for every create() call made through SerializerFactory.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pserbu3FormatterFactory implements SerializerFactory {

    @Override
    public RequestSerializer create() {
        return new Pserbu3Formatter();
    }

}
