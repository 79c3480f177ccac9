/*
 * Supplies a fresh NewProvisioningFormatter each time create is called, via the SerializerFactory
 * interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class NewProvisioningFormatterFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new NewProvisioningFormatter();
	}

}
