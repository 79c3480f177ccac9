/*
 * Each create() call returns a newly built Ppbb2Formatter through SerializerFactory.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Ppbb2FormatterFactory implements SerializerFactory{

    @Override
    public RequestSerializer create() {
        return new Ppbb2Formatter();
    }

}
