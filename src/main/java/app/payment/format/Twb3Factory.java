/*
 * Returns a newly created Twb3Formatter from each create() call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Twb3Factory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new Twb3Formatter();
    }
}
