/*
 * Returns a new InboxSerializer on each create call, via the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class InboxSerializerFactory implements SerializerFactory {

	@Override
	public RequestSerializer create() {
		return new InboxSerializer();
	}

}
