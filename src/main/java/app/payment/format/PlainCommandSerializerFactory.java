/*
 * Supplies a new PlainCommandSerializer on every create call, for the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class PlainCommandSerializerFactory implements SerializerFactory {

    @Override public RequestSerializer create() {
        return new PlainCommandSerializer();
    }

}
