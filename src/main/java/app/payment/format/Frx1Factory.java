/*
 * Gives each create() call its own new Frx1Formatter, returned as a RequestSerializer.
 */
package app.payment.format;

import app.serializer.RequestSerializer;
import app.serializer.SerializerFactory;

public class Frx1Factory implements SerializerFactory
{

    @Override
    public RequestSerializer create() {
        return new Frx1Formatter();                        
    }
    
}
