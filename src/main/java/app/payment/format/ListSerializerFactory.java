/*
 * Returns a new TlcRequestFormatter as the RequestSerializer on every create() call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class ListSerializerFactory implements SerializerFactory {
    public RequestSerializer create() {
        return new TlcRequestFormatter();
    }
}
