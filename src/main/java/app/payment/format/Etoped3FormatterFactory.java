/*
 * Gives a new Etoped3Formatter from each create() call, so instances are never shared.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Etoped3FormatterFactory implements SerializerFactory {

    @Override
    public RequestSerializer create() {
        return new Etoped3Formatter();
    }

}
