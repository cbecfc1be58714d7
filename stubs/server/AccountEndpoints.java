/* Part of the backend stand-in (see BackendServer): accounts, balances, deal records, tasks and rewards, family members. */
package server;

class AccountEndpoints {

    static void register(BackendServer server) {
    }
}
