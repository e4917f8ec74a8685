// Stand-in for the backend ("mobileServer"): the endpoints of the parent/student screens (ui/student).
package stub.server.endpoints;

import stub.server.Endpoints;
import stub.server.MobileServer;

/** How to write an endpoint: see the comment at the top of stub.server.MobileServer. */
public final class StudentEndpoints implements Endpoints {
    @Override
    public void register(final MobileServer s) {
    }
}
