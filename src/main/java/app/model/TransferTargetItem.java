package app.model;

/**
 * A transfer destination: its number and its name.
 */
public class TransferTargetItem {
    private String number;
    private String name;

    public TransferTargetItem(String number, String name) {
        this.number = number;
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
