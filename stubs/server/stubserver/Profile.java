package stubserver;

import java.util.Map;
import java.util.function.Function;

/** The stand-in server's mine tab and certification: home summary, today's counts, real-name certification. */
public class Profile {
    private final StubServer server;

    Profile(StubServer server) {
        this.server = server;
    }

    void register(Map<String, Function<StubServer.Request, Object>> routes) {
    }
}
