/*
 * Returns a fresh TelephonePaymentSerializer from every create call, for the SerializerFactory
 * interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class TelephonePaymentSerializerFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new TelephonePaymentSerializer();
	}

}
