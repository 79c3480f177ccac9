/*
 * Supplies a new NvrtFormatter on every create call, for the SerializerFactory interface.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class BillInquirySerializerFactory2 implements SerializerFactory {

    @Override public RequestSerializer create() {
        return new NvrtFormatter();
    }

}
