/*
 * Hands out a new PpgdRequestFormatter on every create call, so callers never share a formatter.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class PpgdRequestFormatterFactory implements SerializerFactory{
    @Override
    public RequestSerializer  create(){
        return new PpgdRequestFormatter();
    }
    
}
