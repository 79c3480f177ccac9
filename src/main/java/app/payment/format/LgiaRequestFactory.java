/*
 * Creates a new LgiaRequestFormatter for every create() call instead of reusing one instance.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class LgiaRequestFactory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new LgiaRequestFormatter();
    }           
}
