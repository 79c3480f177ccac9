/*
 * Creates a new RbfFormatter on each create call, through the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class RbfFormatterFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new RbfFormatter();
	}

}
