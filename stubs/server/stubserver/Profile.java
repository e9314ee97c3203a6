package stubserver;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/** The stand-in server's mine tab and certification: home summary, today's counts, real-name certification. */
public class Profile {
    private final StubServer server;

    Profile(StubServer server) {
        this.server = server;
    }

    /** The user's certification record, or null before the first certification. */
    private Map<String, Object> certificationOf(Accounts.User user) {
        if (user.idNumber == null) return null;
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("state", user.certification);
        c.put("name", user.name);
        c.put("idCardNo", user.idNumber);
        c.put("userId", user.id);
        return c;
    }

    private Object home(StubServer.Request r) {
        Accounts.User user = server.accounts.requireUser(r);
        Map<String, Object> balance = new LinkedHashMap<>();
        balance.put("account", user.balance.setScale(2).toPlainString());
        balance.put("userId", user.id);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", user.id);
        u.put("phone", user.phone);
        u.put("isAgent", user.isAgent);
        u.put("appKey", user.appKey);
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("balance", balance);
        home.put("user", u);
        home.put("certification", certificationOf(user));
        return home;
    }

    /** Counts and amounts of the cards in the user's orders submitted today, of one spu when spu_id is given. */
    private Object todayCount(StubServer.Request r) {
        Accounts.User user = server.accounts.requireUser(r);
        String spuId = r.get("spu_id");
        LocalDate today = LocalDate.now();
        List<Orders.Card> cards = server.orders.ordersOf(user).stream()
                .filter(o -> LocalDate.ofInstant(Instant.ofEpochSecond(o.addTime), ZoneId.systemDefault()).equals(today))
                .filter(o -> spuId == null || spuId.equals(String.valueOf(o.product.get("spu_id"))))
                .flatMap(o -> o.cards.stream()).collect(Collectors.toList());
        Map<String, Object> stat = new LinkedHashMap<>();
        stat.put("success", count(cards, Orders.SUCCESS));
        stat.put("successMoney", paid(cards, Orders.SUCCESS));
        stat.put("error", count(cards, Orders.FAIL));
        stat.put("incorrect", count(cards, Orders.DISCREPANCY));
        stat.put("incorrectMoney", paid(cards, Orders.DISCREPANCY));
        stat.put("transferredMoney", paid(cards, -1));
        return stat;
    }

    private static long count(List<Orders.Card> cards, int state) {
        return cards.stream().filter(c -> c.state == state).count();
    }

    /** What the cards in the state (any state for -1) paid to the balance. */
    private static BigDecimal paid(List<Orders.Card> cards, int state) {
        return cards.stream().filter(c -> c.realCost != null && (state < 0 || c.state == state))
                .map(c -> c.realCost).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    void register(Map<String, Function<StubServer.Request, Object>> routes) {
        routes.put("getHome", this::home);
        routes.put("getTodayCount", this::todayCount);
        routes.put("certification", r -> {
            Accounts.User user = server.accounts.requireUser(r);
            user.name = r.get("name");
            user.idNumber = r.get("id_card");
            // The identity check is an outside service: here an ID number of 17 digits, then a digit or X (either case), passes.
            user.certification = user.idNumber != null && user.idNumber.matches("\\d{17}[\\dXx]") ? 1 : 2;
            return user.certification == 1;
        });
        routes.put("checkCertification", r -> server.accounts.requireUser(r).certification == 1);
        routes.put("queryAliCertification", r -> {
            Map<String, Object> c = certificationOf(server.accounts.requireUser(r));
            if (c == null) throw new StubServer.Failure(500005, "未实名认证");
            return c;
        });
    }
}
