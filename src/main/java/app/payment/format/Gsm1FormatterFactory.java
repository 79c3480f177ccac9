/*
 * Returns a newly built Gsm1Formatter each time create() is called through SerializerFactory.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Gsm1FormatterFactory implements SerializerFactory {

    @Override
    public RequestSerializer create() {
        return new Gsm1Formatter();
    }

}
