/*
 * Turns a request object into a String; the HashMap-based implementations return null on failure.
 */
package app.serializer;

public interface RequestSerializer {
    String serialize(Object data);
}
