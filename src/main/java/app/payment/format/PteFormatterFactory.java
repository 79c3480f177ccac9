/*
 * Supplies a new PteFormatter on each create call, for the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class PteFormatterFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new PteFormatter();
	}

}
