/*
 * Supplies a new ActionOnlySerializer on every create call, for the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class ActionOnlySerializerFactory implements SerializerFactory {

    @Override public RequestSerializer create() {
        return new ActionOnlySerializer();
    }
}
