/*
 * Returns a new WaterBillSerializer on each create call, via the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class WaterBillSerializerFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new WaterBillSerializer();
	}

}
