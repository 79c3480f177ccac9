/*
 * Returns a new Fast3TransferFormatter from each create() call for use as a RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Fast3TransferFactory implements SerializerFactory
{

    @Override
    public RequestSerializer create() 
    {
        return new Fast3TransferFormatter();
    }
}
