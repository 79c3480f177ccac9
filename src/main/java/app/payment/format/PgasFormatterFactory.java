/*
 * Creates a new PgasFormatter on each create call, for the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class PgasFormatterFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new PgasFormatter();
	}

}
