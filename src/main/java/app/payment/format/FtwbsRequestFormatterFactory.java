/*
 * Hands out a new FtwbsRequestFormatter on each create call, so callers never share a formatter.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class FtwbsRequestFormatterFactory implements SerializerFactory{
    @Override
    public RequestSerializer  create(){
        return new FtwbsRequestFormatter();
    }
    
}
