// Stand-in for a phone: boots the app under Robolectric (the Application named in the manifest,
// then the launcher activity) and lets a user drive it with lines of text. See README.md.
package stub.device;

import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * java stub.device.Phone [--server-port N | --server 127.0.0.1:N] [--script FILE] [--log]
 * <ul>
 * <li>--server-port N: the backend stand-in started in this process listens on port N (default: any free port)</li>
 * <li>--server HOST:PORT: use a backend stand-in already running there instead</li>
 * <li>--script FILE: read the commands from FILE (echoed) instead of standard input</li>
 * <li>--log: print the app's android.util.Log output to standard error</li>
 * </ul>
 */
public final class Phone {
    private Phone() {
    }

    public static void main(String[] args) throws UnsupportedEncodingException {
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (a.equals("--server-port") && i + 1 < args.length) {
                System.setProperty("phone.serverPort", args[++i]);
            } else if (a.equals("--server") && i + 1 < args.length) {
                System.setProperty("phone.server", args[++i]);
            } else if (a.equals("--script") && i + 1 < args.length) {
                System.setProperty("phone.script", args[++i]);
            } else if (a.equals("--log")) {
                System.setProperty("phone.log", "true");
            } else {
                System.err.println("usage: Phone [--server-port N | --server HOST:PORT] [--script FILE] [--log]");
                System.exit(2);
            }
        }
        // the app's own services are bound for real, as on a phone (onBind's binder reaches the connection)
        System.setProperty("robolectric.bindRealServices", "true");
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        System.setOut(new PrintStream(System.out, true, "UTF-8"));
        System.setErr(new PrintStream(System.err, true, "UTF-8"));
        Result r = new JUnitCore().run(Request.method(PhoneSession.class, "run"));
        for (Failure f : r.getFailures()) {
            System.err.println("[phone] stopped: " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
