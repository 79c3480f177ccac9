/*
 * Hands out a new PsnRequestFormatter on each create call, so callers never share a formatter.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class PsnRequestFormatterFactory implements SerializerFactory{
    @Override
    public RequestSerializer  create(){
        return new PsnRequestFormatter();
    }
    
}
