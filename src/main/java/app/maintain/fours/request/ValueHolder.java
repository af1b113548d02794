/*
 * Holds a single string fixed at construction, read through getValue.
 */
package app.maintain.fours.request;

public class ValueHolder {

    private String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
