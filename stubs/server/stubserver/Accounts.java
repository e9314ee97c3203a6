package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The stand-in server's users: accounts, login tokens, captchas and SMS codes, and the account screens'
 * calls (register, login, passwords, logoff, feedback, contact info). Calls that need a user carry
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
        /** The key the app's settings show, given when the account is made. */
        public final String appKey = UUID.randomUUID().toString().replace("-", "");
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
    /** Captcha codes not yet used, by "<cookie id>@<timestamp>" of the image they were drawn into. */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** The code drawn into the last captcha image, as a tester reads it off the screen. */
    public volatile String lastCaptcha;
    /** Feedback received: user id, type, message. */
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    private int lastId;

    Accounts(StubServer server) {
        this.server = server;
    }

    public synchronized User newUser(String phone, String password) {
        if (usersByPhone.containsKey(phone)) throw new StubServer.Failure(100002, "该手机号已注册");
        User user = new User(++lastId, phone, password);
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

    private User registered(String phone) {
        User user = phone == null ? null : usersByPhone.get(phone);
        if (user == null) throw new StubServer.Failure(100002, "该手机号未注册");
        return user;
    }

    /** The login reply: a fresh token and the user's certification and agent flags. */
    private Map<String, Object> loginReply(User user) {
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("accessToken", issueToken(user));
        token.put("tokenType", TOKEN_TYPE);
        token.put("expiresIn", TOKEN_SECONDS);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("token", token);
        result.put("is_certification", user.certification);
        result.put("is_agent", user.isAgent);
        return result;
    }

    /** The text drawn into a PNG: the captcha image, and stand-in pictures for the contact QR images. */
    static byte[] png(String text) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(text, 10, 34);
        g.dispose();
        return png(image);
    }

    /** The image as PNG bytes. */
    static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The captcha id from the request's cookies (the Set-Cookie values of the image reply). */
    private static String captchaCookie(StubServer.Request r) {
        for (String header : r.headers.getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                if (part.trim().startsWith("captcha=")) return part.trim().substring(8);
            }
        }
        return null;
    }

    void register(Map<String, Function<StubServer.Request, Object>> routes) {
        routes.put("getAuthCode", r -> {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) code.append("ABCDEFGHJKMNPQRSTUVWXY3456789".charAt(random.nextInt(29)));
            String id = UUID.randomUUID().toString();
            captchas.put(id + "@" + r.get("timestamp"), lastCaptcha = code.toString());
            r.replyHeaders.put("Set-Cookie", List.of("captcha=" + id + "; Path=/"));
            return png(lastCaptcha);
        });
        routes.put("sendSmsCode", r -> {
            String code = captchas.remove(captchaCookie(r) + "@" + r.get("timestamp"));
            if (code == null || !code.equalsIgnoreCase(r.get("auth_code"))) throw new StubServer.Failure(100004, "图形验证码错误");
            sendSms(r.get("phone"));
            return null;
        });
        routes.put("register", r -> {
            String mcode = r.get("mcode");
            User inviter = mcode == null || mcode.isEmpty() ? null : usersByPhone.values().stream()
                    .filter(u -> u.inviteCode.equals(mcode)).findFirst()
                    .orElseThrow(() -> new StubServer.Failure(100002, "邀请码不存在"));
            checkSms(r.get("phone"), r.get("code"));
            newUser(r.get("phone"), r.get("password")).inviterId = inviter == null ? null : inviter.id;
            return null;
        });
        routes.put("login", r -> {
            User user = usersByPhone.get(r.get("username"));
            if (user == null || !user.password.equals(r.get("password"))) throw new StubServer.Failure(100002, "账号或密码错误");
            return loginReply(user);
        });
        routes.put("loginByCode", r -> {
            User user = registered(r.get("phone"));
            checkSms(user.phone, r.get("code"));
            return loginReply(user);
        });
        routes.put("refreshToken", r -> loginReply(requireUser(r)));
        routes.put("forgetPassword", r -> {
            User user = registered(r.get("phone"));
            checkSms(user.phone, r.get("code"));
            user.password = r.get("password");
            return null;
        });
        routes.put("revisePassword", r -> {
            User user = requireUser(r);
            if (!user.password.equals(r.get("oldPassword"))) throw new StubServer.Failure(100002, "原密码错误");
            if (!r.get("newPassword").equals(r.get("newPassword2"))) throw new StubServer.Failure(100002, "两次输入的新密码不一致");
            user.password = r.get("newPassword");
            return null;
        });
        routes.put("logoff", r -> {
            User user = requireUser(r);
            usersByPhone.remove(user.phone);
            usersByToken.forEach((token, u) -> {
                if (u == user) {
                    usersByToken.remove(token);
                    tokenExpiry.remove(token);
                }
            });
            return null;
        });
        routes.put("feedback", r -> {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userId", requireUser(r).id);
            item.put("type", r.get("type"));
            item.put("message", r.get("message"));
            feedback.add(item);
            return null;
        });
        routes.put("getContactInfo", r -> {
            Map<String, Object> result = new LinkedHashMap<>();
            for (String qr : new String[]{"qq_kefu", "wechat_gzh", "wechat_kefu"}) result.put(qr, server.baseUrl() + "contactQr?name=" + qr);
            result.put("mobile", "400-800-1234");
            return result;
        });
        routes.put("contactQr", r -> png(r.get("name")));
    }
}
