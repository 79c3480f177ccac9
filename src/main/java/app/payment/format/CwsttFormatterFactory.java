/*
 * Returns a new CwsttFormatter from each create call, as SerializerFactory requires.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class CwsttFormatterFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new CwsttFormatter();
	}

}
