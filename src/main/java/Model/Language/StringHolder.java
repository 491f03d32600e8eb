/*
 * Mutable string holder that LocationTransform can rewrite through setText when the language
 * changes.
 */
package Model.Language;

public class StringHolder {
    private String holding = "";

    public StringHolder(String holding) {
        this.holding = holding;
    }

    public void setText(String org) {
        holding = org;
    }

    public String getText() {
        return holding;
    }
}
