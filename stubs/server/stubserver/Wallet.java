package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The stand-in server's bank cards and Alipay accounts, balances, withdrawals and bills of each user.
 * A withdrawal waits for the payment service, played by {@link #settle}: it pays an Alipay account or
 * a bank card whose number passes the Luhn check, and refuses (and refunds) any other.
 */
public class Wallet {
    /** Bill types, as bill_type and type carry them. */
    public static final int SALE = 0, WITHDRAWAL = 1, MAKE_UP = 3, COMMISSION = 4;
    /** Bill states as the bill list carries them. */
    public static final int FAILED = 0, DONE = 1, PENDING = 2;
    static final String[] BANKS = {"工商银行", "建设银行", "农业银行", "招商银行"};
    /** The placeholder logos' colours: Alipay's, then one per bank in BANKS order. */
    static final int[] LOGO_COLORS = {0x1677FF, 0xC62828, 0x00897B, 0x2E7D32, 0x6A1B9A};
    /** Per account type (0 bank card, 1 Alipay): fee, single limit, daily limit of one account. */
    static final BigDecimal[] FEE = {new BigDecimal("2.00"), new BigDecimal("1.00")};
    static final BigDecimal[] LIMIT_ONCE = {new BigDecimal("50000"), new BigDecimal("10000")};
    static final BigDecimal[] LIMIT_ACCOUNT_DAY = {new BigDecimal("100000"), new BigDecimal("20000")};
    /** Daily limit of one user over all accounts. */
    static final BigDecimal LIMIT_DAY = new BigDecimal("100000");

    public static class Account {
        public final int id;
        public final Accounts.User user;
        public final int type;
        public final String no;
        public final String bank;

        Account(int id, Accounts.User user, int type, String no, String bank) {
            this.id = id;
            this.user = user;
            this.type = type;
            this.no = no;
            this.bank = bank;
        }

        String name() {
            return type == 1 ? "支付宝" : bank;
        }

        String shownNo() {
            return type == 1 ? no : "**** **** **** " + no.substring(no.length() - 4);
        }
    }

    public static class Bill {
        public final int id;
        public final Accounts.User user;
        public final int type;
        /** Signed: income positive, expense negative. */
        public final BigDecimal amount;
        public final String title;
        public String source = "", orderId = "", orderIdIndex = "", remarks = "";
        public int state = DONE;
        /** Milliseconds since the epoch; endTime 0 until a withdrawal is settled. */
        public long time = System.currentTimeMillis(), endTime;
        /** Withdrawals only: the account paid to, the fee inside amount, the refusal. */
        public Account account;
        public BigDecimal fee = BigDecimal.ZERO;
        public String errorMsg = "";

        Bill(int id, Accounts.User user, int type, BigDecimal amount, String title) {
            this.id = id;
            this.user = user;
            this.type = type;
            this.amount = amount.setScale(2, RoundingMode.HALF_UP);
            this.title = title;
        }
    }

    private final StubServer server;
    public final List<Account> accounts = new CopyOnWriteArrayList<>();
    public final List<Bill> bills = new CopyOnWriteArrayList<>();
    private int nextAccountId = 1;

    Wallet(StubServer server) {
        this.server = server;
    }

    /** Records a bill of the user (the caller moves the balance), e.g. a commission transfer. */
    public synchronized Bill addBill(Accounts.User user, int type, BigDecimal amount, String title) {
        Bill bill = new Bill(bills.size() + 1, user, type, amount, title);
        bills.add(bill);
        return bill;
    }

    /**
     * Records the payout of a decided card (the balance is already credited): a card-sale bill at its
     * submitted price and, where the buyer found another face value, a make-up bill of the difference.
     */
    public void cardSold(Orders.Card card) {
        Bill bill = addBill(card.order.user, SALE, card.cost(), "售卡收入");
        bill.source = (String) card.order.product.get("name");
        bill.orderId = card.order.orderNo;
        bill.orderIdIndex = String.valueOf(card.id);
        BigDecimal difference = card.realCost.subtract(bill.amount);
        if (difference.signum() != 0) {
            Bill makeUp = addBill(card.order.user, MAKE_UP, difference, "补差");
            makeUp.source = bill.source;
            makeUp.orderId = bill.orderId;
            makeUp.orderIdIndex = String.format("BC%06d", makeUp.id);
            makeUp.remarks = "面额不符：实际面值" + card.realFaceValue.stripTrailingZeros().toPlainString() + "元";
        }
    }

    /** A bank's placeholder logo (Alipay's for any other name): a small PNG of one solid colour. */
    static byte[] logo(String name) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(LOGO_COLORS[List.of(BANKS).indexOf(name) + 1]));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        return Accounts.png(image);
    }

    String logoUrl(String name) {
        return server.baseUrl() + "bankLogo?name=" + URLEncoder.encode(name, StandardCharsets.UTF_8);
    }

    /** The payment service's verdict on a waiting withdrawal; a refused one is refunded. */
    public synchronized void settle(Bill bill) {
        if (bill.state != PENDING) return;
        bill.endTime = System.currentTimeMillis();
        if (bill.account.type == 0 && !luhn(bill.account.no)) {
            bill.state = FAILED;
            bill.errorMsg = "收款卡号无效，提现金额已退回余额";
            bill.user.balance = bill.user.balance.subtract(bill.amount);
        } else {
            bill.state = DONE;
        }
    }

    public void settleAll() {
        bills.forEach(this::settle);
    }

    static boolean luhn(String no) {
        int sum = 0;
        for (int i = 0; i < no.length(); i++) {
            int d = no.charAt(no.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        return sum % 10 == 0;
    }

    List<Account> accountsOf(Accounts.User user) {
        return accounts.stream().filter(a -> a.user == user).collect(Collectors.toList());
    }

    /** What was withdrawn today (not refused) by the user, or from one account if given. */
    BigDecimal withdrawnToday(Accounts.User user, Account account) {
        String today = day(System.currentTimeMillis());
        return bills.stream().filter(b -> b.user == user && b.type == WITHDRAWAL && b.state != FAILED
                        && (account == null || b.account == account) && day(b.time).equals(today))
                .map(b -> b.amount.negate()).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    Account ownAccount(Accounts.User user, String id) {
        return accountsOf(user).stream().filter(a -> String.valueOf(a.id).equals(id)).findFirst()
                .orElseThrow(() -> new StubServer.Failure(100002, "账户不存在"));
    }

    synchronized Object bindCard(StubServer.Request r) {
        Accounts.User user = server.accounts.requireUser(r);
        int type = r.getInt("type", 0);
        String no = type == 1 ? r.get("account") : r.get("bankCardNo");
        List<Account> own = accountsOf(user);
        if (no == null || (type == 0 ? !no.matches("\\d{12,19}") : no.isEmpty())) throw new StubServer.Failure(100002, "账号格式不正确");
        if (type == 0 && !List.of(BANKS).contains(r.get("sklband"))) throw new StubServer.Failure(100002, "请选择银行");
        if (own.stream().filter(a -> a.type == type).count() >= (type == 0 ? 3 : 1))
            throw new StubServer.Failure(100002, type == 0 ? "最多绑定3张银行卡" : "已绑定支付宝账号");
        if (own.stream().anyMatch(a -> a.no.equals(no))) throw new StubServer.Failure(100002, "该账号已绑定");
        server.accounts.checkSms(user.phone, r.get("code"));
        bind(user, type, no, type == 0 ? r.get("sklband") : "");
        return null;
    }

    public synchronized Account bind(Accounts.User user, int type, String no, String bank) {
        Account account = new Account(nextAccountId++, user, type, no, bank);
        accounts.add(account);
        return account;
    }

    Object unbind(StubServer.Request r) {
        Accounts.User user = server.accounts.requireUser(r);
        Account account = ownAccount(user, r.get("id"));
        if (!r.get("name").equals(user.name) || !r.get("card").equalsIgnoreCase(user.idNumber))
            throw new StubServer.Failure(100002, "姓名或身份证号与实名信息不符");
        server.accounts.checkSms(user.phone, r.get("code"));
        accounts.remove(account);
        return null;
    }

    Object bindInfo(StubServer.Request r) {
        Accounts.User user = server.accounts.requireUser(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : accountsOf(user)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("type", a.type);
            m.put("no", a.shownNo());
            m.put("operator_name", a.name());
            m.put("s_image_url", logoUrl(a.name()));
            m.put("commission", FEE[a.type]);
            m.put("limit_once", LIMIT_ONCE[a.type]);
            m.put("bank_surplus_limit", LIMIT_ACCOUNT_DAY[a.type].subtract(withdrawnToday(user, a)));
            list.add(m);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("tips", "每笔提现收取手续费：银行卡" + FEE[0] + "元，支付宝" + FEE[1] + "元，1-3个工作日到账");
        result.put("totalAmount", user.balance);
        result.put("limitDay", LIMIT_DAY);
        result.put("surplusLimitDay", LIMIT_DAY.subtract(withdrawnToday(user, null)));
        result.put("bankState", 1);
        result.put("alipayState", 1);
        result.put("account_list", list);
        return result;
    }

    Object withdraw(StubServer.Request r) {
        Accounts.User user = server.accounts.requireUser(r);
        Account account = ownAccount(user, r.get("account_id"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.get("amount")).setScale(2);
        } catch (RuntimeException e) {
            throw new StubServer.Failure(100002, "请输入提现金额！");
        }
        withdraw(user, account, amount);
        return null;
    }

    /** Takes the amount (the fee included) from the balance and records a waiting withdrawal. */
    public synchronized Bill withdraw(Accounts.User user, Account account, BigDecimal amount) {
        String why = amount.compareTo(FEE[account.type]) <= 0 ? "提现金额需大于" + FEE[account.type] + "!"
                : amount.compareTo(user.balance) > 0 ? "提现金额不可超过账户余额!"
                : amount.compareTo(LIMIT_ONCE[account.type]) > 0 ? "单笔提现金额不可超过" + LIMIT_ONCE[account.type] + "元!"
                : amount.compareTo(LIMIT_ACCOUNT_DAY[account.type].subtract(withdrawnToday(user, account))) > 0
                        || amount.compareTo(LIMIT_DAY.subtract(withdrawnToday(user, null))) > 0 ? "今日提现金额已超过限额!" : null;
        if (why != null) throw new StubServer.Failure(100002, why);
        user.balance = user.balance.subtract(amount);
        Bill bill = addBill(user, WITHDRAWAL, amount.negate(), "提现");
        bill.state = PENDING;
        bill.account = account;
        bill.fee = FEE[account.type];
        bill.source = account.name() + "(" + account.no.substring(Math.max(0, account.no.length() - 4)) + ")";
        bill.orderId = String.format("TX%s%06d", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(bill.time)), bill.id);
        bill.orderIdIndex = String.valueOf(bill.id);
        return bill;
    }

    /** The user's bills of the asked type whose day lies in [begin_time, end_time], newest first. */
    List<Bill> billsOf(StubServer.Request r) {
        Accounts.User user = server.accounts.requireUser(r);
        String type = r.get("bill_type") == null ? "" : r.get("bill_type");
        List<Bill> found = bills.stream().filter(b -> b.user == user
                        && (type.isEmpty() || type.equals(String.valueOf(b.type)))
                        && day(b.time).compareTo(r.get("begin_time")) >= 0 && day(b.time).compareTo(r.get("end_time")) <= 0)
                .collect(Collectors.toList());
        java.util.Collections.reverse(found);
        return found;
    }

    Object billCount(StubServer.Request r) {
        BigDecimal add = new BigDecimal("0.00"), sub = add;
        for (Bill b : billsOf(r)) {
            if (b.state == FAILED) continue;
            if (b.amount.signum() > 0) add = add.add(b.amount);
            else sub = sub.subtract(b.amount);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("add_money", add.toPlainString());
        result.put("sub_money", sub.toPlainString());
        return result;
    }

    Object billList(StubServer.Request r) {
        List<Bill> found = billsOf(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Bill b : StubServer.page(found, r.getInt("page", 1), r.getInt("page_size", 15))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", b.id);
            m.put("type", b.type);
            m.put("billName", b.title);
            m.put("amount", b.amount.toPlainString());
            m.put("addTime", time(b.time));
            m.put("state", b.state);
            m.put("source", b.source);
            m.put("orderId", b.orderId);
            m.put("orderIdIndex", b.orderIdIndex);
            m.put("remarks", b.remarks);
            list.add(m);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("totalCount", found.size());
        result.put("list", list);
        return result;
    }

    Object withdrawalDetail(StubServer.Request r) {
        Accounts.User user = server.accounts.requireUser(r);
        Bill b = bills.stream().filter(x -> x.user == user && x.type == WITHDRAWAL && String.valueOf(x.id).equals(r.get("order_id")))
                .findFirst().orElseThrow(() -> new StubServer.Failure(100002, "提现记录不存在"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("beginTime", time(b.time));
        m.put("endTime", b.endTime == 0 ? "" : time(b.endTime));
        m.put("operatorName", b.account.name());
        m.put("accountNo", b.account.shownNo());
        m.put("amount", b.amount.negate().subtract(b.fee).toPlainString());
        m.put("commission", b.fee.toPlainString());
        m.put("withdrawalNo", b.orderId);
        // the detail's codes: 0 in progress, 1 paid, 2 refused
        m.put("stateCode", b.state == PENDING ? 0 : b.state == DONE ? 1 : 2);
        m.put("state", b.state == PENDING ? "进行中" : b.state == DONE ? "提现成功" : "提现失败");
        m.put("errorMsg", b.errorMsg);
        m.put("thirdWithdrawalId", "");
        return m;
    }

    void register(Map<String, Function<StubServer.Request, Object>> routes) {
        routes.put("getBankList", r -> {
            List<Map<String, Object>> banks = new ArrayList<>();
            for (int i = 0; i < BANKS.length; i++) banks.add(Map.of("id", i + 1, "name", BANKS[i], "sImgUrl", logoUrl(BANKS[i]), "state", 1));
            return Map.of("result", banks);
        });
        routes.put("bankLogo", r -> logo(r.get("name")));
        routes.put("sendSms", r -> {
            server.accounts.sendSms(server.accounts.requireUser(r).phone);
            return null;
        });
        routes.put("bindCard", this::bindCard);
        routes.put("unbind", this::unbind);
        routes.put("getBindCard", this::bindInfo);
        routes.put("withdraw", this::withdraw);
        routes.put("queryBillCount", this::billCount);
        routes.put("queryBillList", this::billList);
        routes.put("queryWithdrawalDetail", this::withdrawalDetail);
    }
}
