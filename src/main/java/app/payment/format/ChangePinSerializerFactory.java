/*
 * Returns a new ChangePinSerializer on each create() call; instances are never reused.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class ChangePinSerializerFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new ChangePinSerializer();
    }
}
