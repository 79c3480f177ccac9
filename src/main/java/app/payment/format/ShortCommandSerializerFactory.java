/*
 * Supplies a new ShortCommandSerializer on every create call, for the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class ShortCommandSerializerFactory implements SerializerFactory {

    @Override public RequestSerializer create() {
        return new ShortCommandSerializer();
    }

}
