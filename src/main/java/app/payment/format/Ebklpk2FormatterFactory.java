/*
 * Hands out a fresh Ebklpk2Formatter2, the spaced-key eight-field serializer, on each create()
 * call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Ebklpk2FormatterFactory implements SerializerFactory {

    @Override
    public RequestSerializer create() {
        return new Ebklpk2Formatter2();
    }

}
