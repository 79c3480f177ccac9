/*
 * Returns a new GasBillSerializer from each create call, through the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class GasBillSerializerFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new GasBillSerializer();
	}

}
