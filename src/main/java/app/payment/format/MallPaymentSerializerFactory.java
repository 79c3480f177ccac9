/*
 * Creates a fresh MallPaymentSerializer every time create is called, through the SerializerFactory
 * interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class MallPaymentSerializerFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new MallPaymentSerializer();
	}

}
