/*
 * Produces a RequestSerializer; each factory shown returns a new instance per call.
 */
package app.serializer;

public interface SerializerFactory {
    RequestSerializer create();
}
