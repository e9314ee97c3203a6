package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * The stand-in server's notices and news, one store keyed by type_code (0 notices, 1 marketing news),
 * newest first; getNoticeList, getNotices and getNewsList page through it.
 */
public class Notices {
    public final Map<String, List<Map<String, Object>>> byType = new ConcurrentHashMap<>();
    private int nextId = 1;

    Notices(StubServer server) {
        publish("0", "平台上线公告", "<p>欢迎使用本平台回收卡券，提交后请在交易记录中查看进度。</p>");
        publish("0", "提现到账时间说明", "<p>工作日提现<b>2小时内</b>到账，节假日顺延。</p>");
        publish("0", "话费卡回收折扣调整", "<p>移动、联通充值卡回收折扣已更新，请以下单页为准。</p>");
        publish("1", "推广活动说明", "<p>邀请好友注册并成交，即可获得佣金。</p>");
        publish("1", "佣金结算规则", "<p>佣金按成交金额计算，次日结算到推广账户。</p>");
    }

    /** Publishes a notice of the type, as the backend's operators do; it is listed first. */
    public synchronized void publish(String typeCode, String title, String body) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", nextId++);
        notice.put("title", title);
        notice.put("body", body);
        notice.put("updateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        byType.computeIfAbsent(typeCode, k -> new CopyOnWriteArrayList<>()).add(0, notice);
    }

    void register(Map<String, Function<StubServer.Request, Object>> routes) {
        Function<StubServer.Request, Object> list = r -> {
            List<Map<String, Object>> all = byType.getOrDefault(r.params.getOrDefault("type_code", "0"), List.of());
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("order_list", StubServer.page(all, r.getInt("curr_page", 1), r.getInt("page_size", 15)));
            result.put("page", Map.of("total_items", all.size()));
            return result;
        };
        routes.put("getNoticeList", list);
        routes.put("getNotices", list);
        routes.put("getNewsList", list);
    }
}
