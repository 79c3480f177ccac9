/*
 * Creates a new EtlTransferFormatter on each create call, via the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class EtlTransferFormatterFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new EtlTransferFormatter();
	}

}
