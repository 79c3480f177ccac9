/*
 * Each create() call returns a new Ptv2Formatter instance through the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class LegacyFormatterFactory implements SerializerFactory {

    @Override
    public RequestSerializer create() {
        return new Ptv2Formatter();
    }

}
