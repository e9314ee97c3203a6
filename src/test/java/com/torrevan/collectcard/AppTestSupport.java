package com.torrevan.collectcard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;
import com.torrevan.collectcard.bean.UserBean;

import app.util.AppUtils;
import app.util.PrefsUtils;
import app.util.RemoteDataUtil;
import network.ApiClient;
import network.ApiHolder;
import stubserver.Accounts;
import stubserver.StubServer;
import user.UserManager;

/**
 * Starts the stand-in server on a free port before the app is created and points the app's
 * "collectcard.api" setting at it; LocalApplication then talks to it as it would to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static StubServer server;
    private static HttpServer errorPage;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new StubServer(0);
        System.setProperty("collectcard.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        if (errorPage != null) {
            errorPage.stop(0);
            errorPage = null;
        }
    }

    /**
     * Sends the app's calls to another address from now on; the app's own client is returned, to
     * be put back in ApiHolder.apiClient.
     */
    protected static ApiClient callsTo(String baseUrl) {
        ApiClient own = ApiHolder.apiClient;
        ApiHolder.apiClient = new ApiClient.Builder().baseUrl(baseUrl)
                .connectTimeout(2000).readTimeout(2000).writeTimeout(2000).build();
        return own;
    }

    /** An address nothing listens on: every call to it fails on the network. */
    protected static String nothingListening() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** An address that answers every call with an HTML error page, as a proxy in the way does. */
    protected static String errorPage() throws IOException {
        if (errorPage == null) {
            errorPage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            errorPage.createContext("/", exchange -> {
                exchange.getRequestBody().readAllBytes();
                byte[] body = "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            errorPage.start();
        }
        return "http://127.0.0.1:" + errorPage.getAddress().getPort() + "/";
    }

    /**
     * Statics outlive a test: pages of earlier tests' activities are never destroyed and stay on the
     * bus, and an earlier test's user stays logged in. Each test gets a new bus and no user.
     */
    @Before
    public void freshState() throws ReflectiveOperationException {
        UserManager.user = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds: replies come on OkHttp's threads and are posted to it. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The catalogue that LocalApplication starts loading at process start. */
    protected static void waitForCatalogue() {
        waitFor(() -> RemoteDataUtil.getCategories() != null);
    }

    /** The main screen on the mine tab, once getHome's data for the logged-in account is shown. */
    protected static MainActivity mineTab(Accounts.User account) {
        waitForCatalogue();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_phone)).getText().toString().equals(account.phone));
        return main;
    }

    /** Logs the server's user in as LoginActivity does with a login reply: token, certification, agent. */
    protected static UserBean logIn(Accounts.User account) {
        UserBean user = new UserBean();
        user.setToken(server.accounts.issueToken(account));
        user.setTokenType(Accounts.TOKEN_TYPE);
        user.setExpiresAt(System.currentTimeMillis() / 1000 + Accounts.TOKEN_SECONDS);
        user.setIsCertification(account.certification);
        user.setIsAgent(account.isAgent);
        UserManager.user = user;
        PrefsUtils.putPref("user", AppUtils.serialize(user));
        return user;
    }

    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
