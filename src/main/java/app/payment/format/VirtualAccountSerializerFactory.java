/*
 * Creates a fresh VirtualAccountSerializer whenever create() is called rather than sharing one
 * instance.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class VirtualAccountSerializerFactory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new VirtualAccountSerializer();        
    }
    
}
