package app.model;

/**
 * A BI-FAST proxy type: its label and its code.
 */
public class ProxyEntry {
    private String label;
    private String code;

    public ProxyEntry(String label, String code) {
        this.label = label;
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }
}
