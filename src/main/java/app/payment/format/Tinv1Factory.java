/*
 * Returns a new Tinv1Formatter each time create() is called.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Tinv1Factory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new Tinv1Formatter();
    }
}
