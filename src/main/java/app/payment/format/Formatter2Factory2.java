/*
 * Hands out a new MailFormatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Formatter2Factory2 implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new MailFormatter();
    }
}
