package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The stand-in server's agents: ranking, applications, commissions, team, transfers. An agent's team
 * are the users it invited; it earns RATE of what each paid card of its team paid out, dated by the
 * card's delivery day. Its commission balance is what it earned minus what it moved to its balance.
 */
public class Marketing {
    public static final BigDecimal RATE = new BigDecimal("0.01");
    /** The least amount one transfer may move, in yuan. */
    public static final int MIN_TRANSFER = 10;

    private final StubServer server;
    private final Map<Accounts.User, BigDecimal> transferred = new ConcurrentHashMap<>();

    Marketing(StubServer server) {
        this.server = server;
    }

    public List<Accounts.User> teamOf(Accounts.User agent) {
        return server.accounts.usersByPhone.values().stream()
                .filter(u -> u.inviterId != null && u.inviterId == agent.id).collect(Collectors.toList());
    }

    /** The decided cards of the agent's team delivered within [begin, end] (null: no bound), newest first. */
    private List<Orders.Card> teamCards(Accounts.User agent, LocalDate begin, LocalDate end) {
        List<Orders.Card> cards = new ArrayList<>();
        for (Accounts.User u : teamOf(agent)) {
            for (Orders.Card c : server.orders.cardsOf(u)) {
                if (c.realCost == null) continue;
                LocalDate day = day(c);
                if ((begin == null || !day.isBefore(begin)) && (end == null || !day.isAfter(end))) cards.add(c);
            }
        }
        cards.sort(Comparator.comparingLong((Orders.Card c) -> c.deliveryTime).reversed());
        return cards;
    }

    private static LocalDate day(Orders.Card c) {
        return LocalDate.ofInstant(Instant.ofEpochSecond(c.deliveryTime), ZoneId.systemDefault());
    }

    private static BigDecimal commission(Orders.Card c) {
        return c.realCost.multiply(RATE).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal sum(List<Orders.Card> cards) {
        return cards.stream().map(Marketing::commission).reduce(BigDecimal.ZERO.setScale(2), BigDecimal::add);
    }

    public BigDecimal balanceOf(Accounts.User agent) {
        return sum(teamCards(agent, null, null)).subtract(transferred.getOrDefault(agent, BigDecimal.ZERO));
    }

    private Object rank(StubServer.Request r) {
        return server.accounts.usersByPhone.values().stream().filter(u -> u.isAgent == 1)
                .map(u -> Map.<String, Object>of("phone", u.phone.substring(0, 3) + "****" + u.phone.substring(7),
                        "cms", sum(teamCards(u, null, null)).doubleValue()))
                .sorted(Comparator.comparingDouble((Map<String, Object> m) -> (double) m.get("cms")).reversed())
                .limit(10).collect(Collectors.toList());
    }

    private Object count(StubServer.Request r) {
        Accounts.User agent = server.accounts.requireUser(r);
        LocalDate today = LocalDate.now();
        Map<String, List<Orders.Card>> byProduct = teamCards(agent, LocalDate.parse(r.get("begin_time")), LocalDate.parse(r.get("end_time")))
                .stream().collect(Collectors.groupingBy(c -> (String) c.order.product.get("name"), LinkedHashMap::new, Collectors.toList()));
        List<Map<String, Object>> children = new ArrayList<>();
        byProduct.forEach((name, cards) -> {
            Map<String, Object> child = new LinkedHashMap<>();
            child.put("pname", name);
            child.put("pcommission", sum(cards));
            child.put("pcount", cards.size());
            child.put("successCount", cards.stream().filter(c -> c.state == Orders.SUCCESS).count());
            child.put("amountErrorCount", cards.stream().filter(c -> c.state == Orders.DISCREPANCY).count());
            child.put("failCount", cards.stream().filter(c -> c.state == Orders.FAIL).count());
            children.add(child);
        });
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("todayCommission", sum(teamCards(agent, today, today)));
        result.put("last30Commission", sum(teamCards(agent, today.minusDays(29), today)));
        result.put("commissionCountChildDTOList", children);
        return result;
    }

    private Object list(StubServer.Request r) {
        Accounts.User agent = server.accounts.requireUser(r);
        List<Orders.Card> cards = teamCards(agent, LocalDate.parse(r.get("begin_time")), LocalDate.parse(r.get("end_time")))
                .stream().filter(c -> c.realCost.signum() > 0).collect(Collectors.toList());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Orders.Card c : StubServer.page(cards, r.getInt("curr_page", 1), r.getInt("page_size", 15))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("pname", c.order.product.get("name"));
            row.put("shareUserName", c.order.user.name != null ? c.order.user.name : c.order.user.phone);
            row.put("pamount", c.realCost.toPlainString());
            row.put("per", RATE.movePointRight(2).stripTrailingZeros().toPlainString() + "%");
            row.put("commission", commission(c).toPlainString());
            row.put("divideCommissionTime", day(c).toString());
            rows.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", rows);
        result.put("totalCount", cards.size());
        return result;
    }

    private synchronized Object transfer(StubServer.Request r) {
        Accounts.User agent = server.accounts.requireUser(r);
        BigDecimal amount = new BigDecimal(r.get("amount")).setScale(2, RoundingMode.HALF_UP);
        if (amount.compareTo(BigDecimal.valueOf(MIN_TRANSFER)) < 0) throw new StubServer.Failure(100002, "单次划转金额不能少于" + MIN_TRANSFER + "元");
        if (amount.compareTo(balanceOf(agent)) > 0) throw new StubServer.Failure(100002, "佣金余额不足");
        transferred.merge(agent, amount, BigDecimal::add);
        agent.balance = agent.balance.add(amount);
        server.wallet.addBill(agent, Wallet.COMMISSION, amount, "佣金转入");
        return null;
    }

    void register(Map<String, Function<StubServer.Request, Object>> routes) {
        routes.put("getCommissionRank", this::rank);
        routes.put("getCommissionCount", this::count);
        routes.put("getCommissionList", this::list);
        routes.put("getTeamCount", r -> teamOf(server.accounts.requireUser(r)).size());
        routes.put("getCommissionBalance", r -> balanceOf(server.accounts.requireUser(r)));
        routes.put("getOnceAmountTrans", r -> MIN_TRANSFER);
        routes.put("transferCommissionToBalance", this::transfer);
        routes.put("getAccountInfo", r -> Map.of("mcode", server.accounts.requireUser(r).inviteCode));
        routes.put("applyAgent", r -> {
            Accounts.User user = server.accounts.requireUser(r);
            if (user.certification != 1) throw new StubServer.Failure(100002, "请先完成实名认证");
            user.isAgent = 1;
            return null;
        });
    }
}
