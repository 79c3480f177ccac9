/*
 * Each create call constructs and returns a separate Pel3Formatter as the RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pel3FormatterFactory implements SerializerFactory{
    @Override
    public RequestSerializer create(){
        return new Pel3Formatter();
    }
}
