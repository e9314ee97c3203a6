package stubserver;

import java.util.Map;
import java.util.function.Function;

/** The stand-in server's agents: ranking, applications, commissions, team, transfers. */
public class Marketing {
    private final StubServer server;

    Marketing(StubServer server) {
        this.server = server;
    }

    void register(Map<String, Function<StubServer.Request, Object>> routes) {
    }
}
