package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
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

    void register(Map<String, Function<StubServer.Request, Object>> routes) {
    }
}
