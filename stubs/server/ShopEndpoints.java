/* Part of the backend stand-in (see BackendServer): hearing-aid shops, offers and products. */
package server;

class ShopEndpoints {

    static void register(BackendServer server) {
    }
}
