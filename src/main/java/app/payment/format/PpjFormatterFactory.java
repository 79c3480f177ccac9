/*
 * Returns a new PpjFormatter on each create call, via the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class PpjFormatterFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new PpjFormatter();
	}

}
