/*
 * Returns a new PdamBillFormatter on each create call, through the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class PdamBillFormatterFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new PdamBillFormatter();
	}

}
