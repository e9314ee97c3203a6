/*
 * Static helpers whose only shared state is a read-only table built once at class load. They cover
 * Base64 Java serialization for storing objects as text, input checks, masking of names and ID
 * numbers, date and unit conversion, copying to the clipboard, and a province-code lookup.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Mainland mobile numbers: 11 digits starting with 1 and a second digit of 3-9.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Province codes (the first two digits of the GB/T 2260 division codes); 0 means nationwide.
     */
    private static final Map<String, String> PROVINCES = new HashMap<>();

    static {
        // Each row holds a code and its name, and the static block copies them into PROVINCES
        // once; if a code were repeated, the later name would win.
        String[][] provinces = {
                {"0", "全国"},
                {"11", "北京"}, {"12", "天津"}, {"13", "河北"}, {"14", "山西"}, {"15", "内蒙古"},
                {"21", "辽宁"}, {"22", "吉林"}, {"23", "黑龙江"},
                {"31", "上海"}, {"32", "江苏"}, {"33", "浙江"}, {"34", "安徽"}, {"35", "福建"}, {"36", "江西"}, {"37", "山东"},
                {"41", "河南"}, {"42", "湖北"}, {"43", "湖南"}, {"44", "广东"}, {"45", "广西"}, {"46", "海南"},
                {"50", "重庆"}, {"51", "四川"}, {"52", "贵州"}, {"53", "云南"}, {"54", "西藏"},
                {"61", "陕西"}, {"62", "甘肃"}, {"63", "青海"}, {"64", "宁夏"}, {"65", "新疆"},
                {"71", "台湾"}, {"81", "香港"}, {"82", "澳门"}
        };
        for (String[] province : provinces) {
            PROVINCES.put(province[0], province[1]);
        }
    }

    /**
     * Java serialization of the object as Base64 text, for storing in preferences; null if it fails.
     */
    public static String serialize(Object obj) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // writeObject needs obj, and everything it references, to be Serializable; otherwise
            // the exception is caught below and null is returned.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            // close flushes the stream's internal buffer into bytes; calling toByteArray before
            // that could miss the end of the object data.
            out.close();
            // NO_WRAP keeps the text on one line, and deserialize decodes with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.i("AppUtils", "serialize: " + e.getMessage());
            return null;
        }
    }

    /**
     * The inverse of serialize; null if the text cannot be read back.
     */
    public static Object deserialize(String str) {
        try {
            // Any failure here, whether null input, text that is not Base64, or stored data that
            // no longer matches its class, lands in the catch and yields null; callers cast the
            // result themselves.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            Object obj = in.readObject();
            in.close();
            return obj;
        } catch (Exception e) {
            LogUtils.i("AppUtils", "deserialize: " + e.getMessage());
            return null;
        }
    }

    /**
     * Pull to refresh and pull up to load more are both on; callers switch load more off when the
     * last page is reached.
     */
    public static void setupRefreshLayout(TwinklingRefreshLayout refreshLayout, Context context) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
    }

    public static int px2sp(Context context, int px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to the nearest value for positive input: 44 px at
        // scaledDensity 3 gives 14.67 + 0.5, which becomes 15.
        return (int) (px / scaledDensity + 0.5f);
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Overloads are chosen at compile time, so a String or a list typed as Object reaches this
     * version, where only null counts as empty.
     */
    public static boolean isEmpty(Object obj) {
        return obj == null;
    }

    public static boolean isPhoneNumber(String phone) {
        // matches requires the whole string to fit the pattern, so spaces, a leading +86 or a
        // twelfth digit all fail; null returns false.
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * Hides a name except its last character, e.g. "张三丰" -> "**丰".
     */
    public static String maskString(String str) {
        // Strings shorter than two characters come back unchanged, so a one-character name stays
        // fully visible.
        if (str == null || str.length() < 2) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        // The loop writes one star for every character except the last, so the result keeps the
        // input's length.
        for (int i = 0; i < str.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(str.charAt(str.length() - 1)).toString();
    }

    /**
     * Keeps the first and last four characters of an ID number, e.g. "1101**********1234".
     */
    public static String maskIdCard(String idCard) {
        // Input of eight characters or fewer is returned as it is, because keeping four at each
        // end would hide nothing; nine characters give four, one star and four.
        if (idCard == null || idCard.length() <= 8) {
            return idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
        for (int i = 4; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /**
     * A Unix time in seconds, as text, shown as "yyyy-MM-dd HH:mm:ss" in local time.
     */
    public static String formatDate(String seconds) {
        // trim allows surrounding spaces, and the multiplication is done in long. Null or
        // non-numeric text throws instead of returning a value.
        long millis = Long.parseLong(seconds.trim()) * 1000L;
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe;
        // Locale.CHINA fixes the symbols, while the time zone is the device default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null, and a short toast confirms the copy.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
        ToastUtils.showShortToast(context, "已复制");
    }

    /**
     * Province name for a province code; "" for an unknown code.
     */
    public static String getProvinceName(String code) {
        // HashMap accepts a null key, so a null code also ends up as the empty string.
        String name = PROVINCES.get(code);
        return name == null ? "" : name;
    }
}
