/*
 * Hands out a new Ppgd2Formatter on every create() call, typed as RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Ppgd2FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Ppgd2Formatter();
    }
}
