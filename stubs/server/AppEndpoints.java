/* Part of the backend stand-in (see BackendServer): the app itself: boot adverts, versions, feedback, questionnaires and help. */
package server;

class AppEndpoints {

    static void register(BackendServer server) {
    }
}
