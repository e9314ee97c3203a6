package stubserver;

import java.util.Map;
import java.util.function.Function;

/** The stand-in server's cards sold: orders, their card lines and states, records. */
public class Orders {
    private final StubServer server;

    Orders(StubServer server) {
        this.server = server;
    }

    void register(Map<String, Function<StubServer.Request, Object>> routes) {
    }
}
