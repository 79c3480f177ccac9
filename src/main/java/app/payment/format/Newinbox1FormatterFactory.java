/*
 * Returns a new Newinbox1Formatter as the RequestSerializer on every create call, sharing no
 * instance.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Newinbox1FormatterFactory implements SerializerFactory{
    @Override
    public RequestSerializer create(){
        return new Newinbox1Formatter();
    }
}
