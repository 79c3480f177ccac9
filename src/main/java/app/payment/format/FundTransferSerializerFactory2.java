/*
 * Supplies a new Mbpkbl3Formatter on every create call, for the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class FundTransferSerializerFactory2 implements SerializerFactory {

    @Override public RequestSerializer create() {
        return new Mbpkbl3Formatter();
    }

}
