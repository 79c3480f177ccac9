/*
 * Returns a new MobileBillSerializer from each create call, for the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class MobileBillSerializerFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new MobileBillSerializer();
	}

}
