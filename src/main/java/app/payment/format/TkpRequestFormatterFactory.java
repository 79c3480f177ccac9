/*
 * Hands out a new TkpRequestFormatter on each create call, so callers never share a formatter.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class TkpRequestFormatterFactory implements SerializerFactory{
    @Override
    public RequestSerializer  create(){
        return new TkpRequestFormatter();
    }
    
}
