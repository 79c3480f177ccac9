/*
 * Wraps a single string value, set at construction and read back.
 */
package app.model;

public class Token {
    private String value;

    public Token(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
