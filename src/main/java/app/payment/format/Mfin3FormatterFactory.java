/*
 * Supplies a new Mfin3Formatter from every create() call via SerializerFactory.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Mfin3FormatterFactory implements SerializerFactory {

    @Override
    public RequestSerializer create() {
        return new Mfin3Formatter();
    }

}
