/*
 * Supplies a new BasicCommandSerializer on every create call, for the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class BasicCommandSerializerFactory implements SerializerFactory {

    @Override public RequestSerializer create() {
        return new BasicCommandSerializer();
    }

}
