/*
 * Stand-in for the request builder base of the obfuscated HTTP helper library (a.d.a.a, see
 * a.d.a.a.a_2). Own code.
 */
package a.d.a.a.b;

public abstract class c {
    protected String url;

    /**
     * Sets the URL of the request.
     */
    public c a(String url) {
        this.url = url;
        return this;
    }
}
