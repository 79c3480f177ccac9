/*
 * Holds a card record of four strings that its getters expose under other names: getAmount reads
 * code, getPrice reads extra and getDescription reads extraValue.
 */
package app.model;

public class CardDetail {
    private String name;
    private String code;
    private String extra;
    private String extraValue;

    /**
     * Leaves extra and extraValue null, so getPrice and getDescription return null for objects
     * built with this constructor.
     */
    public CardDetail(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public CardDetail(String name, String code, String extra, String extraValue) {
        this.name = name;
        this.code = code;
        this.extra = extra;
        this.extraValue = extraValue;
    }

    public String getCode() {
        return code;
    }

    public String getAmount() { return code; }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return extra;
    }

    public String getDescription() {
        return extraValue;
    }
}
