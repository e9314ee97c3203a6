package stubserver;

import java.util.Map;
import java.util.function.Function;

/** The stand-in server's notices and news. */
public class Notices {
    private final StubServer server;

    Notices(StubServer server) {
        this.server = server;
    }

    void register(Map<String, Function<StubServer.Request, Object>> routes) {
    }
}
