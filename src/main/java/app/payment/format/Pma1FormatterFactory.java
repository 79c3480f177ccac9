/*
 * Each create call constructs and returns a separate Pma1Formatter as the RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Pma1FormatterFactory implements SerializerFactory{
    @Override
    public RequestSerializer create(){
        return new Pma1Formatter();
    }
}
