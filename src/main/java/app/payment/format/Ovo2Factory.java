/*
 * Creates a fresh Ovo2Formatter whenever create() is called and returns it as a RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Ovo2Factory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new Ovo2Formatter();
    }
}
