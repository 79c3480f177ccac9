/*
 * Returns a new Ebklpk2Formatter from each create() call, not the Ebklpk2Formatter2 used by
 * Ebklpk2FormatterFactory.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Ebklpk2FormatterProvider implements SerializerFactory{

    @Override
    public RequestSerializer create() {
        return new Ebklpk2Formatter();
    }

}
