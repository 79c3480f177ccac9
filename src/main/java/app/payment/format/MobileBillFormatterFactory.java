/*
 * Hands out a new MobileBillFormatter on each create call, through SerializerFactory.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class MobileBillFormatterFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new MobileBillFormatter();
	}

}
