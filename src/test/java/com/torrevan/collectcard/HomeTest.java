/*
 * Checks MainActivity's home and classify pages, the login checks around the marketing picture,
 * token refresh at start, the notice list's paging and failure handling, and the deep link handled
 * by AlipayDemoActivity, all against the StubServer from AppTestSupport. Each test starts
 * MainActivity through start(), reaches fragment views through page(), and waits on the main
 * looper for server replies. The catalogue is loaded and no user is logged in when each test
 * begins, so a test that needs an account calls logIn itself. ClickUtil.lastClickTime is set to 0
 * before each repeated tap of the same view.
 */
package com.torrevan.collectcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.torrevan.collectcard.View.MyMarqueeView;
import com.torrevan.collectcard.activity.AlipayDemoActivity;
import com.torrevan.collectcard.activity.NoticeActivity;
import com.torrevan.collectcard.activity.marketing.MarketingHomeActivity;
import com.torrevan.collectcard.activity.marketing.MarketingLandingActivity;
import com.torrevan.collectcard.activity.recycle.PassCardActivity;
import com.torrevan.collectcard.activity.user.account.LoginActivity;
import com.torrevan.collectcard.bean.ProductBean;
import com.torrevan.collectcard.bean.UserBean;
import com.torrevan.collectcard.fragment.ClassifyFragment;
import com.torrevan.collectcard.fragment.HomePagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.PrefsUtils;
import common.ClickUtil;
import stubserver.Accounts;
import user.UserManager;

public class HomeTest extends AppTestSupport {

    /**
     * Set by start(), which builds a new activity each time.
     */
    private MainActivity main;

    @Before
    public void catalogue() {
        // The catalogue must be in place before MainActivity builds its pages.
        waitForCatalogue();
        UserManager.user = null;
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The view of the first attached fragment of the given type; get() throws if no such fragment
     * is attached.
     */
    private View page(Class<?> type) {
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get().getView();
    }

    /**
     * Unlike the helper in AppStartTest, this one returns null when nothing was started, which the
     * assertNull checks rely on.
     */
    private String started() {
        Intent next = nextStarted(main);
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Each call creates a new server account with the given phone; the agent flag decides which
     * marketing screen the picture opens.
     */
    private static Accounts.User user(String phone, int agent) {
        Accounts.User account = server.accounts.newUser(phone, "pw123456");
        account.isAgent = agent;
        return account;
    }

    /**
     * The list with id rv inside the dialog shown most recently.
     */
    private static RecyclerView dialogList() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.rv);
    }

    @Test
    public void homeShowsNoticesCategoriesHotSpusAndSizedSteps() throws Exception {
        start();
        MyMarqueeView marquee = main.findViewById(R.id.marqueeView);
        // The marquee is filled from a notices request, so the test waits for it; its current view
        // holds the first notice of type "0".
        waitFor(() -> marquee.getChildCount() > 0);
        assertEquals(server.notices.byType.get("0").get(0).get("title"), ((TextView) marquee.getCurrentView()).getText());
        assertNotEquals(Color.WHITE, ((TextView) marquee.getCurrentView()).getCurrentTextColor());
        assertTrue(marquee.isFlipping());

        View home = page(HomePagerFragment.class);
        // The home grid, id vp inside this fragment, has three entries.
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.vp)).getAdapter().getItemCount());
        ViewGroup hot = home.findViewById(R.id.ll_container);
        // The hot items arrive by a separate request; the second row's name and category are
        // checked.
        waitFor(() -> hot.getChildCount() == 2);
        assertEquals("中石化加油卡", text(hot.getChildAt(1), R.id.tv_spu_name));
        assertEquals("加油卡", text(hot.getChildAt(1), R.id.tv_category));

        // The step images are sized from the screen width with integer maths: on a 1080-pixel
        // screen, 1080*32/100 = 345 and 1080*36/100 = 388.
        int width = DensityUtils.getScreenWidth(main);
        assertEquals(width * 32 / 100, home.findViewById(R.id.iv_step1).getLayoutParams().width);
        assertEquals(width * 36 / 100, home.findViewById(R.id.iv_step2).getLayoutParams().width);

        View top = home.findViewById(R.id.imageView_main);
        // The back-to-top image shows once the scroll view is far down and hides again at the top.
        home.findViewById(R.id.top_csv).scrollTo(0, 2000);
        assertEquals(View.VISIBLE, top.getVisibility());
        home.findViewById(R.id.top_csv).scrollTo(0, 0);
        assertEquals(View.GONE, top.getVisibility());

        for (String call : new String[]{"appKey", "authorized", "started"}) {
            // StatService's static fields are read by reflection; the two assertions together
            // accept any value that is neither null nor Boolean false.
            java.lang.reflect.Field field = StatService.class.getDeclaredField(call);
            field.setAccessible(true);
            assertNotEquals(null, field.get(null));
            assertNotEquals(false, field.get(null));
        }
    }

    @Test
    public void homeTapsOpenClassifyNoticesAndPages() {
        logIn(user("13800000001", 0));
        start();
        ViewPager pager = main.findViewById(R.id.vp);
        View home = page(HomePagerFragment.class);
        ((RecyclerView) home.findViewById(R.id.vp)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping the third home entry switches to the classify page, and after an idle the
        // matching third category shows its line.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView categories = page(ClassifyFragment.class).findViewById(R.id.rv);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, categories.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.line).getVisibility());

        pager.setCurrentItem(0);
        ViewGroup hot = home.findViewById(R.id.ll_container);
        waitFor(() -> hot.getChildCount() == 2);
        // A hot item also switches to the classify page, and once its data is in, a dialog opens
        // with the title checked below.
        hot.getChildAt(0).performClick();
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("请选择", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_title));
        RecyclerView grid = page(ClassifyFragment.class).findViewById(R.id.vp2);
        // Rebinding the category rows must leave the product grid with the very same adapter
        // instance, which assertSame checks.
        RecyclerView.Adapter<?> shown = grid.getAdapter();
        categories.getAdapter().notifyDataSetChanged();           // rows bound again, as on a scroll
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, grid.getAdapter());

        pager.setCurrentItem(0);
        // The notice entry opens NoticeActivity, and the guide and questions entries open web
        // pages whose URL extras are compared.
        home.findViewById(R.id.ll_notice).performClick();
        assertEquals(NoticeActivity.class.getName(), started());
        home.findViewById(R.id.ll_new_hand).performClick();
        assertEquals("https://m.cardshop.example/mine/instructions?from=app", nextStarted(main).getStringExtra("URL"));
        home.findViewById(R.id.ll_q).performClick();
        assertEquals("https://m.cardshop.example/mine/qa?from=app", nextStarted(main).getStringExtra("URL"));
    }

    @Test
    public void marketingPictureNeedsAFreshLoginAndSplitsAgents() {
        start();
        View picture = page(HomePagerFragment.class).findViewById(R.id.imageView_marketing);
        // With no user logged in, the picture leads to login.
        picture.performClick();
        assertEquals(LoginActivity.class.getName(), started());

        // A stored login that expires in 600 seconds, with the in-memory user cleared, is not
        // enough: the tap goes to login and the stored "user" preference is emptied.
        UserBean stored = logIn(user("13800000002", 0));
        stored.setExpiresAt(System.currentTimeMillis() / 1000 + 600);
        PrefsUtils.putPref("user", AppUtils.serialize(stored));
        UserManager.user = null;
        ClickUtil.lastClickTime = 0;
        picture.performClick();
        assertEquals(LoginActivity.class.getName(), started());
        assertEquals("", PrefsUtils.getPref("user", ""));

        // A fresh login opens the landing page for a non-agent and the marketing home for an
        // agent.
        logIn(user("13800000003", 0));
        ClickUtil.lastClickTime = 0;
        picture.performClick();
        assertEquals(MarketingLandingActivity.class.getName(), started());
        logIn(user("13800000004", 1));
        ClickUtil.lastClickTime = 0;
        picture.performClick();
        assertEquals(MarketingHomeActivity.class.getName(), started());
    }

    @Test
    public void loginAboutToExpireIsRefreshedAndARejectedOneLogsOut() {
        // The user here is the same object logIn put in UserManager.user, so its fields show the
        // refresh done when MainActivity starts.
        UserBean user = logIn(user("13800000005", 0));
        String oldToken = user.getToken();
        user.setExpiresAt(System.currentTimeMillis() / 1000 + 600);
        start();
        // The wait ends when the token changes; the expiry then lies within 60 seconds of a full
        // TOKEN_SECONDS, the stored preference holds the new token, and no login screen was
        // started.
        waitFor(() -> !oldToken.equals(UserManager.user.getToken()));
        assertTrue(user.getExpiresAt() > System.currentTimeMillis() / 1000 + Accounts.TOKEN_SECONDS - 60);
        assertEquals(user.getToken(), ((UserBean) AppUtils.deserialize((String) PrefsUtils.getPref("user", ""))).getToken());
        assertNull(started());

        // A token the server does not know, already expired, ends with no user and a login screen.
        user.setToken("revoked");
        user.setExpiresAt(0);
        start();
        waitFor(() -> UserManager.user == null);
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void classifyListsSpusAndLeadsThroughDialogsToSelling() {
        start();
        ((android.widget.RadioButton) main.findViewById(R.id.rb_recycle_card)).setChecked(true);
        // Only the selected first category shows its line, and its products are listed with their
        // range labels in this order.
        shadowOf(Looper.getMainLooper()).idle();
        View classify = page(ClassifyFragment.class);
        RecyclerView categories = classify.findViewById(R.id.rv);
        assertEquals(View.VISIBLE, categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line).getVisibility());
        assertEquals(View.INVISIBLE, categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.line).getVisibility());
        RecyclerView spus = classify.findViewById(R.id.vp2);
        assertEquals("分省使用", text(spus.findViewHolderForAdapterPosition(0).itemView, R.id.tv_range));
        assertEquals("全国通用", text(spus.findViewHolderForAdapterPosition(1).itemView, R.id.tv_range));
        // No user is logged in yet, so a product tap leads to login.
        spus.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(LoginActivity.class.getName(), started());

        logIn(user("13800000006", 0));
        spus.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first product opens a province dialog; picking its second row replaces it with a
        // face value dialog whose title joins the product and the province.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog provinces = ShadowDialog.getLatestDialog();
        dialogList().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != provinces);
        assertEquals("移动充值卡-上海", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_title));
        assertEquals("50元", text(dialogList().findViewHolderForAdapterPosition(0).itemView, R.id.tv_faceValue));
        assertEquals("200元", text(dialogList().findViewHolderForAdapterPosition(2).itemView, R.id.tv_faceValue));
        // The middle face value starts PassCardActivity with the chosen ProductBean, face value
        // 100, as the CARD extra.
        dialogList().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent sell = nextStarted(main);
        assertEquals(PassCardActivity.class.getName(), sell.getComponent().getClassName());
        assertEquals(100, ((ProductBean) sell.getSerializableExtra("CARD")).getFaceValue());

        // Switching to the third category and tapping its first product opens a dialog for that
        // product, which the title check confirms.
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog last = ShadowDialog.getLatestDialog();
        spus.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != last);
        assertEquals("沃尔玛购物卡-全国", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_title));
    }

    /**
     * Simulates a vertical drag across fractions of the view's height: down at from, ten moves 10
     * ms apart towards to, up at 120 ms, then a second of looper time. For a view 1000 pixels
     * tall, 0.1 to 0.8 goes from 100 to 800 in steps of 70.
     */
    private static void drag(View view, float from, float to) {
        float fromY = view.getHeight() * from, toY = view.getHeight() * to;
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void noticesPageThroughAllAndReloadToEmpty() {
        // Fourteen notices are published, and the newest, 通知13, comes first; the first page shows
        // 15 rows, while total counts every notice of type "0" for the load-more check.
        for (int i = 0; i < 14; i++) server.notices.publish("0", "通知" + i, "<p>第" + i + "条</p>");
        int total = server.notices.byType.get("0").size();
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(15, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("通知13", text(row, R.id.id_notice_title));
        assertEquals(server.notices.byType.get("0").get(0).get("updateTime"), text(row, R.id.id_notice_time));
        // The row's body is loaded into its WebView as HTML data.
        assertEquals("<p>第13条</p>", shadowOf((android.webkit.WebView) row.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data);

        View layout = notices.findViewById(R.id.refreshLayout);
        // a refresh answered with a failure or a body that does not parse empties the list and shows the empty view
        for (String body : new String[]{BUSY, "<html>502 Bad Gateway</html>"}) {
            // A drag from 0.1 to 0.8 is a pull down, which refreshes; after each failing refresh,
            // a normal one must bring back the 15 rows and hide the empty view.
            answering(body, () -> drag(layout, 0.1f, 0.8f));
            waitFor(() -> notices.findViewById(R.id.noneDataLL).getVisibility() == View.VISIBLE);
            drag(layout, 0.1f, 0.8f);
            waitFor(() -> list.getAdapter().getItemCount() == 15 && notices.findViewById(R.id.noneDataLL).getVisibility() == View.GONE);
        }
        // Scrolled to the end, an upward drag loads more until every notice is shown.
        list.scrollToPosition(14);
        shadowOf(Looper.getMainLooper()).idle();
        drag(layout, 0.8f, 0.1f);
        waitFor(() -> list.getAdapter().getItemCount() == total);

        // With the server's notices cleared, a refresh empties the list and shows the empty view.
        server.notices.byType.get("0").clear();
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(layout, 0.1f, 0.8f);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.noneDataLL).getVisibility());
    }

    @Test
    public void alipayPageOpensFromLinkAndHandsOverOnlyWhenAlipayIsThere() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("collectcard://goods?goodsId=42"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(AlipayDemoActivity.class.getName(), target.activityInfo.name);
        AlipayDemoActivity page = Robolectric.buildActivity(AlipayDemoActivity.class, link).setup().get();
        assertTrue(ShadowLog.getLogsForTag("AlipayDemoActivity").stream().anyMatch(l -> l.msg.equals("42")));

        // With no app registered for the alipays scheme, the button starts nothing.
        page.findViewById(R.id.btn).performClick();
        assertNull(nextStarted(page));
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new android.content.pm.ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "Alipay";
        // Registering a resolver for that scheme with the shadow package manager makes the same
        // button start an intent whose data has the expected prefix.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
        page.findViewById(R.id.btn).performClick();
        assertTrue(nextStarted(page).getDataString().startsWith("alipays://platformapi/startapp?appId=20000067&url=https%3A%2F%2Fopenapi.alipay.com%2Fgateway.do%3F"));
    }
}
