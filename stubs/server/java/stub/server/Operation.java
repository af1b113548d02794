/*
 * Part of the stand-in for the app's back-end server (see StubServer).
 */
package stub.server;

/**
 * One envelope operation of the server, registered under its cmdType. What it returns becomes
 * the reply's body (Gson; a JsonElement is sent as it is, null as {}).
 */
public interface Operation {
    Object handle(Request request) throws ServerError;
}
