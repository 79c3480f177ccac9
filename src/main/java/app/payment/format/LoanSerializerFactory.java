/*
 * Returns a new PpjRequestFormatter as the RequestSerializer on every create() call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class LoanSerializerFactory implements SerializerFactory {
    public RequestSerializer create() {
        return new PpjRequestFormatter();
    }
}
