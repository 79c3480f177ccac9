/*
 * Returns a new PapRequestFormatter as the RequestSerializer on every create() call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class StreamSerializerFactory implements SerializerFactory {
    public RequestSerializer create() {
        return new PapRequestFormatter();
    }
}
