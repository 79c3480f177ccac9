/*
 * Hands out a fresh PmalFormatter from every create call, through SerializerFactory.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class PmalFormatterFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new PmalFormatter();
	}

}
