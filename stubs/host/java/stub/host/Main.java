/*
 * Part of the stand-in for the phone (see AppHost): the start command.
 */
package stub.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs HostSession under Robolectric: the app starts as on a phone, against the server stand-in,
 * and follows the actions of the file given as the argument (standard input when none is given).
 * The JVM ends with the script.
 */
public class Main {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("host.script", args[0]);
        }
        Result result = new JUnitCore().run(HostSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("! " + failure.getTestHeader() + ": " + failure.getTrace());
        }
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
