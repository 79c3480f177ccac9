/*
 * Supplies a new GopTransferFormatter from each create call, for the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class GopTransferFormatterFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new GopTransferFormatter();
	}

}
