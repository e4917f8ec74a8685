// Stand-in for the backend ("mobileServer"): the endpoints of the teacher screens, part 1 (see shared/areas/teacher1.md).
package stub.server.endpoints;

import stub.server.Endpoints;
import stub.server.MobileServer;

/** How to write an endpoint: see the comment at the top of stub.server.MobileServer. */
public final class Teacher1Endpoints implements Endpoints {
    @Override
    public void register(final MobileServer s) {
    }
}
