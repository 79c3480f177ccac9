/*
 * Creates a new Etoped2Formatter for each create() call, behind the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Etoped2FormatterFactory implements SerializerFactory{

    @Override
    public RequestSerializer create() {
        return new Etoped2Formatter();
    }

}
