/*
 * Hands out a new Pln2Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Formatter6Factory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Pln2Formatter();
    }
}
