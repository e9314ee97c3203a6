/*
 * Exercises the agent marketing screens against the StubServer: the landing page's ranking, the
 * apply flow's login and certification checks, and MarketingHomeActivity's four pages (account,
 * tools, income and notices). Fixtures are built directly on the server: user creates accounts
 * with unique phones and an optional inviter, and agent creates a certified agent and, through
 * sell, has a team member's order processed so that commission exists. home logs the agent in and
 * opens a page, then page, row and pull reach the fragment views, laid-out list rows and refresh
 * layouts. Server objects such as Accounts.User are changed in place to steer what the app's next
 * request returns.
 */
package com.torrevan.collectcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.torrevan.collectcard.activity.marketing.MarketingApplyActivity;
import com.torrevan.collectcard.activity.marketing.MarketingHomeActivity;
import com.torrevan.collectcard.activity.marketing.MarketingLandingActivity;
import com.torrevan.collectcard.activity.user.ConfirmActivity;
import com.torrevan.collectcard.activity.user.WithdrawActivity;
import com.torrevan.collectcard.activity.user.account.LoginActivity;
import com.torrevan.collectcard.event.BillEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import common.ClickUtil;
import stubserver.Accounts;
import stubserver.Orders;
import user.UserManager;

public class MarketingTest extends AppTestSupport {
    /**
     * Static, so phone numbers keep rising across the tests in a class and never repeat on the
     * shared server.
     */
    private static int phones;

    private static Accounts.User user(Accounts.User inviter) {
        // 139 followed by the counter padded to eight digits: the fifth user gets 13900000005.
        Accounts.User u = server.accounts.newUser(String.format("139%08d", ++phones), "pw");
        // inviterId ties a member to the agent whose team it joins.
        u.inviterId = inviter == null ? null : inviter.id;
        return u;
    }

    /** An agent whose team member sold 1000-yuan cards at 95% with these passwords (a success earns 9.50). */
    private static Accounts.User agent(String... passwords) {
        Accounts.User agent = user(null);
        agent.isAgent = 1;
        agent.certification = 1;
        // With no passwords given, the agent has no team sales.
        if (passwords.length > 0) sell(user(agent), passwords);
        return agent;
    }

    /**
     * n cards that all use the password "12", so agent(sold(n)) gives n sales.
     */
    private static String[] sold(int n) {
        String[] passwords = new String[n];
        java.util.Arrays.fill(passwords, "12");
        return passwords;
    }

    private static Orders.Order sell(Accounts.User member, String... passwords) {
        List<String[]> cards = new ArrayList<>();
        for (String p : passwords) cards.add(new String[]{"1234567890123456", p});
        // Submits one order of catalogue product 14 for the member with a card number and password
        // pair per card, then processes every card so the server settles each one.
        Orders.Order order = server.orders.submit(member, server.catalogue.product(14), cards, 9500);
        order.cards.forEach(server.orders::process);
        return order;
    }

    private static MarketingHomeActivity home(Accounts.User agent, int page) {
        // Logging in before the build means the screen loads this agent; the idle after the page
        // switch lets that page send its first requests.
        logIn(agent);
        MarketingHomeActivity home = Robolectric.buildActivity(MarketingHomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.vp)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static View page(MarketingHomeActivity home, int page) {
        ViewPager vp = home.findViewById(R.id.vp);
        // The page's fragment is taken from the adapter's getItem for that position, and its view
        // is read.
        return ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItem(page).getView();
    }

    /** A finger pull on a refresh layout: down (dy > 0) refreshes, up loads more. */
    private static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        // Y goes to 100, then 100+dy/4, then 100+dy, and lifts there; with dy 300 that is 100,
        // 175, 400, 400, all with the same event time t.
        int[] ys = {100, 100 + dy / 4, 100 + dy, 100 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, ys[i], 0));
    }

    private static void layOut(View v, int w, int h) {
        // Exact measure specs force the full size, so a list binds rows that would be off screen
        // at its normal size.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    private static View row(RecyclerView list, int position) {
        // At 1000 by 5000 the list lays out the rows a test reads; findViewByPosition gives null
        // for a row that is not laid out.
        layOut(list, 1000, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    @Test
    public void landingRanksTopTenInTwoColumnsAndOpensApply() {
        // Eleven agents with 1 to 11 sales each; the ranking keeps only ten.
        for (int i = 1; i <= 11; i++) agent(sold(i));
        UserManager.user = null;
        MarketingLandingActivity landing = Robolectric.buildActivity(MarketingLandingActivity.class).setup().get();
        RecyclerView list = landing.findViewById(R.id.vp);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getItemCount());
        // Rank 01 earns 11 × 9.50 = 104.5; the second item is rank 06 with 6 × 9.50 = 57.0, so
        // items alternate between ranks 01–05 and 06–10.
        assertEquals("01", rowText(list, 0, R.id.rankText));
        assertEquals("赚取佣金104.5元", rowText(list, 0, R.id.cms));
        // The phone is shown with four masked digits after 139 and its last four digits.
        assertTrue(rowText(list, 0, R.id.phone).matches("用户139\\*{4}\\d{4}"));
        assertEquals("06", rowText(list, 1, R.id.rankText));
        assertEquals("赚取佣金57.0元", rowText(list, 1, R.id.cms));

        landing.findViewById(R.id.submit).performClick();
        assertEquals(MarketingApplyActivity.class.getName(), started(nextStarted(landing)));
        assertTrue(landing.isFinishing());
    }

    @Test
    public void applyAsksForLoginAndCertificationThenMakesAgent() {
        UserManager.user = null;
        MarketingApplyActivity apply = Robolectric.buildActivity(MarketingApplyActivity.class).setup().get();
        // Without a user, the unregistered panel shows and leads to login.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.unregistered_ll).getVisibility());
        apply.findViewById(R.id.unregistered_ll).performClick();
        assertEquals(LoginActivity.class.getName(), started(nextStarted(apply)));

        Accounts.User u = user(null);
        logIn(u);
        ActivityController<MarketingApplyActivity> controller = Robolectric.buildActivity(MarketingApplyActivity.class).setup();
        MarketingApplyActivity apply2 = controller.get();
        // Logged in but not certified, the page shows the unauthed panel once the server replies,
        // and that panel leads to ConfirmActivity.
        waitFor(() -> apply2.findViewById(R.id.unauthed_ll).getVisibility() == View.VISIBLE);
        apply2.findViewById(R.id.unauthed_ll).performClick();
        assertEquals(ConfirmActivity.class.getName(), started(nextStarted(apply2)));
        ClickUtil.lastClickTime = 0;
        apply2.findViewById(R.id.agreement_tv).performClick();
        apply2.findViewById(R.id.agree_submit).performClick();
        // Even with the agreement ticked, submitting without certification gives this toast.
        assertEquals("请先完成实名认证！", ShadowToast.getTextOfLatestToast());

        // Back from certification: the page asks again and shows the certified panel.
        u.certification = 1;
        u.name = "张三";
        u.idNumber = "11010119900307123X";
        // Restarting the activity makes it ask the server again, and the name from that reply ends
        // up in UserManager.user.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> apply2.findViewById(R.id.authed_ll).getVisibility() == View.VISIBLE);
        assertEquals("张三", UserManager.user.getName());
        // This second tap unticks the agreement, so submit asks for it; the third tap ticks it
        // again and the submit goes through.
        apply2.findViewById(R.id.agreement_tv).performClick();
        ClickUtil.lastClickTime = 0;
        apply2.findViewById(R.id.agree_submit).performClick();
        assertEquals("请先阅读并同意《星河推广伙伴协议》！", ShadowToast.getTextOfLatestToast());
        apply2.findViewById(R.id.agreement_tv).performClick();
        ClickUtil.lastClickTime = 0;
        apply2.findViewById(R.id.agree_submit).performClick();
        waitFor(apply2::isFinishing);
        assertEquals(1, u.isAgent);
        assertEquals(MarketingHomeActivity.class.getName(), started(nextStarted(apply2)));

        // Once the account is an agent, a new apply page finishes at once and hands over to the
        // marketing home.
        MarketingApplyActivity again = Robolectric.buildActivity(MarketingApplyActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MarketingHomeActivity.class.getName(), started(nextStarted(again)));
    }

    @Test
    public void applyIsRefusedByServerWithoutCertification() {
        // Certified at login but 2 on the server: the page lets the submit through, and the
        // server's refusal comes back as a toast, leaving isAgent at 0.
        Accounts.User u = user(null);
        u.certification = 1;
        logIn(u);
        u.certification = 2;
        MarketingApplyActivity apply = Robolectric.buildActivity(MarketingApplyActivity.class).setup().get();
        apply.findViewById(R.id.agreement_tv).performClick();
        ClickUtil.lastClickTime = 0;
        apply.findViewById(R.id.agree_submit).performClick();
        waitFor(() -> "请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, u.isAgent);
    }

    @Test
    public void agentHomeSwitchesFourPagesByTabAndSwipe() {
        MarketingHomeActivity home = home(agent(), 0);
        ViewPager vp = home.findViewById(R.id.vp);
        SlidingTabLayout tabs = home.findViewById(R.id.top_st);
        assertEquals(4, tabs.getChildCount());
        // Tapping the third tab selects page 2, and moving the pager selects the matching tab.
        tabs.getChildAt(2).performClick();
        assertEquals(2, vp.getCurrentItem());
        vp.setCurrentItem(1);
        assertTrue(tabs.getChildAt(1).isSelected());
        home.findViewById(R.id.back_iv).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void accountShowsCommissionByRangeAndTransfersIt() {
        Accounts.User agent = agent("12", "13", "70");
        // A fourth sale is moved three days back (3 × 86400 seconds), so it falls outside the
        // default range but inside the seven-day one.
        sell(server.marketing.teamOf(agent).get(0), "14").cards.get(0).deliveryTime -= 3 * 86400;
        MarketingHomeActivity home = home(agent, 0);
        View page = page(home, 0);
        // 28.50 is three successful sales at 9.50 and 19.00 is two, so the default range counts
        // two successes and the seven-day range counts three.
        waitFor(() -> text(page, R.id.balance).equals("28.50") && text(page, R.id.spread_cnt).equals("1")
                && text(page, R.id.m_income_tv).equals("19.00"));
        assertEquals("19.00", text(page, R.id.income_tv));
        assertEquals("28.50", text(page, R.id.income30));
        assertEquals("2", text(page, R.id.success_count_tv));
        RecyclerView rows = page.findViewById(R.id.income_detail_rv);
        assertEquals("中石化加油卡 1000元", rowText(rows, 0, R.id.package_name));

        page.findViewById(R.id.seven_days_rb).performClick();
        waitFor(() -> text(page, R.id.m_income_tv).equals("28.50"));
        assertEquals("3", text(page, R.id.success_count_tv));

        page.findViewById(R.id.user_defined_rb).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.time_select_ll).getVisibility());
        page.findViewById(R.id.start_date_tv).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView calendar = picker.findViewById(R.id.calendar_list);
        layOut(calendar, 700, 2000);
        View todayCell = null;
        // Scans the calendar from its end for the last laid-out clickable cell, taken as today;
        // two taps make it both start and end date.
        for (int i = calendar.getAdapter().getItemCount() - 1; todayCell == null || !todayCell.isClickable(); i--) {
            todayCell = calendar.getLayoutManager().findViewByPosition(i);
        }
        todayCell.performClick();
        todayCell.performClick();
        // After 600 ms the picker has closed, the start date shows today as yyyy-MM-dd, and the
        // one-day range brings income back to 19.00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(!picker.isShowing());
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()), text(page, R.id.start_date_tv));
        waitFor(() -> text(page, R.id.m_income_tv).equals("19.00"));

        page.findViewById(R.id.btn_withdraw).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.amount_et);
        // The dialog is prefilled with the whole balance; each refused input must show its own
        // message in amount_error_tv.
        assertEquals("28.50", amount.getText().toString());
        String[][] refused = {{"", "请输入转出金额！"}, {"30", "划转金额不能大于佣金余额！"}, {"5", "单次划转金额不能少于10元！"}, {".", "请输入正确的转出金额！"}};
        for (String[] r : refused) {
            amount.setText(r[0]);
            dialog.findViewById(R.id.withdraw_btn).performClick();
            assertEquals(r[1], text(dialog.getWindow().getDecorView(), R.id.amount_error_tv));
        }
        // Transferring 20 leaves 28.50 − 20 = 8.50 and gives the server's account a balance of
        // 20.00.
        amount.setText("20");
        dialog.findViewById(R.id.withdraw_btn).performClick();
        waitFor(() -> text(page, R.id.balance).equals("8.50"));
        assertEquals("佣金已转出！", ShadowToast.getTextOfLatestToast());
        assertEquals(new BigDecimal("20.00"), agent.balance);

        page.findViewById(R.id.btn_withdraw).performClick();
        // go_withdraw in the next dialog opens WithdrawActivity, and the record link opens a
        // screen whose KEYWORD extra is a BillEvent of type 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.go_withdraw).performClick();
        assertEquals(WithdrawActivity.class.getName(), started(nextStarted(home)));
        page.findViewById(R.id.withdrawal_record).performClick();
        assertEquals(2, ((BillEvent) nextStarted(home).getSerializableExtra("KEYWORD")).getBillTypeId());
    }

    @Test
    public void toolsShowInviteCodeQrAndCopyAndSave() {
        Accounts.User agent = agent();
        MarketingHomeActivity home = home(agent, 1);
        View page = page(home, 1);
        // The invite code from the server is shown with a QR image; copy_tv puts the share address
        // on the clipboard as a URI, copy_iv puts the bare code as text, and saving shows a toast.
        waitFor(() -> text(page, R.id.code_tv).equals("推广码：" + agent.inviteCode));
        assertNotNull(((ImageView) page.findViewById(R.id.qr_code_iv)).getDrawable());
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        page.findViewById(R.id.copy_tv).performClick();
        assertEquals("https://m.cardapp.example/?mcode=" + agent.inviteCode, clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        page.findViewById(R.id.copy_iv).performClick();
        assertEquals(agent.inviteCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        page.findViewById(R.id.save_tv).performClick();
        assertEquals("已保存到相册!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incomeListsTeamCommissionsPageByPage() {
        Accounts.User agent = agent(sold(16));
        MarketingHomeActivity home = home(agent, 2);
        View page = page(home, 2);
        RecyclerView list = page.findViewById(R.id.rv);
        // Sixteen sales make sixteen income rows, and the first page shows 15; row 0 shows a
        // commission of 9.50 on 950.00 at 1%, since 950 × 1% = 9.50.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15);
        assertEquals("9.50", rowText(list, 0, R.id.running_water_commission_tv));
        assertEquals("950.00", rowText(list, 0, R.id.running_water_amount_tv));
        assertEquals("1%", rowText(list, 0, R.id.running_water_off_tv));
        View member = row(list, 0).findViewById(R.id.name_tv);
        // The label 用户 is the first child of the name field's parent, and the name field itself
        // holds the member's phone.
        assertEquals("用户", ((TextView) ((android.view.ViewGroup) member.getParent()).getChildAt(0)).getText().toString());
        assertTrue(((TextView) member).getText().toString().matches("139\\d{8}"));
        // a load more without network ends and gives its page back
        answering(null, () -> pull(page.findViewById(R.id.refreshLayout), -300));
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        // The load more after the failed one brings the 16th row, and a pull down refreshes back
        // to the first 15.
        pull(page.findViewById(R.id.refreshLayout), -300);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        pull(page.findViewById(R.id.refreshLayout), 300);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void noticesRenderBodiesAndShowEmptyView() {
        server.notices.publish("1", "推广月度排行", "<p>本月<b>前十</b>加奖</p>");
        MarketingHomeActivity home = home(agent(), 3);
        View page = page(home, 3);
        RecyclerView list = page.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == server.notices.byType.get("1").size());
        // The notice title is read from time_tv.
        assertEquals("推广月度排行", rowText(list, 0, R.id.time_tv));
        WebView body = row(list, 0).findViewById(R.id.content_wv);
        assertEquals("<p>本月<b>前十</b>加奖</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);

        View layout = page.findViewById(R.id.refreshLayout);
        // a refresh answered with a failure empties the list and shows the empty view
        answering(BUSY, () -> pull(layout, 300));
        waitFor(() -> page.findViewById(R.id.none_data_ll).getVisibility() == View.VISIBLE);
        // a load more without network gives its page back: the next one brings the 16th notice
        for (int i = 0; i < 13; i++) server.notices.publish("1", "通知" + i, "<p></p>");
        pull(layout, 300);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // Laying out the list lets it reach its end for the load more; the failed attempt is
        // waited out, with 250 ms of looper time per round, until the list's translationY is back
        // to 0, so the next pull starts from rest.
        layOut(list, 1000, 5000);
        answering(null, () -> pull(layout, -300));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return list.getTranslationY() == 0;
        });
        pull(layout, -300);
        waitFor(() -> list.getAdapter().getItemCount() == 16);

        // With the server's notices cleared, a refresh empties the list and shows the empty view.
        server.notices.byType.get("1").clear();
        pull(page.findViewById(R.id.refreshLayout), 300);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.none_data_ll).getVisibility());
    }
}
