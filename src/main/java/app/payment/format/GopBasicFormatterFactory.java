/*
 * Hands out a fresh GopBasicFormatter on every create call, through SerializerFactory.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class GopBasicFormatterFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new GopBasicFormatter();
	}

}
