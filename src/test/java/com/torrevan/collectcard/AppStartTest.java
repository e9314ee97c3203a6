/*
 * Drives the app's entry screens under Robolectric against the StubServer that AppTestSupport
 * runs: the splash screen's timed hand-off, the privacy notice's agree and disagree paths, the web
 * page screen, the justified text view, and the main screen's tabs. Each test builds an activity,
 * advances the main looper so its posted work runs, and reads the screens it started through
 * nextStarted. The preference "first" is state shared between screens: the splash goes to
 * ReminderActivity while it is unset and to MainActivity once it is 1, and the notice writes 1
 * when the user agrees.
 */
package com.torrevan.collectcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torrevan.collectcard.View.JustifyTextView;
import com.torrevan.collectcard.activity.ReminderActivity;
import com.torrevan.collectcard.fragment.HomePagerFragment;
import com.torrevan.collectcard.activity.StartUpActivity;
import com.torrevan.collectcard.activity.user.account.LoginActivity;
import com.torrevan.collectcard.global.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.PrefsUtils;
import app.util.RemoteDataUtil;

public class AppStartTest extends AppTestSupport {

    /**
     * Gives the class name of a started intent; a null intent throws here, so a test that expected
     * a start and got none fails at this point.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void splashOpensNoticeFirstThenMain() {
        StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // After 1900 ms of looper time the splash is still running, and 200 ms more (2100 in all)
        // lets its delayed hand-off run, so the hand-off falls between those two marks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ReminderActivity.class.getName(), started(nextStarted(splash)));
        assertTrue(splash.isFinishing());

        // With "first" at 1, which is the value the notice stores on agreement, a new splash goes
        // straight to MainActivity.
        PrefsUtils.putPref("first", 1);
        splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), started(nextStarted(splash)));
    }

    @Test
    public void privacyNoticeOpensPolicyAndStoresAgreement() {
        ReminderActivity notice = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        // The policy link must start WebViewActivity carrying the title in its TITLE extra, the
        // same extra the next test reads back.
        notice.findViewById(R.id.text_ysxy).performClick();
        Intent web = nextStarted(notice);
        assertEquals(WebViewActivity.class.getName(), started(web));
        assertEquals("隐私政策", web.getStringExtra("TITLE"));

        // Disagreeing finishes the notice and stores nothing, so getPref returns its default of 0.
        notice.findViewById(R.id.btn_disagree).performClick();
        assertTrue(notice.isFinishing());
        assertEquals(0, PrefsUtils.getPref("first", 0));

        // A new notice is built because the first one is already finishing.
        notice = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        notice.findViewById(R.id.btn_agress).performClick();
        assertEquals(1, PrefsUtils.getPref("first", 0));
        assertEquals(MainActivity.class.getName(), started(nextStarted(notice)));
    }

    @Test
    public void webPageLoadsAddressWithTitleAndBackCloses() {
        // The address is built from the server's baseUrl, and the assertion rebuilds it the same
        // way.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("URL", server.baseUrl() + "page").putExtra("TITLE", "常见问题");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("常见问题", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        // The shadow WebView records the last URL given to loadUrl without fetching it.
        assertEquals(server.baseUrl() + "page", shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
        page.findViewById(R.id.back_iv).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void justifiedTextFillsTheWidth() {
        // Native graphics mode gives real text measuring, which the width check depends on.
        JustifyTextView view = new JustifyTextView(RuntimeEnvironment.getApplication(), null);
        view.setText("justified text spreads its wrapped lines over the whole width of the view");
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 300, view.getMeasuredHeight());
        List<float[]> letters = new ArrayList<>();
        // This Canvas draws nothing and records each drawText call as x, baseline y and the
        // measured width of the string, so the test only sees text drawn through this
        // four-argument overload.
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                letters.add(new float[]{x, y, paint.measureText(text)});
            }
        });
        // Entries sharing the first entry's baseline form the first wrapped line, and reduce keeps
        // the last of them; its x plus its width is the line's right end, which must reach 300
        // within 1 pixel.
        float firstBaseline = letters.get(0)[1];
        float[] lastOfFirstLine = letters.stream().filter(l -> l[1] == firstBaseline)
                .reduce((a, b) -> b).get();
        assertEquals(300, lastOfFirstLine[0] + lastOfFirstLine[2], 1);
    }

    @Test
    public void mainShellSwitchesPagesAndGatesLoggedOutTabs() throws Exception {
        // The cached catalogue is cleared and then awaited, so the test waits on the load sent
        // when this test's application started and not on a value left by an earlier test.
        Field catalogue = RemoteDataUtil.class.getDeclaredField("categories");
        catalogue.setAccessible(true);
        catalogue.set(null, null);
        waitForCatalogue(); // the load this start sent
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.vp);
        // Four pages in the pager, one for each bottom tab.
        assertEquals(4, pager.getAdapter().getCount());

        ((RadioButton) main.findViewById(R.id.rb_recycle_card)).setChecked(true);
        // Checking the recycle tab moves the pager to page 1, and the checked tab's text colour
        // differs from the colour of an unchecked tab.
        assertEquals(1, pager.getCurrentItem());
        assertNotEquals(((RadioButton) main.findViewById(R.id.rb_recycle_card)).getCurrentTextColor(),
                ((RadioButton) main.findViewById(R.id.rb_collect_card)).getCurrentTextColor());
        // The link also works the other way: moving the pager checks the matching tab.
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_collect_card)).isChecked());

        // No user is logged in, because freshState cleared it, so these tabs open LoginActivity
        // and fall back to the first page and the first tab.
        for (int tab : new int[]{R.id.rb_trade_record, R.id.rb_mine}) {
            ((RadioButton) main.findViewById(tab)).setChecked(true);
            assertEquals(LoginActivity.class.getName(), started(nextStarted(main)));
            assertEquals(0, pager.getCurrentItem());
            assertTrue(((RadioButton) main.findViewById(R.id.rb_collect_card)).isChecked());
        }
        main.findViewById(R.id.iv_pass_card).performClick();
        assertEquals(LoginActivity.class.getName(), started(nextStarted(main)));

        // with the server down at start, the catalogue never arrives: the main screen opens with an empty grid
        server.stop();
        Object loaded = catalogue.get(null);
        catalogue.set(null, null);
        MainActivity down = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The grid is the view with id vp inside HomePagerFragment, so it is looked up through the
        // fragment manager.
        RecyclerView grid = down.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomePagerFragment).findFirst().get().getView().findViewById(R.id.vp);
        assertEquals(0, grid.getAdapter().getItemCount());
        // Restoring the catalogue and starting a new server, which also points the collectcard.api
        // property at it, leaves the static state in place for the tests that follow; stopServer
        // later stops this new instance.
        catalogue.set(null, loaded);
        startServer();
    }
}
