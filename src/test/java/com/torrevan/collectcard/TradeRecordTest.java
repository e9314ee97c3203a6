/*
 * Drives the trade-record tab of MainActivity against the stub server. Each test first creates
 * orders for one fresh user through order() and marks some cards processed, then start() logs that
 * user in, waits for the catalogue, selects the tab and keeps its TradeRecordFragment. The record
 * page (RecordFragment) and detail page (DetailFragment) are reached through that fragment's child
 * fragment manager; helpers wait for row counts, simulate pull gestures, tap filter and search
 * popups and read the latest dialog. Most UI actions are followed by settle(), because updates
 * wait on both looper time and real time.
 */
package com.torrevan.collectcard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.torrevan.collectcard.activity.recycle.CardDetailActivity;
import com.torrevan.collectcard.fragment.TradeRecordFragment;
import com.torrevan.collectcard.fragment.record.DetailFragment;
import com.torrevan.collectcard.fragment.record.RecordFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import event.OrderChangedEvent;
import stubserver.Accounts;
import stubserver.Orders;

public class TradeRecordTest extends AppTestSupport {

    /**
     * Static, so the counter keeps rising across tests in the same run and each new user gets a
     * distinct phone number, e.g. 13900000000 then 13900000001, while the instance field user
     * starts null for every test.
     */
    private static int users;
    private Accounts.User user;
    private MainActivity main;
    private TradeRecordFragment trade;

    /** An order of the test's user for the product, one card per password (card number "N" + password). */
    private Orders.Order order(int product, String... passwords) {
        // The user is created on the first order only, so every order of one test belongs to the
        // same account; start() logs in this user, so it must run after at least one order().
        if (user == null) user = server.accounts.newUser("1390000000" + users++, "pw123456");
        List<String[]> cards = new ArrayList<>();
        for (String pwd : passwords) cards.add(new String[]{"N" + pwd, pwd});
        // Every card is submitted with discount 9500; a card processed before a discount change
        // keeps that value, as the last assertion of the order-actions test shows.
        return server.orders.submit(user, server.catalogue.product(product), cards, 9500);
    }

    private void start() {
        logIn(user);
        waitForCatalogue();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rb_trade_record)).setChecked(true);
        settle();
        // Optional.get throws if the tab did not attach a TradeRecordFragment, failing the test at
        // once.
        trade = (TradeRecordFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TradeRecordFragment).findFirst().get();
    }

    /** Lets layouts and animations run, and the detail page's 100 ms request guard (real time) pass. */
    private static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private View page(Class<?> type) {
        // The view of the first child fragment of the given type; each call looks it up again, so
        // the helpers never hold a stale view across reloads.
        return trade.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    private RecyclerView list(Class<?> type, int rows) {
        RecyclerView rv = page(type).findViewById(R.id.rv);
        // Waits for an exact count, so callers can wait for a reload to reach its size, such as 15
        // for a first page or 1 after a filter.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    private View row(Class<?> type, int position) {
        RecyclerView rv = page(type).findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled into view and laid out first.
        rv.scrollToPosition(position);
        settle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger drag on the page's refresh layout from one height to another, at the list's end it pulls towards. */
    private void pull(Class<?> type, int fromY, int toY) {
        RecyclerView rv = page(type).findViewById(R.id.rv);
        // Pulling down (toY above fromY in value) starts at the top to trigger a refresh; pulling
        // up starts at the last row to trigger load-more.
        rv.scrollToPosition(toY > fromY ? 0 : rv.getAdapter().getItemCount() - 1);
        settle();
        View refresh = page(type).findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        int step = toY > fromY ? 20 : -20;
        // Down, a 20 px move in the drag direction, a move to the target and up, all at x = 100
        // with the same timestamp.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, fromY + step},
                {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        settle();
    }

    /** Opens a filter tab's popup and taps its tag. */
    private void filter(Class<?> type, int tab, int flow, int tag) {
        page(type).findViewById(tab).performClick();
        // Tag indexes are child positions inside the popup's flow layout.
        View content = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) content.findViewById(flow)).getChildAt(tag).performClick();
        settle();
    }

    private void search(String keyword) {
        trade.getView().findViewById(R.id.searchIV).performClick();
        View content = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        // A null keyword taps the clear button instead of typing a search.
        if (keyword == null) {
            content.findViewById(R.id.clearTV).performClick();
        } else {
            EditText et = content.findViewById(R.id.searchET);
            et.setText(keyword);
            // Sends the keyboard search action, which is how the popup submits the keyword.
            et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        settle();
    }

    private static View dialog() {
        // Read again on every call, since the actions below replace one dialog with the next.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void tabsHeaderAndSwipesMoveThePages() {
        order(1, "11");
        start();
        ViewPager vp = trade.getView().findViewById(R.id.VP);
        CommonTabLayout tabs = trade.getView().findViewById(R.id.commonTabLayout);
        // Tab 1 is the detail page; the pager has to follow the tab.
        tabs.getChildAt(1).performClick();
        assertEquals(1, vp.getCurrentItem());
        // the tab posts DetailSearchEvent, which loads the details
        assertEquals("N11", text(row(DetailFragment.class, 0), R.id.card_num));
        // The header buttons and a direct pager change must all keep tab selection and pager page
        // in step.
        trade.getView().findViewById(R.id.record_LL).performClick();
        assertEquals(0, vp.getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals(View.INVISIBLE, trade.getView().findViewById(R.id.detailView).getVisibility());
        trade.getView().findViewById(R.id.detail_LL).performClick();
        assertTrue(tabs.getChildAt(1).isSelected());
        vp.setCurrentItem(0, false);
        assertTrue(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void ordersShowStatesFilterAndPage() {
        // Sixteen orders in all: fourteen one-card orders, then o with four cards, then the newest
        // with product 13, which is row 0, so o is row 1.
        for (int i = 0; i < 14; i++) order(1, "11");
        Orders.Order o = order(1, "11", "20", "16", "12");
        order(13, "33");
        // Processing three of o's four cards gives the one each of success, repeat, fail and wait
        // asserted below.
        server.orders.process(o.cards.get(0));
        server.orders.process(o.cards.get(1));
        server.orders.process(o.cards.get(2));
        start();
        View r = row(RecordFragment.class, 1);
        assertEquals("货单号：" + o.orderNo, text(r, R.id.tv_order_num));
        assertEquals("50元 - 移动充值卡 - 北京", text(r, R.id.tv_title));
        assertEquals("4张", text(r, R.id.tv_sum_recordAdapter));
        assertEquals("71.25元", text(r, R.id.tv_money));
        assertEquals("1 1 1 1 0 0", text(r, R.id.tv_success) + " " + text(r, R.id.tv_repeat) + " " + text(r, R.id.tv_fail)
                + " " + text(r, R.id.tv_wait) + " " + text(r, R.id.tv_trading) + " " + text(r, R.id.tv_frozen));
        assertEquals("500元 - 中石化加油卡 - 全国", text(row(RecordFragment.class, 0), R.id.tv_title));

        // Sixteen orders, but the first page holds 15.
        list(RecordFragment.class, 15);
        // a load-more without network gives its page back
        answering(null, () -> pull(RecordFragment.class, 400, 50));
        pull(RecordFragment.class, 400, 50);
        list(RecordFragment.class, 16);
        // an event reload starts again from page 1
        EventBus.getDefault().post(new OrderChangedEvent());
        list(RecordFragment.class, 15);
        // a refresh answered with a failure or a malformed row empties the list and shows the empty view
        for (String body : new String[]{BUSY, "{\"code\":100001,\"result\":{\"total\":1,\"list\":[{}]}}"}) {
            answering(body, () -> pull(RecordFragment.class, 50, 400));
            waitFor(() -> page(RecordFragment.class).findViewById(R.id.ll_none_data).getVisibility() == View.VISIBLE);
            pull(RecordFragment.class, 50, 400);
            list(RecordFragment.class, 15);
        }
        // A new order becomes row 0 after refresh, proving that the refresh refetches from the
        // server.
        order(10, "11");
        pull(RecordFragment.class, 50, 400);
        waitFor(() -> "50元 - 联通充值卡 - 全国".equals(text(row(RecordFragment.class, 0), R.id.tv_title)));

        // Category tag 2 leaves only the product-13 order; tag 1 gives a full first page back, and
        // spu tag 2 leaves only the product-10 order.
        filter(RecordFragment.class, R.id.rl_category, R.id.tag_flow, 2);
        list(RecordFragment.class, 1);
        assertEquals("500元 - 中石化加油卡 - 全国", text(row(RecordFragment.class, 0), R.id.tv_title));
        filter(RecordFragment.class, R.id.rl_category, R.id.tag_flow, 1);
        list(RecordFragment.class, 15);
        filter(RecordFragment.class, R.id.rl_spu, R.id.tag_flow, 2);
        list(RecordFragment.class, 1);
        assertEquals("50元 - 联通充值卡 - 全国", text(row(RecordFragment.class, 0), R.id.tv_title));
    }

    @Test
    public void orderActionsChangeDiscountRevokeTraceAndCopy() {
        // The product-13 order comes first, so o is the newest and sits at row 0.
        order(13, "33");
        Orders.Order o = order(1, "11", "20", "12");
        server.orders.process(o.cards.get(0));
        start();
        View r = row(RecordFragment.class, 0);
        r.findViewById(R.id.iv_expand).performClick();
        settle();
        r = row(RecordFragment.class, 0);
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_detail).getVisibility());
        // A width above zero proves each action is laid out inside the expanded part.
        for (int id : new int[]{R.id.tv_fail, R.id.ll_trace, R.id.ll_detail2, R.id.ll_revoke}) assertTrue(r.findViewById(id).getWidth() > 0);

        r.findViewById(R.id.ll_detail2).performClick();
        // submit takes no tap before the code is finished
        assertFalse(dialog().findViewById(R.id.tv_submit).isClickable());
        dialog().findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "折扣不正确".equals(ShadowToast.getTextOfLatestToast()));
        row(RecordFragment.class, 0).findViewById(R.id.ll_detail2).performClick();
        ViewGroup code = dialog().findViewById(R.id.codeView);
        // Typed one digit per box, filling all four boxes; 50 × 96.50% = 48.25 matches the amount
        // shown.
        for (int i = 0; i < 4; i++) ((EditText) code.getChildAt(i)).setText("9650".substring(i, i + 1));
        assertEquals("48.25元", text(dialog(), R.id.tv_able));
        dialog().findViewById(R.id.tv_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_success_count) != null);
        assertEquals("2 1", text(dialog(), R.id.tv_success_count) + " " + text(dialog(), R.id.tv_fail));
        // The card processed before the change keeps 9500, and the other two take 9650, matching 2
        // successes and 1 failure.
        assertEquals("9500 9650 9650", o.cards.get(0).discount + " " + o.cards.get(1).discount + " " + o.cards.get(2).discount);

        // Revoke reports 2 successes and 1 failure, the row's fail count then reads 2, and the
        // revoke action is hidden afterwards.
        row(RecordFragment.class, 0).findViewById(R.id.ll_revoke).performClick();
        dialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_success_count) != null);
        assertEquals("2 1", text(dialog(), R.id.tv_success_count) + " " + text(dialog(), R.id.tv_fail));
        waitFor(() -> "2".equals(text(row(RecordFragment.class, 0), R.id.tv_fail)));
        r = row(RecordFragment.class, 0);
        assertEquals(View.GONE, r.findViewById(R.id.ll_revoke).getVisibility());

        r.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(o.orderNo, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Trace switches to the detail page and lists only o's three cards, N20 being the second.
        r.findViewById(R.id.ll_trace).performClick();
        assertEquals(1, ((ViewPager) trade.getView().findViewById(R.id.VP)).getCurrentItem());
        list(DetailFragment.class, 3);
        assertEquals("N20", text(row(DetailFragment.class, 1), R.id.card_num));
    }

    @Test
    public void detailsFilterPageAndOpenTheCard() {
        // Passwords 11 to 26 give 16 cards, so card 0 is N11 and card 5 is N16, the two processed
        // below.
        String[] pwds = new String[16];
        for (int i = 0; i < 16; i++) pwds[i] = String.valueOf(11 + i);
        Orders.Order o = order(1, pwds);
        server.orders.process(o.cards.get(0));
        server.orders.process(o.cards.get(5));
        start();
        ((CommonTabLayout) trade.getView().findViewById(R.id.commonTabLayout)).getChildAt(1).performClick();
        list(DetailFragment.class, 15);
        // a load-more without network gives its page back
        answering(null, () -> pull(DetailFragment.class, 400, 50));
        pull(DetailFragment.class, 400, 50);
        list(DetailFragment.class, 16);
        // a refresh answered with a failure or a malformed row empties the list and shows the empty view
        for (String body : new String[]{BUSY, "{\"code\":100001,\"result\":{\"page\":{\"total_items\":1},\"order_list\":[{}]}}"}) {
            answering(body, () -> pull(DetailFragment.class, 50, 400));
            waitFor(() -> page(DetailFragment.class).findViewById(R.id.ll_none_data).getVisibility() == View.VISIBLE);
            pull(DetailFragment.class, 50, 400);
            list(DetailFragment.class, 15);
        }

        // Status tag 5 leaves only N16; tag 1 leaves 14, the 16 cards minus the two processed,
        // with card 1 first.
        filter(DetailFragment.class, R.id.rl_status, R.id.option_flow_layout, 5);
        list(DetailFragment.class, 1);
        View r = row(DetailFragment.class, 0);
        assertEquals("N16 交易失败", text(r, R.id.card_num) + " " + text(r, R.id.state));
        filter(DetailFragment.class, R.id.rl_status, R.id.option_flow_layout, 1);
        list(DetailFragment.class, 14);
        r = row(DetailFragment.class, 0);
        assertEquals("¥50 待售中", text(r, R.id.face_value) + " " + text(r, R.id.state));
        r.performClick();
        Intent next = nextStarted(main);
        assertEquals(CardDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row passes the card id as a string extra, here the id of card 1, i.e. N12.
        assertEquals(String.valueOf(o.cards.get(1).id), next.getStringExtra("DETAILBEAN"));
    }

    @Test
    public void searchFiltersOrdersByNumberAndCardsByCardNumber() {
        Orders.Order a = order(1, "11", "12");
        order(1, "13");
        start();
        list(RecordFragment.class, 2);
        // The order number narrows the records to a, and clearing brings both orders back.
        search(a.orderNo);
        list(RecordFragment.class, 1);
        assertEquals("货单号：" + a.orderNo, text(row(RecordFragment.class, 0), R.id.tv_order_num));
        search(null);
        list(RecordFragment.class, 2);

        trade.getView().findViewById(R.id.detail_LL).performClick();
        // A card number narrows the details to one card; clearing lists the three cards of both
        // orders.
        search("N12");
        list(DetailFragment.class, 1);
        search(null);
        list(DetailFragment.class, 3);
    }
}
