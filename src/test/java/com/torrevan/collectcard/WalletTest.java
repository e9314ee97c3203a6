/*
 * Robolectric tests of the wallet screens: the bound-account list, binding and unbinding a bank
 * card or Alipay account, withdrawing, the bill list with its filters and paging, and the
 * withdrawal and make-up details. Each test creates and logs in a fresh user and seeds accounts,
 * orders and bills straight on the inherited server. It then opens activities and drives them
 * through the tap, type and text helpers, using waitFor for replies that arrive later. A screen
 * started by another is built by hand from the intent the first one started, and a result is
 * handed back with receiveResult. Tests assert both server state and on-screen text, so each check
 * covers the request and how it is displayed.
 */
package com.torrevan.collectcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.collectcard.activity.user.*;
import com.torrevan.collectcard.event.BillEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import common.ClickUtil;
import event.RefreshEvent;
import stubserver.Accounts;
import stubserver.Orders;
import stubserver.Wallet;

/**
 * server, logIn, waitFor, answering and nextStarted are not declared here and come from
 * AppTestSupport.
 */
public class WalletTest extends AppTestSupport {
    /**
     * Static, so it keeps counting across tests and each user gets a new phone: the first call
     * gives 13910000001, the second 13910000002.
     */
    private static int phones;
    /**
     * Counts RefreshEvent posts only while this instance is registered on the default EventBus,
     * which only the withdraw test does.
     */
    private int refreshes;

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so the count rises as
     * soon as the app posts.
     */
    @Subscribe
    public void on(RefreshEvent event) {
        refreshes++;
    }

    /**
     * The name and ID number set here are what the unbind form must match; the balance string is
     * parsed exactly by BigDecimal, so "500" is 500 with no rounding.
     */
    private static Accounts.User user(String balance) {
        Accounts.User u = server.accounts.newUser(String.format("1391000%04d", ++phones), "abc12345");
        u.name = "张三";
        u.idNumber = "11010119900101123X";
        u.balance = new BigDecimal(balance);
        logIn(u);
        return u;
    }

    /**
     * Lets the helpers take an activity, a dialog or a row view alike; anything else is cast to
     * View and fails with ClassCastException.
     */
    private static View find(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    /** The texts of the views, joined by "|". */
    private static String text(Object in, int... ids) {
        // Every id must name a TextView (an EditText is one); for two views showing "a" and "b"
        // the result is "a|b", so one assertEquals checks several fields.
        return IntStream.of(ids).mapToObj(id -> ((TextView) find(in, id)).getText().toString()).collect(Collectors.joining("|"));
    }

    /**
     * setText runs the field's TextWatchers, which is how the card-number and amount formatting
     * checked below gets applied.
     */
    private static void type(Object in, int id, String text) {
        ((EditText) find(in, id)).setText(text);
    }

    /** A tap past the screens' 300 ms double-tap guard. */
    private static void tap(Object in, int id) {
        // Zeroing the static the guard compares against makes this click look long after the last
        // one, even when two taps come at the same fake time.
        ClickUtil.lastClickTime = 0;
        find(in, id).performClick();
    }

    private static String toast() {
        // Only the most recent toast is read, so tests that expect several messages check it after
        // each tap.
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void later(int ms) {
        // Advances the main looper's fake clock by ms and runs what falls due; later(0) runs only
        // what is already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its content view is attached before the test touches it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen started with no extra, or with one (key, value). */
    private static <T extends Activity> T open(Class<T> cls, Object... extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Only one Serializable extra is supported: open(X.class, "TYPE", 1) autoboxes 1 to an
        // Integer; a non-String key or a non-Serializable value fails the cast.
        return open(cls, extra.length == 0 ? intent : intent.putExtra((String) extra[0], (Serializable) extra[1]));
    }

    private static int count(RecyclerView rv) {
        // -1 tells "no adapter yet" apart from an empty list, so a wait on a count cannot pass
        // before the screen has set its adapter.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static void getCode(Activity a) {
        tap(a, R.id.tv_get_code);
        // Waits for the countdown text ending "s后重新发送" before the test goes on to read the SMS
        // code.
        waitFor(() -> text(a, R.id.tv_get_code).endsWith("s后重新发送"));
    }

    /** The colour in the middle of the logo the screen loaded into the image view, once it has arrived. */
    private static int logoColor(View row, int id) {
        ImageView icon = row.findViewById(id);
        // The image loads asynchronously, so the view has no drawable at first.
        waitFor(() -> icon.getDrawable() != null);
        // Drawing into an 8x8 bitmap and sampling the centre pixel (4, 4) gives a solid-coloured
        // logo's colour whatever its real size.
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.getDrawable().setBounds(0, 0, 8, 8);
        icon.getDrawable().draw(new Canvas(shot));
        return shot.getPixel(4, 4);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bankCardsListAccountsAndHideAddRowsAtTheLimits() {
        Accounts.User u = user("0");
        server.wallet.bind(u, 0, "6222020200112230", "工商银行");
        // A controller is kept rather than open() so the screen can be paused and resumed after
        // more accounts are bound; the count reaching 4 shows the list is fetched again on resume.
        ActivityController<BankCardActivity> c = Robolectric.buildActivity(BankCardActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 1);
        // A bound card shows only its last four digits: 6222020200112230 becomes **** **** ****
        // 2230.
        assertEquals("工商银行|**** **** **** 2230", text(rv.getChildAt(0), R.id.tv_name, R.id.tv_card));
        assertTrue(text(c.get(), R.id.withdraw_tips_tv).contains("手续费"));

        server.wallet.bind(u, 0, "6217000000123451", "建设银行");
        server.wallet.bind(u, 0, "6225880011223345", "招商银行");
        server.wallet.bind(u, 1, "zhangsan@example.com", "");
        c.pause().resume();
        waitFor(() -> count(rv) == 4);
        // each bank and Alipay with a logo of its own solid colour
        assertEquals(4, IntStream.range(0, 4).map(i -> logoColor(rv.getChildAt(i), R.id.iv_icon)).filter(p -> Color.alpha(p) == 255).distinct().count());
        // With three bank cards and one Alipay account bound, both add rows are gone.
        assertEquals(View.GONE, c.get().findViewById(R.id.ll_add_bank).getVisibility());
        assertEquals(View.GONE, c.get().findViewById(R.id.ll_add_alipay).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bindBankCardWithChosenBankAndSmsCode() {
        Accounts.User u = user("0");
        ActivityController<BankCardActivity> list = Robolectric.buildActivity(BankCardActivity.class).setup();
        tap(list.get(), R.id.ll_add_bank);
        // Robolectric records a started activity without creating it, so the add screen is built
        // from the intent the list started.
        AddCardActivity add = open(AddCardActivity.class, nextStarted(list.get()));
        assertEquals("绑定银行卡", text(add, R.id.tv_title));

        tap(add, R.id.tv_choose_bank);
        // The bank picker is started for a result; its request is kept so it can be answered below
        // with the picker's own result code and intent.
        ShadowActivity.IntentForResult choose = shadowOf(add).getNextStartedActivityForResult();
        ChooseBankActivity banks = open(ChooseBankActivity.class, choose.intent);
        RecyclerView rv = banks.findViewById(R.id.mRV);
        waitFor(() -> rv.getChildCount() == 4);
        // The picker lists four banks, and the first two must show logos of different colours.
        assertNotEquals(logoColor(rv.getChildAt(0), R.id.logoRIV), logoColor(rv.getChildAt(1), R.id.logoRIV));
        rv.getChildAt(1).performClick();
        shadowOf(add).receiveResult(choose.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("建设银行", text(add, R.id.tv_choose_bank));

        type(add, R.id.et_bank, "6217000000123451");
        // The 16 digits come back regrouped in fours.
        assertEquals("6217 0000 0012 3451", text(add, R.id.et_bank));
        getCode(add);
        // Whatever the real code is, this picks a different six digits, so the first submit must
        // be refused with the wrong-code toast.
        type(add, R.id.et_code, "000000".equals(server.accounts.lastSms(u.phone)) ? "111111" : "000000");
        tap(add, R.id.tv_add);
        waitFor(() -> "短信验证码错误".equals(toast()));
        type(add, R.id.et_code, server.accounts.lastSms(u.phone));
        tap(add, R.id.tv_add);
        waitFor(add::isFinishing);
        assertEquals("添加成功！", toast());
        // The new card is the last account on the server and is stored without the display spaces.
        assertEquals("6217000000123451", server.wallet.accounts.get(server.wallet.accounts.size() - 1).no);
        list.pause().resume();
        waitFor(() -> count(list.get().findViewById(R.id.rv)) == 1);
    }

    @Test
    public void addCardNamesTheMissingField() {
        user("0");
        // TYPE 0 opens the bank-card form and TYPE 1 the Alipay form; the taps show the checks run
        // code first, then card number, then bank, each stopping at the first gap.
        AddCardActivity bank = open(AddCardActivity.class, "TYPE", 0);
        tap(bank, R.id.tv_add);
        assertEquals("请填写验证码！", toast());
        type(bank, R.id.et_code, "123456");
        tap(bank, R.id.tv_add);
        assertEquals("请填写银行卡号！", toast());
        type(bank, R.id.et_bank, "6217000000123451");
        tap(bank, R.id.tv_add);
        assertEquals("请选择银行！", toast());
        AddCardActivity ali = open(AddCardActivity.class, "TYPE", 1);
        assertEquals("绑定支付宝", text(ali, R.id.tv_title));
        type(ali, R.id.et_code, "123456");
        tap(ali, R.id.tv_add);
        assertEquals("请填写支付宝账号！", toast());
    }

    @Test
    public void unbindNeedsNameIdNumberAndSmsCode() {
        Accounts.User u = user("0");
        server.wallet.bind(u, 0, "6222020200112230", "工商银行");
        BankCardActivity list = open(BankCardActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 1);
        tap(rv.getChildAt(0), R.id.tv_un_bind);
        UnbindActivity unbind = open(UnbindActivity.class, nextStarted(list));
        assertEquals("工商银行|**** **** **** 2230", text(unbind, R.id.tv_type, R.id.tv_number));

        tap(unbind, R.id.tv_confirm);
        assertEquals("请填写姓名！", toast());
        // 李四 differs from the user's name 张三, so the form passes its local checks and the refusal
        // must come from the server below.
        type(unbind, R.id.et_name, "李四");
        tap(unbind, R.id.tv_confirm);
        assertEquals("请填写身份证号！", toast());
        type(unbind, R.id.et_number, u.idNumber);
        tap(unbind, R.id.tv_confirm);
        assertEquals("请填写验证码！", toast());
        getCode(unbind);
        type(unbind, R.id.et_code, server.accounts.lastSms(u.phone));
        tap(unbind, R.id.tv_confirm);
        waitFor(() -> "姓名或身份证号与实名信息不符".equals(toast()));
        type(unbind, R.id.et_name, "张三");
        tap(unbind, R.id.tv_confirm);
        waitFor(unbind::isFinishing);
        assertEquals("解绑成功！", toast());
        // The user's only account is gone from the server.
        assertTrue(server.wallet.accounts.stream().noneMatch(a -> a.user == u));
    }

    @Test
    public void withdrawToPickedAccountLowersBalanceAndOpensTheBill() {
        Accounts.User u = user("500");
        server.wallet.bind(u, 0, "6222020200112230", "工商银行");
        server.wallet.bind(u, 1, "zhangsan@example.com", "");
        // Registered before the screen opens so the RefreshEvent posted by the withdrawal is
        // counted, and unregistered again before the count is checked.
        EventBus.getDefault().register(this);
        WithdrawActivity w = open(WithdrawActivity.class);
        waitFor(() -> text(w, R.id.withdraw_balance_TV).equals("¥500.00"));
        // The first bound account, the bank card, is the one chosen when the screen opens.
        assertEquals("工商银行|¥50000.00", text(w, R.id.withdrawal_bank_name, R.id.withdrawal_money_bank));
        type(w, R.id.withdraw_amount_TV, "12.345");
        // Input is cut to two decimals: 12.345 becomes 12.34.
        assertEquals("12.34", text(w, R.id.withdraw_amount_TV));
        EditText amount = w.findViewById(R.id.withdraw_amount_TV);
        type(w, R.id.withdraw_amount_TV, ".");
        amount.getText().append("5");
        // A lone "." gets a 0 in front, so appending 5 gives 0.5.
        assertEquals("0.5", text(w, R.id.withdraw_amount_TV));
        amount.getText().delete(2, 3);
        amount.getText().append("75");
        // Deleting index 2 of "0.5" leaves "0.", and appending 75 gives 0.75.
        assertEquals("0.75", text(w, R.id.withdraw_amount_TV));
        tap(w, R.id.withdraw_all_TV);
        // Withdraw-all fills in the whole 500 balance, written 500.0.
        assertEquals("500.0", text(w, R.id.withdraw_amount_TV));

        tap(w, R.id.withdrawal_bank_select);
        Dialog pick = dialog();
        RecyclerView rows = pick.findViewById(R.id.bankLogo_pick_RY);
        waitFor(() -> rows.getChildCount() == 2);
        tap(rows.getChildAt(1), R.id.item_ll);
        // The picker closes itself shortly after the tap; 200 ms of fake time is enough for it.
        later(200);
        assertFalse(pick.isShowing());
        assertEquals("支付宝", text(w, R.id.withdrawal_bank_name));

        type(w, R.id.withdraw_amount_TV, "100");
        tap(w, R.id.dialog_button_sure);
        // At 100 the confirmation shows a fee of 1.0 and 99.0 paid out, a 1% fee for this amount.
        assertEquals("¥100.0|¥1.0|¥99.0", text(dialog(), R.id.withdraw_confirm_amount_TV,
                R.id.withdraw_confirm_cost_TV, R.id.withdraw_confirm_actual_money_TV));
        tap(dialog(), R.id.withdraw_confirm_affirm_btn);
        // The balance drops by the 100 withdrawn, not by the 99 paid out.
        waitFor(() -> text(w, R.id.withdraw_balance_TV).equals("¥400.00"));
        EventBus.getDefault().unregister(this);
        assertEquals(1, refreshes);
        assertEquals(0, new BigDecimal("400").compareTo(u.balance));

        tap(dialog(), R.id.check_bill_TV);
        Intent bill = nextStarted(w);
        assertEquals(BillActivity.class.getName(), bill.getComponent().getClassName());
        // The bill link opens BillActivity with a BillEvent of type 3.
        assertEquals(3, ((BillEvent) bill.getSerializableExtra("KEYWORD")).getBillTypeId());
    }

    @Test
    public void withdrawChecksAmountAgainstFeeBalanceAndLimits() {
        Accounts.User u = user("30000");
        Wallet.Account ali = server.wallet.bind(u, 1, "zhangsan@example.com", "");
        // Two 7500 withdrawals use up 15000 of Alipay's day, leaving the 5000 the screen shows;
        // the balance is set back afterwards because the withdrawals lowered it.
        for (int i = 0; i < 2; i++) server.wallet.withdraw(u, ali, new BigDecimal("7500"));
        u.balance = new BigDecimal("30000");
        WithdrawActivity w = open(WithdrawActivity.class);
        waitFor(() -> text(w, R.id.withdraw_balance_TV).equals("¥30000.00"));
        assertEquals("¥5000.00", text(w, R.id.withdrawal_money));
        // Each case shows which check fires: 1 is not above 1.0; 10001 is under the balance but
        // over the single limit; 5001 passes both but exceeds the 5000 left for today.
        String[][] cases = {{"", "请输入提现金额！"}, {"1", "提现金额需大于1.0!"}, {"30001", "提现金额不可超过账户余额!"},
                {"10001", "单笔提现金额不可超过10000.0元!"}, {"5001", "支付宝今日剩余可提现金额为5000.0元!"}};
        for (String[] c : cases) {
            type(w, R.id.withdraw_amount_TV, c[0]);
            tap(w, R.id.dialog_button_sure);
            assertEquals(c[1], text(w, R.id.withdraw_error_TV));
        }
        // the server keeps its own rules: a balance spent meanwhile is refused with its message
        u.balance = new BigDecimal("50");
        // The screen still holds the 30000 balance it loaded, so 100 passes locally and the
        // refusal can only come from the server.
        type(w, R.id.withdraw_amount_TV, "100");
        tap(w, R.id.dialog_button_sure);
        tap(dialog(), R.id.withdraw_confirm_affirm_btn);
        // The server's message arrives in a prompt dialog, found once the latest dialog has that
        // view.
        waitFor(() -> dialog().findViewById(R.id.dialog_prompt_content) != null);
        assertEquals("提现金额不可超过账户余额!", text(dialog(), R.id.dialog_prompt_content));

        user("0");
        WithdrawActivity none = open(WithdrawActivity.class);
        waitFor(none::isFinishing);
        // A user with no bound account is sent to the bank-card list and the withdraw screen
        // closes.
        assertEquals(BankCardActivity.class.getName(), nextStarted(none).getComponent().getClassName());

        // without the account list, the bank picker and withdraw-all wait for it
        answering(null, () -> {
            WithdrawActivity offline = open(WithdrawActivity.class);
            tap(offline, R.id.withdrawal_bank_select);
            tap(offline, R.id.withdraw_all_TV);
            assertEquals("", text(offline, R.id.withdraw_amount_TV));
        });
    }

    @Test
    public void newlyBoundAccountReachesOpenWithdrawScreen() {
        Accounts.User u = user("500");
        server.wallet.bind(u, 0, "6222020200112230", "工商银行");
        WithdrawActivity w = open(WithdrawActivity.class);
        waitFor(() -> text(w, R.id.withdraw_balance_TV).equals("¥500.00"));
        // Alipay is bound from a second screen while the withdraw screen stays open, and it must
        // then appear in that screen's picker without reopening it.
        AddCardActivity add = open(AddCardActivity.class, "TYPE", 1);
        type(add, R.id.et_ali, "zhangsan@example.com");
        getCode(add);
        type(add, R.id.et_code, server.accounts.lastSms(u.phone));
        tap(add, R.id.tv_add);
        waitFor(add::isFinishing);
        int[] rounds = {0};
        // The condition turns true on its sixteenth check, so waitFor just runs that many rounds,
        // letting the pending replies and the reload finish.
        waitFor(() -> ++rounds[0] > 15); // the withdraw screen's reload
        tap(w, R.id.withdrawal_bank_select);
        RecyclerView rows = dialog().findViewById(R.id.bankLogo_pick_RY);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("支付宝", text(rows.getChildAt(1), R.id.tv_bank));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, so a tab pushed off the 320 dp screen shows
    public void billsByTypeAndRangePagedWithTotals() {
        user("0");
        BillActivity empty = open(BillActivity.class, "KEYWORD", new BillEvent(0));
        // A fresh user with no bills gets the empty view.
        waitFor(() -> empty.findViewById(R.id.none_data_ll).getVisibility() == View.VISIBLE);

        Accounts.User u = user("500");
        Orders.Order order = server.orders.submit(u, server.catalogue.product(1), List.of(new String[][]{{"12345678901234567", "123456789012345671"}}), 9500);
        server.orders.process(order.cards.get(0));
        Wallet.Bill paid = server.wallet.withdraw(u, server.wallet.bind(u, 1, "zhangsan@example.com", ""), new BigDecimal("100"));
        for (int i = 0; i < 16; i++) server.wallet.addBill(u, Wallet.COMMISSION, BigDecimal.TEN, "佣金转入");
        // Sixteen commissions of 10 fall in the default range; the seventeenth is moved back 20
        // days in milliseconds, so only the month range counts it.
        server.wallet.addBill(u, Wallet.COMMISSION, BigDecimal.TEN, "佣金转入").time -= 20 * 86400000L;

        BillActivity b = open(BillActivity.class, "KEYWORD", new BillEvent(0));
        RecyclerView rv = b.findViewById(R.id.rv);
        // the totals and the page come in two replies, in either order
        waitFor(() -> count(rv) == 15 && text(b, R.id.income_total_tv, R.id.expenditure_total_tv).equals("¥ 207.50|¥ 100.00"));
        // The all tab and the add tab must come out the same width.
        assertEquals(b.findViewById(R.id.type_all_rb).getWidth(), b.findViewById(R.id.add_rb).getWidth());
        rv.scrollToPosition(14);
        later(0);
        long t = SystemClock.uptimeMillis();
        // A pull-up at x 50: down at y 400, moves to 325 and 100, up at 100, with every event
        // stamped at the same time t.
        int[] pullUp = {MotionEvent.ACTION_DOWN, 400, MotionEvent.ACTION_MOVE, 325, MotionEvent.ACTION_MOVE, 100, MotionEvent.ACTION_UP, 100};
        // a load-more that fails on the network asks for the same page on the next pull
        int toasts = ShadowToast.shownToastCount();
        answering(null, () -> {
            for (int i = 0; i < 8; i += 2) find(b, R.id.refresh_layout).dispatchTouchEvent(MotionEvent.obtain(t, t, pullUp[i], 50, pullUp[i + 1], 0));
            waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        });
        later(200);
        for (int i = 0; i < 8; i += 2) find(b, R.id.refresh_layout).dispatchTouchEvent(MotionEvent.obtain(t, t, pullUp[i], 50, pullUp[i + 1], 0));
        // The same gesture now loads the remaining 3 bills: 15 + 3 = 18.
        waitFor(() -> count(rv) == 18);
        later(0);                                           // the new page comes below the rows seen
        assertTrue(((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() > 0);

        // a refresh answered by an error page shows the emptied list as empty
        answering("<html>502 Bad Gateway</html>", () -> ((TwinklingRefreshLayout) find(b, R.id.refresh_layout)).startRefresh());
        waitFor(() -> b.findViewById(R.id.none_data_ll).getVisibility() == View.VISIBLE && rv.getChildCount() == 0);

        // a filter change starts again from page one
        tap(b, R.id.commission_rb);
        // Commission alone: the 16 in range give 160.00, and 15 of them fill the first page.
        waitFor(() -> count(rv) == 15 && text(b, R.id.income_total_tv).equals("¥ 160.00"));
        tap(b, R.id.month_rb);
        // The month range also takes in the bill dated 20 days back: 160 + 10 = 170.00.
        waitFor(() -> text(b, R.id.income_total_tv).equals("¥ 170.00"));

        tap(b, R.id.withdrawal_rb);
        waitFor(() -> count(rv) == 1 && rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        // The single withdrawal row opens its detail with the bill's orderIdIndex under "BILL".
        assertEquals(paid.orderIdIndex, nextStarted(b).getStringExtra("BILL"));
        tap(b, R.id.income_rb);
        waitFor(() -> count(rv) == 1 && rv.getChildCount() == 1 && text(rv.getChildAt(0), R.id.bill_name_tv).equals("售卡收入"));
        rv.getChildAt(0).performClick();
        // A sale row instead passes the card's id, as a string, under "DETAILBEAN".
        assertEquals(String.valueOf(order.cards.get(0).id), nextStarted(b).getStringExtra("DETAILBEAN"));

        tap(b, R.id.time_select_rb);
        assertEquals(View.VISIBLE, b.findViewById(R.id.time_select_ll).getVisibility());
        tap(b, R.id.start_date_tv);
        Dialog picker = dialog();
        RecyclerView days = picker.findViewById(R.id.calendar_list);
        later(0);
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // The last clickable cell showing today's day number is taken, and it is clicked twice so
        // that it becomes both start and end of the range.
        for (int i = days.getChildCount() - 1; i >= 0; i--) {
            View day = days.getChildAt(i);
            if (day.isClickable() && today.equals(((TextView) day).getText().toString())) {
                day.performClick();
                day.performClick();
                break;
            }
        }
        later(500);
        assertFalse(picker.isShowing());
        assertEquals(text(b, R.id.start_date_tv), text(b, R.id.end_date_tv));
        // With today alone selected, the income total is 47.50.
        waitFor(() -> text(b, R.id.income_total_tv).equals("¥ 47.50"));
    }

    @Test
    public void withdrawalDetailShowsAmountsStateAndRefusal() {
        Accounts.User u = user("500");
        Wallet.Bill paid = server.wallet.withdraw(u, server.wallet.bind(u, 1, "zhangsan@example.com", ""), new BigDecimal("100"));
        Wallet.Bill refused = server.wallet.withdraw(u, server.wallet.bind(u, 0, "6222020200112233", "工商银行"), new BigDecimal("50"));
        server.wallet.settleAll();
        // settleAll pays the 100 and refuses the 50, which does not stay deducted: 500 − 100 =
        // 400.
        assertEquals(0, new BigDecimal("400").compareTo(u.balance));

        BillDetailActivity d = open(BillDetailActivity.class, "BILL", paid.orderIdIndex);
        waitFor(() -> text(d, R.id.mStatusTV).equals("提现成功"));
        // On 100 the fee is 1.00 and 99.00 is paid out.
        assertEquals("支付宝|zhangsan@example.com|¥100.00|¥1.00|¥99.00|" + paid.orderId, text(d, R.id.mMannerTV,
                R.id.mAccountTV, R.id.mWithdrawMoneyTV, R.id.mHandFeeTV, R.id.mSuccessMoneyTV, R.id.mFlowTV));
        assertEquals(View.GONE, d.findViewById(R.id.errorMsgLL).getVisibility());

        BillDetailActivity f = open(BillDetailActivity.class, "BILL", refused.orderIdIndex);
        waitFor(() -> text(f, R.id.mStatusTV).equals("提现失败"));
        // A refused withdrawal pays out 0.00 and shows the server's errorMsg in a visible row.
        assertEquals("¥0.00|" + refused.errorMsg, text(f, R.id.mSuccessMoneyTV, R.id.mErrorMsgTV));
        assertEquals(View.VISIBLE, f.findViewById(R.id.errorMsgLL).getVisibility());
    }

    @Test
    public void cardOfAnotherFaceValueIsSoldWithAMakeUpBill() {
        Accounts.User u = user("0");
        // the buyer finds this 50-yuan card worth 25: paid 47.50 as sold, 23.75 taken back as make-up
        Orders.Order order = server.orders.submit(u, server.catalogue.product(1), List.of(new String[][]{{"12345678901234567", "123456789012345670"}}), 9500);
        server.orders.process(order.cards.get(0));
        // 47.50 credited minus 23.75 taken back leaves 23.75.
        assertEquals(0, new BigDecimal("23.75").compareTo(u.balance));
        BillActivity b = open(BillActivity.class, "KEYWORD", new BillEvent(4));
        RecyclerView rv = b.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        // The make-up row's intent opens MakeUpDiffActivity, which shows the deduction as a
        // negative amount with its reason.
        assertEquals("扣款|-23.75|面额不符：实际面值25元", text(open(MakeUpDiffActivity.class, nextStarted(b)), R.id.tv_type, R.id.tv_amount, R.id.tv_reason));
        tap(b, R.id.income_rb);
        // The sale itself stays listed under income at 47.5.
        waitFor(() -> count(rv) == 1 && rv.getChildCount() == 1 && text(rv.getChildAt(0), R.id.amount_tv).contains("47.5"));
    }
}
