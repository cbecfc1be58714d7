/* Part of the backend stand-in (see BackendServer): the hearing circle: topics, praise, replies and photos. */
package server;

class CircleEndpoints {

    static void register(BackendServer server) {
    }
}
