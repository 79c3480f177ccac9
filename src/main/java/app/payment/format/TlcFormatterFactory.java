/*
 * Supplies a new TlcFormatter from each create call, through the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class TlcFormatterFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new TlcFormatter();
	}

}
