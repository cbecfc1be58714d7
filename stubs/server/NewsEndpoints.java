/* Part of the backend stand-in (see BackendServer): news, columns, comments and notices. */
package server;

class NewsEndpoints {

    static void register(BackendServer server) {
    }
}
