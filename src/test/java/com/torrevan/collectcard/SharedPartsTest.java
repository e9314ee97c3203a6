/*
 * Exercises shared app pieces in four independent tests: catalogue loading and stored-user restore
 * at application start, then login expiry sending the user to LoginActivity; JSON list parsing
 * with camel-case and snake-case keys; a request to a port with no listener ending in onError; and
 * price and card-number formatting. Waiting and activity-start checks come from the AppTestSupport
 * base.
 */
package com.torrevan.collectcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.torrevan.collectcard.View.IntervalAddTagEditText;
import com.torrevan.collectcard.activity.user.account.LoginActivity;
import com.torrevan.collectcard.bean.ProductBean;
import com.torrevan.collectcard.bean.SpuBean;
import com.torrevan.collectcard.bean.UserBean;
import com.torrevan.collectcard.global.LocalApplication;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.util.AppUtils;
import app.util.PrefsUtils;
import app.util.PriceFormat;
import app.util.RemoteDataUtil;
import network.ApiClient;
import network.ApiService;
import network.StringCallback;
import user.UserManager;

public class SharedPartsTest extends AppTestSupport {

    @Test
    public void processStartLoadsCatalogueAndRestoresStoredUser() {
        // The catalogue arrives asynchronously, so counts are read only after the wait; a null
        // category returns every spu, 4 here against 2 in category 1.
        waitForCatalogue();
        assertEquals(3, RemoteDataUtil.getCategories().size());
        assertEquals("话费卡", RemoteDataUtil.getCategories().get(0).getName());
        assertEquals(2, RemoteDataUtil.getSpusByCategory(1).size());
        assertEquals(4, RemoteDataUtil.getSpusByCategory(null).size());

        // The user is serialized into prefs and the in-memory user is cleared first, so a non-null
        // token after onCreate can only come from the restore.
        UserBean stored = new UserBean();
        stored.setId("7");
        stored.setToken("t-1");
        PrefsUtils.putPref("user", AppUtils.serialize(stored));
        UserManager.user = null;
        ((LocalApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("t-1", UserManager.user.getToken());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Expiry must clear both copies, memory and the "user" pref, and start LoginActivity from
        // the given activity.
        UserManager.handleLoginExpired(activity);
        assertNull(UserManager.user);
        assertEquals("", PrefsUtils.getPref("user", ""));
        Intent next = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void parsersReadCamelAndSnakeKeys() throws Exception {
        // After Java and JSON unescaping the field holds ^\d{16}$, which is also what the Java
        // literal in the assertion denotes.
        List<SpuBean> spus = RemoteDataUtil.parseList(
                new JSONArray("[{\"id\":4,\"categoryId\":3,\"cardPwdExpression\":\"^\\\\d{16}$\"}]"), SpuBean.class);
        assertEquals(Integer.valueOf(3), spus.get(0).getCategoryId());
        assertEquals("^\\d{16}$", spus.get(0).getCardPwdExpression());
        // Snake-case keys such as face_value fill faceValue and salePrice; skl_discount is present
        // in the row but not asserted.
        List<ProductBean> products = RemoteDataUtil.parseListSnake(
                new JSONArray("[{\"face_value\":100,\"sale_price\":97.5,\"skl_discount\":97}]"), ProductBean.class);
        assertEquals(100, products.get(0).getFaceValue());
        assertEquals(97.5, products.get(0).getSalePrice(), 0);
    }

    @Test
    public void failedCallReachesOnError() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket at the end of the try leaves
        // that port without a listener, so the call fails to connect.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The 2000 ms timeouts bound how long the failing call can take.
        ApiClient client = new ApiClient.Builder().baseUrl("http://127.0.0.1:" + closedPort + "/")
                .connectTimeout(2000).readTimeout(2000).writeTimeout(2000).build();
        // The callback may run off the test thread, hence the AtomicReference; either branch fills
        // it, so the wait ends on success too and only the instanceof check fails the test.
        AtomicReference<Object> outcome = new AtomicReference<>();
        client.create(ApiService.class).getSpus(new HashMap<>()).enqueue(new StringCallback() {
            @Override
            public void onSuccess(String body) {
                outcome.set(body);
            }

            @Override
            public void onError(Throwable e) {
                outcome.set(e);
            }
        });
        waitFor(() -> outcome.get() != null);
        assertTrue(outcome.get() instanceof Throwable);
    }

    @Test
    public void pricesAndCardNumbersAreFormatted() {
        // 12.5 is shown with the currency sign and two decimals.
        assertEquals("¥12.50", PriceFormat.formatPrice(12.5));
        IntervalAddTagEditText bankET = new IntervalAddTagEditText(RuntimeEnvironment.getApplication(), null);
        // Nineteen digits are grouped by fours with a short last group, while toString gives the
        // digits back without spaces.
        bankET.setText("6222021234567890123");
        assertEquals("6222 0212 3456 7890 123", bankET.getText().toString());
        assertEquals("6222021234567890123", bankET.toString());
    }
}
