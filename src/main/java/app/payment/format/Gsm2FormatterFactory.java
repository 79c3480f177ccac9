/*
 * Returns a fresh Gsm2Formatter, the twelve-field spaced-key serializer, from each create() call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Gsm2FormatterFactory implements SerializerFactory {

    @Override
    public RequestSerializer create() {
        return new Gsm2Formatter();
    }

}
