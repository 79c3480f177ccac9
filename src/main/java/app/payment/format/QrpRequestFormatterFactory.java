/*
 * Hands out a new QrpRequestFormatter on each create call, so callers never share a formatter.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class QrpRequestFormatterFactory implements SerializerFactory{
    @Override
    public RequestSerializer  create(){
        return new QrpRequestFormatter();
    }
    
}
