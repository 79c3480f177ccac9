/*
 * Creates a fresh BillInquirySerializer on each create() call, so no serializer instance is
 * shared.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class BillInquirySerializerFactory implements SerializerFactory {
    public RequestSerializer create() {
        return new BillInquirySerializer();
    }
}
