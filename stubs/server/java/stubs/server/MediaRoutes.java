/*
 * Part of the server stand-in (stubs/server); see Routes.
 */
package stubs.server;

final class MediaRoutes {

    private MediaRoutes() {
    }

    static void register(StubServer s, Store st) {
    }
}
