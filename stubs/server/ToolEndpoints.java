/* Part of the backend stand-in (see BackendServer): tools: noise calibration and tinnitus music. */
package server;

class ToolEndpoints {

    static void register(BackendServer server) {
    }
}
