/*
 * The common return type of MessageFactory.create, exposing a tag and an integer code.
 */
package app.model;

public interface Payload {
    public String getTag();
    public int getCode();
}
