/*
 * Returns a new PgasRequestFormatter from every create() call, so callers never share a
 * serializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class AccountSerializerFactory implements SerializerFactory {

    public RequestSerializer create() { return new PgasRequestFormatter(); }
}
