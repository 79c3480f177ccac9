/*
 * Factory whose create() returns a new Cwstt3Formatter each time it is called.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Cwstt3FormatterFactory implements SerializerFactory {
    @Override
    public RequestSerializer create() {
        return new Cwstt3Formatter();
    }
}
