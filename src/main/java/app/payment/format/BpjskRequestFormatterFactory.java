/*
 * Hands out a new BpjskRequestFormatter on every create call, so no formatter instance is shared.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class BpjskRequestFormatterFactory implements SerializerFactory{
    @Override
    public RequestSerializer  create(){
        return new BpjskRequestFormatter();
    }
    
}
