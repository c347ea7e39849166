/*
 * Part of the server stand-in (stubs/server); see Routes.
 */
package stubs.server;

final class AppointmentRoutes {

    private AppointmentRoutes() {
    }

    static void register(StubServer s, Store st) {
    }
}
