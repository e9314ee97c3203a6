package stubserver;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The stand-in server's users: accounts, login tokens and SMS codes. Calls that need a user carry
 * "Authorization: <tokenType> <accessToken>"; without a valid one they get 100101.
 */
public class Accounts {
    public static final String TOKEN_TYPE = "Bearer";
    /** Lifetime of an access token, in seconds. */
    public static final long TOKEN_SECONDS = 7200;

    /** One account with everything the other parts of the server keep per user. */
    public static class User {
        public final int id;
        public final String phone;
        public String password;
        public String name;
        public String idNumber;
        /** 0 not certified, 1 certified, 2 certification failed. */
        public int certification;
        public int isAgent;
        public final String inviteCode;
        public Integer inviterId;
        public BigDecimal balance = BigDecimal.ZERO;

        User(int id, String phone, String password) {
            this.id = id;
            this.phone = phone;
            this.password = password;
            this.inviteCode = String.format("%06d", 100000 + id);
        }
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    public final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, Long> tokenExpiry = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone (sending it is an outside service: it goes to the log). */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    Accounts(StubServer server) {
        this.server = server;
    }

    public User newUser(String phone, String password) {
        if (usersByPhone.containsKey(phone)) throw new StubServer.Failure(100002, "该手机号已注册");
        User user = new User(usersByPhone.size() + 1, phone, password);
        usersByPhone.put(phone, user);
        return user;
    }

    /** A fresh access token for the user, valid for TOKEN_SECONDS. */
    public String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        tokenExpiry.put(token, System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        return token;
    }

    /** The user whose valid token the request carries, or a 100101 failure. */
    public User requireUser(StubServer.Request request) {
        List<String> auth = request.headers.get("Authorization");
        if (auth != null && !auth.isEmpty()) {
            String value = auth.get(0);
            String token = value.startsWith(TOKEN_TYPE + " ") ? value.substring(TOKEN_TYPE.length() + 1) : value;
            Long expiry = tokenExpiry.get(token);
            if (expiry != null && expiry > System.currentTimeMillis() / 1000) return usersByToken.get(token);
        }
        throw new StubServer.Failure(StubServer.LOGIN_NEEDED, "请先登录");
    }

    /** Issues a 6-digit SMS code to the phone; the code is printed where an SMS would be sent. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stub-server] SMS to " + phone + ": " + code);
        return code;
    }

    /** The code last sent to the phone, as a tester reads it from the SMS log. */
    public String lastSms(String phone) {
        return smsCodes.get(phone);
    }

    /** Checks and uses up the SMS code sent to the phone, or fails with the server's message. */
    public void checkSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) throw new StubServer.Failure(100003, "短信验证码错误");
        smsCodes.remove(phone);
    }

    void register(Map<String, Function<StubServer.Request, Object>> routes) {
    }
}
