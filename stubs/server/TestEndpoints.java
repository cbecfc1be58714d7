/* Part of the backend stand-in (see BackendServer): hearing tests: devices, calibration, saved tests, diagnoses and ranking. */
package server;

class TestEndpoints {

    static void register(BackendServer server) {
    }
}
