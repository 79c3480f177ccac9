/*
 * Each call to create() returns a newly constructed Ntif3Formatter through the SerializerFactory
 * interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Ntif3FormatterFactory implements SerializerFactory{

    @Override
    public RequestSerializer create() {
        return new Ntif3Formatter();
    }


}
