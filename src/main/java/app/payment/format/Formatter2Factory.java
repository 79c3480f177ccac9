/*
 * create() returns a new LgprovisFormatter on each call, through the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Formatter2Factory implements SerializerFactory {

    @Override
    public RequestSerializer create() {
        return new LgprovisFormatter();
    }
}
