/*
 * Returns a new RbfRequestFormatter as the RequestSerializer on every create() call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class BillSerializerFactory implements SerializerFactory {
    public RequestSerializer create() {
        return new RbfRequestFormatter();
    }
}
