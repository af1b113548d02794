/*
 * Holds two strings fixed at construction, read back through getFirst and getSecond; no setters
 * exist.
 */
package app.maintain.fours.request;

public class StringPair {

    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
