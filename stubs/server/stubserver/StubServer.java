/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on loopback that keeps
 * its state in memory and answers network.ApiService's calls (POST /<method name>, form fields) with
 * the JSON envelope the screens read: {"code":100001|other,"message":..,"result":..}; 100101 means a
 * login is needed. Everything it answers is computed from the requests and its state.
 * Start it with `mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.classpathScope=test -Dexec.arguments=8080`.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

public class StubServer {
    public static final int SUCCESS = 100001;
    public static final int LOGIN_NEEDED = 100101;

    /** One call as the server sees it: its form fields and its request headers; replyHeaders go out with the reply. */
    public static class Request {
        public final Map<String, String> params;
        public final Map<String, List<String>> headers;
        public final Map<String, List<String>> replyHeaders;

        Request(Map<String, String> params, Map<String, List<String>> headers, Map<String, List<String>> replyHeaders) {
            this.params = params;
            this.headers = headers;
            this.replyHeaders = replyHeaders;
        }

        public String get(String key) {
            return params.get(key);
        }

        public int getInt(String key, int def) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }
    }

    /** A reply that is not a success: its code and message go into the envelope. */
    public static class Failure extends RuntimeException {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    public final Catalogue catalogue = new Catalogue();
    public final Accounts accounts = new Accounts(this);
    public final Wallet wallet = new Wallet(this);
    public final Orders orders = new Orders(this);
    public final Notices notices = new Notices(this);
    public final Profile profile = new Profile(this);
    public final Marketing marketing = new Marketing(this);

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        catalogue.register(routes);
        accounts.register(routes);
        wallet.register(routes);
        orders.register(routes);
        notices.register(routes);
        profile.register(routes);
        marketing.register(routes);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's ApiClient takes (the "collectcard.api" setting). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Map<String, Object> envelope = new LinkedHashMap<>();
        Function<Request, Object> route = routes.get(name);
        try {
            if (route == null) throw new Failure(404, "no such call: " + name);
            Object result;
            // One call at a time: the parts share each user's balance.
            synchronized (this) {
                result = route.apply(new Request(params, exchange.getRequestHeaders(), exchange.getResponseHeaders()));
            }
            envelope.put("code", SUCCESS);
            envelope.put("message", "success");
            envelope.put("result", result);
        } catch (Failure f) {
            envelope.put("code", f.code);
            envelope.put("message", f.getMessage());
        } catch (RuntimeException e) {
            // A missing or malformed field.
            envelope.put("code", 100000);
            envelope.put("message", "参数错误");
            e.printStackTrace();
        }
        System.out.println("[stub-server] " + name + " " + params + " -> " + envelope.get("code"));
        // A route answering with bytes (an image) is written raw instead of in the envelope.
        Object raw = envelope.get("result");
        byte[] body = raw instanceof byte[] ? (byte[]) raw : gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.merge(key, value, (a, b) -> a + "\n" + b);
        }
    }

    /** Rows of one page, 1-based, as the list screens page through them. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min((page - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    /** The goods on sale: categories, spus (card kinds with their number and password patterns), provinces, products. */
    public static class Catalogue {
        final List<Map<String, Object>> categories = new ArrayList<>();
        final List<Map<String, Object>> spus = new ArrayList<>();
        final List<Map<String, Object>> provinces = new ArrayList<>();
        final List<Map<String, Object>> products = new ArrayList<>();

        Catalogue() {
            category(1, "话费卡");
            category(2, "加油卡");
            category(3, "商超卡");
            province(11, "北京");
            province(31, "上海");
            province(44, "广东");
            spu(1, 1, "移动充值卡", 1, 1, "^\\d{17}$", "^\\d{18}$", 0);
            spu(2, 1, "联通充值卡", 0, 0, "^\\d{15}$", "^\\d{19}$", 0);
            spu(3, 2, "中石化加油卡", 1, 0, "^\\d{16}$", "^\\d{20}$", 0);
            spu(4, 3, "沃尔玛购物卡", 0, 0, "^\\d{17}$", "^\\d{19}$", 1);
            int id = 1;
            for (Map<String, Object> spu : spus) {
                int[] faces = (int) spu.get("categoryId") == 2 ? new int[]{500, 1000} : new int[]{50, 100, 200};
                boolean perProvince = (int) spu.get("useScope") == 1;
                for (Map<String, Object> p : perProvince ? provinces : List.of(Map.<String, Object>of("code", 0, "name", "全国"))) {
                    for (int face : faces) {
                        product(id++, spu, (int) p.get("code"), face, 9500 + id % 4 * 100);
                    }
                }
            }
        }

        private void category(int id, String name) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", id);
            c.put("name", name);
            c.put("iconUrl", "");
            c.put("sort", id);
            categories.add(c);
        }

        private void province(int code, String name) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("code", code);
            p.put("name", name);
            provinces.add(p);
        }

        private void spu(int id, int categoryId, String name, int hot, int useScope, String cardNo, String cardPwd, int onlyCardPwd) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("id", id);
            s.put("categoryId", categoryId);
            s.put("category", categories.get(categoryId - 1));
            s.put("name", name);
            s.put("isHot", hot);
            s.put("useScope", useScope);
            s.put("cardNoExpression", cardNo);
            s.put("cardPwdExpression", cardPwd);
            s.put("onlyCardPwd", onlyCardPwd);
            s.put("sort", id);
            s.put("remarks", "请确认卡密正确后提交");
            s.put("backgroundUrl", "");
            s.put("brandUrl", "");
            s.put("brandUrlBig", "");
            spus.add(s);
        }

        private void product(int id, Map<String, Object> spu, int provinceCode, int face, int discount) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", id);
            p.put("spu_id", spu.get("id"));
            p.put("category_id", spu.get("categoryId"));
            p.put("province_code", provinceCode);
            p.put("name", spu.get("name") + " " + face + "元");
            p.put("face_value", face);
            p.put("skl_discount", discount);
            p.put("sale_price", face * discount / 10000.0);
            p.put("sort", face);
            products.add(p);
        }

        /** The product with this id, or a failure with the server's message. */
        public Map<String, Object> product(int id) {
            return products.stream().filter(p -> (int) p.get("id") == id).findFirst()
                    .orElseThrow(() -> new Failure(100002, "商品不存在"));
        }

        public Map<String, Object> spu(int id) {
            return spus.stream().filter(s -> (int) s.get("id") == id).findFirst()
                    .orElseThrow(() -> new Failure(100002, "卡种不存在"));
        }

        void register(Map<String, Function<Request, Object>> routes) {
            routes.put("getSpus", r -> spus.stream()
                    .filter(s -> r.get("is_hot") == null || r.get("is_hot").equals(String.valueOf(s.get("isHot"))))
                    .filter(s -> r.get("category_id") == null || r.get("category_id").equals(String.valueOf(s.get("categoryId"))))
                    .collect(Collectors.toList()));
            Function<Request, Object> provincesOfSpu = r -> {
                int spuId = Integer.parseInt(r.get("spu_id"));
                spu(spuId);
                return provinces.stream().filter(p -> products.stream().anyMatch(
                        x -> (int) x.get("spu_id") == spuId && x.get("province_code").equals(p.get("code"))))
                        .collect(Collectors.toList());
            };
            routes.put("getProvinces", provincesOfSpu);
            routes.put("getProvinceBySpu", provincesOfSpu);
            Function<Request, Object> productsOfSpu = r -> {
                int spuId = Integer.parseInt(r.get("spu_id"));
                int province = r.getInt("province_code", 0);
                List<Map<String, Object>> found = products.stream()
                        .filter(p -> (int) p.get("spu_id") == spuId)
                        .filter(p -> province == 0 || (int) p.get("province_code") == province)
                        .collect(Collectors.toList());
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("page", page(found, r.getInt("page", 1), r.getInt("page_size", 100)));
                result.put("total_items", found.size());
                return result;
            };
            routes.put("getProducts", productsOfSpu);
            routes.put("getProduct", productsOfSpu);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub-server] listening on " + server.baseUrl());
        // Run alone, it plays the outside services too: every 30 s the card buyer decides the waiting
        // cards and the payment service settles the waiting withdrawals (tests call these themselves).
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> {
            synchronized (server) {
                server.orders.processAll();
                server.wallet.settleAll();
            }
        }, 30, 30, TimeUnit.SECONDS);
    }
}
