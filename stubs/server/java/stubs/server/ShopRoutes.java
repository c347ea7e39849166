/*
 * Part of the server stand-in (stubs/server); see Routes.
 */
package stubs.server;

final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(StubServer s, Store st) {
    }
}
