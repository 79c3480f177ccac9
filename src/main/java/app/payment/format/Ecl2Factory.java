/*
 * Creates a new Ecl2Formatter on each create() call, so no instance is reused.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Ecl2Factory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new Ecl2Formatter();
    }
}
