/*
 * SerializerFactory whose create() builds and returns a new MobileBillV3Formatter on every call.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

/**
 * Factory that returns {@link MobileBillV3Formatter}
 *
 */

public class Formatter3Factory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new MobileBillV3Formatter();
    }
}
