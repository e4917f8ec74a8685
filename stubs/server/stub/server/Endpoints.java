// Stand-in for the backend ("mobileServer"): one area's endpoints.
package stub.server;

/** One area's endpoints; listed once in MobileServer.AREAS. */
public interface Endpoints {
    void register(MobileServer s);
}
