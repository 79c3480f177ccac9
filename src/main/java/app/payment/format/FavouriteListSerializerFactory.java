/*
 * Returns a new NewInboxRequestFormatter as the RequestSerializer each time create() is called.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class FavouriteListSerializerFactory implements SerializerFactory {
    public RequestSerializer create() {
        return new NewInboxRequestFormatter();
    }
}
