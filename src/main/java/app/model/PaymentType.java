/*
 * Holds an id and a name, plus an extra value when the three-argument constructor is used.
 * getUniqueID and getTrfMsg return the id and the name again.
 */
package app.model;

public class PaymentType {

    private String id;
    private String name;
    private String extra;


    /**
     * Leaves extra null.
     */
    public PaymentType(String strID, String strName) {

        this.id = strID;
        this.name = strName;
    }

    public PaymentType(String strID, String strExtra, String strName) {

        this.id = strID;
        this.extra = strExtra;
        this.name = strName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExtra() {
        return extra;
    }

    public String getUniqueID() { return id; }

    public String getTrfMsg() { return name; }
}
