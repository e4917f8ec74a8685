// Stand-in for a phone: the Robolectric host of one session (run by Phone through JUnit; not a test).
package stub.device;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import stub.server.MobileServer;

/** A Chinese-language phone of 360x640 dp at xhdpi; the backend stand-in runs beside the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhoneSession {
    static MobileServer server;

    /** Before the Application is created: the server is up and the JVM's proxy setting points at it. */
    @BeforeClass
    public static void startServer() throws Exception {
        String remote = System.getProperty("phone.server");
        if (remote != null) {
            int colon = remote.lastIndexOf(':');
            String host = colon < 0 ? "127.0.0.1" : remote.substring(0, colon);
            String port = colon < 0 ? remote : remote.substring(colon + 1);
            for (String p : new String[]{"http", "https"}) {
                System.setProperty(p + ".proxyHost", host);
                System.setProperty(p + ".proxyPort", port);
            }
            System.setProperty("http.nonProxyHosts", "");
            System.err.println("[phone] backend stand-in at " + host + ":" + port);
        } else {
            server = MobileServer.start(Integer.getInteger("phone.serverPort", 0)).useAsProxy();
            System.err.println("[phone] backend stand-in started on 127.0.0.1:" + server.port());
        }
    }

    @Test
    public void run() throws Exception {
        new Device(server).run();
    }
}
