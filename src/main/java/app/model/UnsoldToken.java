package app.model;

/**
 * A prepaid token that was paid for but not yet delivered.
 */
public class UnsoldToken {
    private String name;
    private String id;
    private String label;

    public UnsoldToken(String name, String id, String label) {
        this.name = name;
        this.id = id;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
