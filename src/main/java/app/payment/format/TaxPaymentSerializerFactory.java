/*
 * Hands out a new TaxPaymentSerializer on each create call, via SerializerFactory.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class TaxPaymentSerializerFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new TaxPaymentSerializer();
	}

}
