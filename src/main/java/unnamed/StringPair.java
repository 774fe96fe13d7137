/*
 * Holds two strings in public fields, assigned by the constructor.
 */
package unnamed;

public final class StringPair {
    public String first;
    public String second;

    public StringPair(String one, String two) {
        this.first = one;
        this.second = two;
    }
}
