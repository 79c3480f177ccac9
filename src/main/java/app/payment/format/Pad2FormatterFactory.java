/*
 * Each create call constructs and returns a separate Pad2Formatter as the RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pad2FormatterFactory implements SerializerFactory{
    @Override
    public RequestSerializer create(){
        return new Pad2Formatter();
    }
}
