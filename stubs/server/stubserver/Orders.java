package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The stand-in server's cards sold: each submission is an order of card lines, each line with its
 * state. The card buyer (an outside service) is played by {@link #process}: it trades a waiting
 * card and decides it by a plain rule on its password.
 */
public class Orders {
    /** Card states, as card_state / card_state_code carry them. */
    public static final int WAITING = 0, SUCCESS = 1, DISCREPANCY = 2, FAIL = 3, FROZEN = 4, TRADING = 5;
    static final String[] STATE_NAMES = {"待售中", "交易成功", "面额不符", "交易失败", "已冻结", "交易中"};

    public static class Order {
        public final int id;
        public final String orderNo;
        public final Accounts.User user;
        public final Map<String, Object> product;
        /** Seconds since the epoch. */
        public final long addTime;
        public final List<Card> cards = new CopyOnWriteArrayList<>();

        Order(int id, Accounts.User user, Map<String, Object> product, long addTime) {
            this.id = id;
            this.orderNo = String.format("SK%d%06d", addTime, id);
            this.user = user;
            this.product = product;
            this.addTime = addTime;
        }

        public int faceValue() {
            return (int) product.get("face_value");
        }

        public long count(int state) {
            return cards.stream().filter(c -> c.state == state).count();
        }
    }

    public static class Card {
        public final int id;
        public final Order order;
        public final String cardNo;
        public final String cardPwd;
        public int state = WAITING;
        /** The asked share of the face value, out of 10000 (9500 = 95%). */
        public int discount;
        /** What the buyer found the card to be worth, and what the user is paid; null until decided. */
        public BigDecimal realFaceValue;
        public BigDecimal realCost;
        /** Seconds since the epoch; 0 until decided. */
        public long deliveryTime;

        Card(int id, Order order, String cardNo, String cardPwd, int discount) {
            this.id = id;
            this.order = order;
            this.cardNo = cardNo;
            this.cardPwd = cardPwd;
            this.discount = discount;
        }

        /** The payout the asked discount gives at the card's face value. */
        public BigDecimal cost() {
            return BigDecimal.valueOf((long) order.faceValue() * discount).divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP);
        }
    }

    private final StubServer server;
    public final List<Order> all = new CopyOnWriteArrayList<>();
    private int nextCardId = 1;

    Orders(StubServer server) {
        this.server = server;
    }

    public List<Order> ordersOf(Accounts.User user) {
        return all.stream().filter(o -> o.user == user).collect(Collectors.toList());
    }

    public List<Card> cardsOf(Accounts.User user) {
        List<Card> cards = new ArrayList<>();
        for (Order o : ordersOf(user)) cards.addAll(o.cards);
        return cards;
    }

    /** A new order of the given "number&password" entries for the product, all waiting. */
    public synchronized Order submit(Accounts.User user, Map<String, Object> product, List<String[]> cards, int discount) {
        Order order = new Order(all.size() + 1, user, product, System.currentTimeMillis() / 1000);
        for (String[] card : cards) order.cards.add(new Card(nextCardId++, order, card[0], card[1], discount));
        all.add(order);
        return order;
    }

    /**
     * The buyer's verdict on a waiting card: a password whose digits add up to a multiple of 7 is
     * refused (fail), one whose last digit is 0 is worth half its face value (discrepancy), any
     * other is sold (success). A decided card pays realFaceValue x discount to the user's balance.
     */
    public synchronized void process(Card card) {
        if (card.state != WAITING && card.state != TRADING) return;
        int sum = card.cardPwd.chars().filter(Character::isDigit).map(c -> c - '0').sum();
        BigDecimal face = BigDecimal.valueOf(card.order.faceValue());
        if (sum % 7 == 0) {
            card.state = FAIL;
            card.realFaceValue = BigDecimal.ZERO;
        } else {
            card.state = card.cardPwd.endsWith("0") ? DISCREPANCY : SUCCESS;
            card.realFaceValue = card.state == DISCREPANCY ? face.divide(BigDecimal.valueOf(2)) : face;
        }
        card.realCost = card.realFaceValue.multiply(BigDecimal.valueOf(card.discount))
                .divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP);
        card.deliveryTime = System.currentTimeMillis() / 1000;
        if (card.realCost.signum() > 0) {
            card.order.user.balance = card.order.user.balance.add(card.realCost);
            server.wallet.cardSold(card);
        }
    }

    /** The buyer works through every waiting card of every order. */
    public void processAll() {
        for (Order o : all) for (Card c : o.cards) process(c);
    }

    /** The user's orders, newest first, within time_type ("0" today, "1" three days, "2" a month), category_id and spu_id. */
    private List<Order> filtered(StubServer.Request r, Accounts.User user) {
        String t = r.get("time_type");
        LocalDate today = LocalDate.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), ZoneId.systemDefault());
        long since = t == null || t.isEmpty() ? 0 : (t.equals("2") ? today.minusMonths(1) : today.minusDays(t.equals("1") ? 2 : 0))
                .atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        List<Order> found = new ArrayList<>();
        for (Order o : ordersOf(user)) {
            if (o.addTime >= since && matches(r.get("category_id"), o.product.get("category_id"))
                    && matches(r.get("spu_id"), o.product.get("spu_id"))) found.add(0, o);
        }
        return found;
    }

    private static boolean matches(String filter, Object value) {
        return filter == null || filter.isEmpty() || filter.equals(String.valueOf(value));
    }

    private String provinceName(Order o) {
        return server.catalogue.provinces.stream().filter(p -> p.get("code").equals(o.product.get("province_code")))
                .map(p -> (String) p.get("name")).findFirst().orElse("全国");
    }

    /** The logged-in user's order with the number in order_id. */
    private Order ownOrder(StubServer.Request r) {
        Accounts.User user = server.accounts.requireUser(r);
        return ordersOf(user).stream().filter(o -> o.orderNo.equals(r.get("order_id"))).findFirst()
                .orElseThrow(() -> new StubServer.Failure(100002, "货单不存在"));
    }

    /**
     * submitCards / submitCardsPassword: "cards[]" holds "number&password" entries joined by ", "
     * (an empty number for password-only spus), checked against the spu's patterns; the discount
     * (out of 10000) may not be above the product's guide discount.
     */
    private Object submitCards(StubServer.Request r, boolean pwdOnly) {
        Accounts.User user = server.accounts.requireUser(r);
        Map<String, Object> product = server.catalogue.product(r.getInt("product_id", 0));
        Map<String, Object> spu = server.catalogue.spu((int) product.get("spu_id"));
        if (((int) spu.get("onlyCardPwd") == 1) != pwdOnly) throw new StubServer.Failure(100002, "卡种不支持此提交方式");
        int discount = discount(r, product);
        String all = r.get("cards[]");
        if (all == null || all.isEmpty()) throw new StubServer.Failure(100002, "请输入卡号/卡密");
        List<String[]> cards = new ArrayList<>();
        for (String entry : all.split(", ")) {
            String[] card = entry.split("&", -1);
            if (card.length != 2 || (pwdOnly ? !card[0].isEmpty() : !valid(card[0], spu.get("cardNoExpression")))
                    || !valid(card[1], spu.get("cardPwdExpression"))) {
                throw new StubServer.Failure(100002, "第" + (cards.size() + 1) + "张卡的卡号或卡密格式不正确");
            }
            cards.add(card);
        }
        return Map.of("order_id", submit(user, product, cards, discount).orderNo);
    }

    private static boolean valid(String value, Object pattern) {
        return !value.isEmpty() && (pattern == null || ((String) pattern).isEmpty() || value.matches((String) pattern));
    }

    /** getRecordDetail: one of the user's cards by card_id, as CardDetailActivity reads it. */
    private Object recordDetail(StubServer.Request r) {
        Accounts.User user = server.accounts.requireUser(r);
        Card c = cardsOf(user).stream().filter(x -> String.valueOf(x.id).equals(r.get("card_id"))).findFirst()
                .orElseThrow(() -> new StubServer.Failure(100002, "卡密不存在"));
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("orderNo", c.order.orderNo);
        m.put("name", c.order.product.get("name"));
        m.put("categoryType", server.catalogue.categories.get((int) c.order.product.get("category_id") - 1).get("name"));
        m.put("provinceCode", String.valueOf(c.order.product.get("province_code")));
        m.put("faceValue", c.order.faceValue() + "元");
        m.put("cardNo", c.cardNo);
        m.put("cardPwd", c.cardPwd);
        m.put("cardStateCode", c.state);
        m.put("businessState", STATE_NAMES[c.state]);
        m.put("cost", c.cost().toPlainString());
        m.put("realFaceValue", c.realFaceValue == null ? "" : c.realFaceValue.toPlainString());
        m.put("realCost", c.realCost == null ? "" : c.realCost.toPlainString());
        m.put("beginTime", time.format(new Date(c.order.addTime * 1000)));
        m.put("endTime", c.deliveryTime == 0 ? "" : time.format(new Date(c.deliveryTime * 1000)));
        return Map.of("cardDetails", m);
    }

    /** The asked discount: four digits, above 0 and not above the product's guide discount. */
    private static int discount(StubServer.Request r, Map<String, Object> product) {
        String d = r.get("discount");
        int discount = d != null && d.matches("\\d{4}") ? Integer.parseInt(d) : 0;
        if (discount == 0 || discount > (int) product.get("skl_discount")) throw new StubServer.Failure(100002, "折扣不正确");
        return discount;
    }

    void register(Map<String, Function<StubServer.Request, Object>> routes) {
        routes.put("submitCards", r -> submitCards(r, false));
        routes.put("submitCardsPassword", r -> submitCards(r, true));
        routes.put("getRecordDetail", this::recordDetail);
        routes.put("getOrderList", r -> {
            List<Order> found = filtered(r, server.accounts.requireUser(r));
            String no = r.get("order_id");
            if (no != null) found.removeIf(o -> !o.orderNo.contains(no));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Order o : StubServer.page(found, r.getInt("page", 1), r.getInt("page_size", 15))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", o.id);
                m.put("add_time", o.addTime);
                m.put("total", o.cards.size());
                m.put("order_id", o.orderNo);
                m.put("face_value", o.faceValue());
                m.put("name", server.catalogue.spu((int) o.product.get("spu_id")).get("name"));
                m.put("province_name", provinceName(o));
                // the amount paid so far for the decided cards
                m.put("count", o.cards.stream().filter(c -> c.realCost != null).map(c -> c.realCost).reduce(BigDecimal.ZERO, BigDecimal::add).toPlainString());
                m.put("progress", List.of(o.count(FAIL), o.count(DISCREPANCY), o.count(SUCCESS), o.count(TRADING), o.count(FROZEN), o.count(WAITING)));
                m.put("is_show_revoke", o.count(WAITING) > 0);
                list.add(m);
            }
            return Map.of("total", found.size(), "list", list);
        });
        routes.put("getRecordList", r -> {
            String state = r.get("card_state"), key = r.get("search_key");
            List<Card> found = new ArrayList<>();
            for (Order o : filtered(r, server.accounts.requireUser(r))) {
                for (Card c : o.cards) {
                    if (matches(state, c.state) && (key == null || o.orderNo.contains(key) || c.cardNo.contains(key))) found.add(c);
                }
            }
            // a page of cards, grouped under their orders
            List<Map<String, Object>> orders = new ArrayList<>();
            List<Map<String, Object>> cards = null;
            Order last = null;
            for (Card c : StubServer.page(found, r.getInt("page", 1), r.getInt("page_size", 15))) {
                if (c.order != last) {
                    last = c.order;
                    cards = new ArrayList<>();
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("product_name", last.product.get("name"));
                    m.put("face_value", last.faceValue());
                    m.put("province_name", provinceName(last));
                    m.put("order_no", last.orderNo);
                    m.put("card_info_list", cards);
                    orders.add(m);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(c.id));
                m.put("card_no", c.cardNo);
                m.put("card_pwd", c.cardPwd);
                m.put("card_state_code", c.state);
                m.put("business_state", STATE_NAMES[c.state]);
                m.put("cost", c.cost().toPlainString());
                m.put("real_cost", c.realCost == null ? "" : c.realCost.toPlainString());
                m.put("realFaceValue", c.realFaceValue == null ? "" : c.realFaceValue.toPlainString());
                m.put("addTime", String.valueOf(last.addTime));
                m.put("deliveryTime", c.deliveryTime == 0 ? "" : String.valueOf(c.deliveryTime));
                cards.add(m);
            }
            return Map.of("page", Map.of("total_items", found.size()), "order_list", orders);
        });
        // Order form (order_id): every waiting card of the order; card form (card_id + order_id): that card.
        // success / error count the cards changed and the cards no longer waiting.
        routes.put("editDiscount", r -> {
            Order o = ownOrder(r);
            int discount = discount(r, o.product);
            int changed = 0, error = 0;
            synchronized (this) {
                for (Card c : o.cards) {
                    if (r.get("card_id") != null && !r.get("card_id").equals(String.valueOf(c.id))) continue;
                    if (c.state == WAITING) {
                        c.discount = discount;
                        changed++;
                    } else {
                        error++;
                    }
                }
            }
            if (changed + error == 0) throw new StubServer.Failure(100002, "卡密不存在");
            return Map.of("success", changed, "error", error);
        });
        // Withdraws the order's waiting cards: they end as failed with nothing paid.
        routes.put("revokeOrder", r -> {
            Order o = ownOrder(r);
            int revoked = 0;
            synchronized (this) {
                for (Card c : o.cards) {
                    if (c.state != WAITING) continue;
                    c.state = FAIL;
                    c.realFaceValue = c.realCost = BigDecimal.ZERO;
                    c.deliveryTime = System.currentTimeMillis() / 1000;
                    revoked++;
                }
            }
            return Map.of("success", revoked, "fail", o.cards.size() - revoked);
        });
    }
}
