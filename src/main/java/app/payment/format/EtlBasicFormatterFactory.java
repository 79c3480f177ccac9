/*
 * Supplies a new EtlBasicFormatter on each create call, for the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class EtlBasicFormatterFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new EtlBasicFormatter();
	}

}
