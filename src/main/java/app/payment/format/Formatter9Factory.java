/*
 * Hands out a new Qris2Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Formatter9Factory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Qris2Formatter();
    }
}
