/*
 * Supplies a fresh Fast2TransferFormatter for each create() call, so callers never share one
 * instance.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Fast2TransferFactory implements SerializerFactory
{

    @Override
    public RequestSerializer create() 
    {
        return new Fast2TransferFormatter();
    }
}
