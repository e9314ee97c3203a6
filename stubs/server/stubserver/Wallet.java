package stubserver;

import java.util.Map;
import java.util.function.Function;

/** The stand-in server's bank cards and Alipay accounts, balances, withdrawals and bills of each user. */
public class Wallet {
    private final StubServer server;

    Wallet(StubServer server) {
        this.server = server;
    }

    /** Records the payout of a decided card as a card-sale bill (the balance is already credited). */
    public void cardSold(Orders.Card card) {
    }

    void register(Map<String, Function<StubServer.Request, Object>> routes) {
    }
}
