/*
 * Returns a new RemittanceSerializer from each create call, for the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class RemittanceSerializerFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new RemittanceSerializer();
	}

}
