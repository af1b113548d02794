/*
 * Stand-in for the GET request builder of the obfuscated HTTP helper library (a.d.a.a, see
 * a.d.a.a.a_2). Own code.
 */
package a.d.a.a.b;

public class a_2 extends c {

    /**
     * The request, ready to run.
     */
    public d a() {
        return new d(url);
    }
}
