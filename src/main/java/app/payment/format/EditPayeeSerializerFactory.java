/*
 * Returns a new EditPayeeSerializer on each create() call, so every caller gets its own instance.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class EditPayeeSerializerFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new EditPayeeSerializer();
    }
}
