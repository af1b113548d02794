/*
 * Part of the stand-in for the app's back-end server (see StubServer).
 */
package stub.server;

/**
 * A refused request: the reply carries resCode and resDesc and a null body.
 */
public class ServerError extends Exception {
    /** The code of a request the server refuses for what it asks (bad values, wrong code...). */
    public static final String REFUSED = "400";

    private final String resCode;

    public ServerError(String resCode, String resDesc) {
        super(resDesc);
        this.resCode = resCode;
    }

    /** A refusal with code REFUSED. */
    public ServerError(String resDesc) {
        this(REFUSED, resDesc);
    }

    public String resCode() {
        return resCode;
    }

    public String resDesc() {
        return getMessage();
    }
}
