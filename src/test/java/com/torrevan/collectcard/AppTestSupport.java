/*
 * Base class for the app's Robolectric tests. It runs one StubServer per test class on a free
 * port, gives the server's address to the app, and clears static user and event bus state before
 * every test. Its helpers run the main looper until asynchronous replies have landed (waitFor),
 * send the app's calls to another server or to nowhere for the length of one action (answering),
 * log an account in (logIn), and read the activities the app started (nextStarted). All of them
 * idle the main looper, so tests call them from the test thread that owns that looper.
 */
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
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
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

    /**
     * Static so the class-level setup and teardown share it; subclasses reach its accounts,
     * notices, orders and catalogue directly.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 binds any free port, and baseUrl then carries the port that was actually bound.
        server = new StubServer(0);
        System.setProperty("collectcard.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Statics outlive a test: pages of earlier tests' activities are never destroyed and stay on the
     * bus, and an earlier test's user stays logged in. Each test gets a new bus and no user.
     */
    @Before
    public void freshState() throws ReflectiveOperationException {
        UserManager.user = null;
        // Setting EventBus's private defaultInstance field to null makes the next getDefault call
        // build a new bus; this depends on that field keeping its name.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds: replies come on OkHttp's threads and are posted to it. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 300 rounds of idle plus a 20 ms sleep, about 6 seconds, before the final check;
        // if the condition already holds, the loop is skipped.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The last idle runs work posted during the final sleep, before the condition is judged.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A reply of the backend that is not a success. */
    protected static final String BUSY = "{\"code\":100002,\"message\":\"系统繁忙\"}";

    /**
     * Runs the action with the app's calls sent elsewhere: with a null body to a closed port, as with
     * no network, else to a server that answers each call with that body.
     */
    protected static void answering(String body, Runnable action) {
        // Counts finished replies so the caller can wait until at least one reply has gone out
        // before the server stops.
        AtomicInteger answered = new AtomicInteger();
        HttpServer other;
        try {
            other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Every path gets a 200 reply with the same body, and the counter rises only after the
        // exchange is closed.
        other.createContext("/", x -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, bytes.length);
            x.getResponseBody().write(bytes);
            x.close();
            answered.incrementAndGet();
        });
        int port = other.getAddress().getPort();
        other.start();
        // With a null body the server is stopped right after it starts, leaving a port that
        // nothing listens on, so the app's calls fail to connect and the handler, which would
        // throw on a null body, never runs.
        if (body == null) other.stop(0);
        // The live client is swapped for one aimed at this port, and the finally block puts it
        // back even when the action or the wait throws.
        ApiClient live = ApiHolder.apiClient;
        ApiHolder.apiClient = new ApiClient.Builder().baseUrl("http://127.0.0.1:" + port + "/").build();
        try {
            action.run();
            // the reply goes out before the server does
            if (body != null) waitFor(() -> answered.get() > 0);
        } finally {
            ApiHolder.apiClient = live;
            // Only the non-null case still has a running server here; the null case was stopped at
            // start.
            if (body != null) other.stop(0);
        }
    }

    /** The catalogue that LocalApplication starts loading at process start. */
    protected static void waitForCatalogue() {
        waitFor(() -> RemoteDataUtil.getCategories() != null);
    }

    /** The main screen on the mine tab, once getHome's data for the logged-in account is shown. */
    protected static MainActivity mineTab(Accounts.User account) {
        waitForCatalogue();
        // Tapping the mine tab with a user logged in makes the page load that account, and the
        // wait ends once the phone field shows the account's phone.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_phone)).getText().toString().equals(account.phone));
        return main;
    }

    /** Logs the server's user in as LoginActivity does with a login reply: token, certification, agent. */
    protected static UserBean logIn(Accounts.User account) {
        UserBean user = new UserBean();
        // The token is issued by the server's own accounts, so the server accepts later calls that
        // carry it; the expiry is in seconds, TOKEN_SECONDS from now.
        user.setToken(server.accounts.issueToken(account));
        user.setTokenType(Accounts.TOKEN_TYPE);
        user.setExpiresAt(System.currentTimeMillis() / 1000 + Accounts.TOKEN_SECONDS);
        user.setIsCertification(account.certification);
        user.setIsAgent(account.isAgent);
        UserManager.user = user;
        // The user is also serialized into the "user" preference, so code that reads the stored
        // login finds this same user.
        PrefsUtils.putPref("user", AppUtils.serialize(user));
        return user;
    }

    protected static Intent nextStarted(Activity activity) {
        // Gives null when nothing was started; each call consumes the next recorded start.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
