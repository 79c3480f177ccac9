/*
 * Returns a freshly constructed Mbasr2Formatter as the RequestSerializer each time create is
 * called.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Mbasr2FormatterFactory implements SerializerFactory{
    @Override
    public RequestSerializer create(){
        return new Mbasr2Formatter();
    }
}
