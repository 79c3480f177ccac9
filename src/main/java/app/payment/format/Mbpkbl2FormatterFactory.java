/*
 * Each create() call builds and returns a new Mbpkbl2Formatter for SerializerFactory callers.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Mbpkbl2FormatterFactory implements SerializerFactory{

    @Override
    public RequestSerializer create() {
        return new Mbpkbl2Formatter();
    }

}
