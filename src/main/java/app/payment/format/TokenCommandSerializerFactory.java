/*
 * Returns a new TokenCommandSerializer from each create call, typed as the RequestSerializer
 * interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class TokenCommandSerializerFactory implements SerializerFactory{
    @Override
    public RequestSerializer create(){
        return new TokenCommandSerializer();
    }
}
