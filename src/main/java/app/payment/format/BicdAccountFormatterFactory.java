/*
 * Hands out a fresh BicdAccountFormatter on every create call, through SerializerFactory.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class BicdAccountFormatterFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new BicdAccountFormatter();
	}

}
