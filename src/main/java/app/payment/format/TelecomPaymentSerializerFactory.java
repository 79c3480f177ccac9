/*
 * Creates a fresh TelecomPaymentSerializer each time create is called, through the
 * SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class TelecomPaymentSerializerFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new TelecomPaymentSerializer();
	}

}
