/*
 * Drives the mine tab and the screens it opens against the stub server, checking both what the app
 * shows and what it sends. Each test creates its own server user, logs it in, and builds screens
 * with Robolectric. Taps go through performClick, and the screen each tap starts is read back from
 * the next started intent. Replies arrive asynchronously, so checks on loaded data first wait
 * through waitFor. Fields of the server user, such as certification, are changed directly between
 * steps to steer what the next request returns.
 */
package com.torrevan.collectcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.collectcard.activity.NoticeActivity;
import com.torrevan.collectcard.activity.marketing.MarketingHomeActivity;
import com.torrevan.collectcard.activity.marketing.MarketingLandingActivity;
import com.torrevan.collectcard.activity.user.BankCardActivity;
import com.torrevan.collectcard.activity.user.BillActivity;
import com.torrevan.collectcard.activity.user.ChooseSpuActivity;
import com.torrevan.collectcard.activity.user.ConfirmActivity;
import com.torrevan.collectcard.activity.user.ConfirmResultActivity;
import com.torrevan.collectcard.activity.user.ContactActivity;
import com.torrevan.collectcard.activity.user.HelpCenterActivity;
import com.torrevan.collectcard.activity.user.SettingActivity;
import com.torrevan.collectcard.activity.user.WithdrawActivity;
import com.torrevan.collectcard.activity.user.account.LoginActivity;
import com.torrevan.collectcard.bean.SpuBean;
import com.torrevan.collectcard.event.BillEvent;
import com.torrevan.collectcard.global.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import stubserver.Accounts;
import stubserver.Orders;
import user.UserManager;

public class MineTest extends AppTestSupport {

    /**
     * Counts users across every test in this class, so each new account gets a distinct phone
     * number. It is static because JUnit makes a fresh instance for each test.
     */
    private static int phones;
    /**
     * The server-side record of the user last logged in. Tests set its fields to steer the server
     * and read them back to check what the app sent.
     */
    private Accounts.User account;

    private void logInNew(int certification) {
        // The counter is padded to four digits after the fixed prefix, so the first call gives
        // 13900000001 and the second 13900000002.
        account = server.accounts.newUser("1390000" + String.format("%04d", ++phones), "abc12345");
        // Set before logging in, so the first user data the app loads already carries this
        // certification state.
        account.certification = certification;
        logIn(account);
    }

    /** A new server user, logged in, on the mine tab once its data is shown. */
    private MainActivity mineTab(int certification) {
        logInNew(certification);
        return mineTab(account);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Class name from the next started intent, used right after the tap that should have started
     * it.
     */
    private static String started(Activity a) {
        return nextStarted(a).getComponent().getClassName();
    }

    /**
     * The resource id the image view's drawable was created from, as recorded by Robolectric's
     * shadow. This lets tests tell which icon or check state is showing.
     */
    private static int drawableOf(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mineTabShowsUserAndTodaysCounts() {
        Accounts.User seller = server.accounts.newUser("13811112222", "abc12345");
        seller.balance = new BigDecimal("3.24");
        // Three cards for product 1 at discount 9500. Once processed they give the one success,
        // one failure and one not-compared card checked below.
        Orders.Order order = server.orders.submit(seller, server.catalogue.product(1), List.of(
                new String[]{"1", "000000000000000001"}, new String[]{"2", "000000000000000010"},
                new String[]{"3", "000000000000000007"}), 9500);
        // Processing every card settles them on the server before the app loads, so today's counts
        // are complete on the first load.
        order.cards.forEach(server.orders::process);
        account = seller;
        logIn(seller);
        // Built only after logging in, so the mine tab loads this seller's data.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        // Waits for one loaded count before the other checks, since the data arrives
        // asynchronously.
        waitFor(() -> text(main, R.id.tv_success).equals("1张"));
        assertEquals("13811112222", text(main, R.id.tv_phone));
        assertEquals("ID：" + seller.id, text(main, R.id.tv_id));
        // The expected figures agree: 47.50 + 23.75 gives today's 71.25, and the 3.24 balance set
        // above plus 71.25 gives 74.49.
        assertEquals("¥74.49", text(main, R.id.tv_money));
        // An uncertified user shows the unverified label, and tapping it opens the certification
        // form.
        assertEquals("未认证 >", text(main, R.id.tv_confirm_status));
        assertEquals("¥47.50", text(main, R.id.tv_success_money));
        assertEquals("1张", text(main, R.id.tv_failed));
        assertEquals("1张", text(main, R.id.tv_not_compare_number));
        assertEquals("¥23.75", text(main, R.id.tv_not_compare_money));
        assertEquals("¥71.25", text(main, R.id.tv_today_money));

        main.findViewById(R.id.tv_confirm_status).performClick();
        assertEquals(ConfirmActivity.class.getName(), started(main));
    }

    @Test
    public void mineTabLogsOutWithoutUserData() {
        // The stored token no longer matches the server, so the request for user data fails. The
        // app then clears UserManager.user and starts the login screen.
        logIn(server.accounts.newUser("13811113333", "abc12345")).setToken("expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> UserManager.user == null);
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void cardVersionPicksSpuAndReloadsCounts() {
        MainActivity main = mineTab(0);
        // This card is processed after the tab first loaded, so it only shows once the tab
        // reloads. Switching to the collect tab and back triggers that reload.
        server.orders.process(server.orders.submit(account, server.catalogue.product(1),
                List.<String[]>of(new String[]{"1", "000000000000000001"}), 9500).cards.get(0));
        main.findViewById(R.id.rb_collect_card).performClick();
        main.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> text(main, R.id.tv_success).equals("1张"));

        // The version row starts the chooser. Its request intent is kept so the result can later
        // be handed back to main.
        main.findViewById(R.id.ll_carrier).performClick();
        Intent request = nextStarted(main);
        ChooseSpuActivity choose = Robolectric.buildActivity(ChooseSpuActivity.class, request).setup().get();
        RecyclerView list = choose.findViewById(R.id.mRV);
        // Five versions are listed, and only the first row carries the check mark.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.checkIV).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.checkIV).getVisibility());
        // Picking a row finishes the chooser at once and returns the chosen SpuBean under the SPU
        // extra.
        list.getChildAt(2).performClick();
        assertTrue(choose.isFinishing());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("联通充值卡", ((SpuBean) result.getSerializableExtra("SPU")).getName());

        // Hands the choice back with result code 100. Main then shows the version's name and
        // reloads counts for it; this user has sold none of that version, hence 0张.
        shadowOf(main).receiveResult(request, 100, result);
        assertEquals("联通充值卡", text(main, R.id.tv_carrier));
        waitFor(() -> text(main, R.id.tv_success).equals("0张"));

        // counts answered by an error page leave the shown counts as they were
        answering("<html>502 Bad Gateway</html>", () -> {
            main.findViewById(R.id.ll_carrier).performClick();
            shadowOf(main).receiveResult(nextStarted(main), 100, result);
        });
        // The array lets the lambda count its own polls. Waiting for 16 polls gives the error
        // reply time to arrive before the counts are checked as unchanged.
        int[] rounds = {0};
        waitFor(() -> ++rounds[0] > 15);
        assertEquals("0张", text(main, R.id.tv_success));

        // opened with no version chosen, the list checks none
        ChooseSpuActivity none = Robolectric.buildActivity(ChooseSpuActivity.class).setup().get();
        RecyclerView rows = none.findViewById(R.id.mRV);
        // getChildCount counts laid-out rows, so all five rows are checked, not just the adapter's
        // size.
        assertEquals(5, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(View.GONE, rows.getChildAt(i).findViewById(R.id.checkIV).getVisibility());
        }
    }

    @Test
    public void certificationGateOpensDialogOrScreen() {
        MainActivity main = mineTab(0);
        // For an uncertified user the bank card row opens a dialog instead of the screen. The
        // dialog's confirm button closes it and opens the certification form.
        main.findViewById(R.id.ll_bank_card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.certification_confirm_tv).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(ConfirmActivity.class.getName(), started(main));

        // A second user, this one certified, goes straight to withdraw and bank card with no
        // dialog.
        main = mineTab(1);
        main.findViewById(R.id.ll_withdraw).performClick();
        assertEquals(WithdrawActivity.class.getName(), started(main));
        main.findViewById(R.id.ll_bank_card).performClick();
        assertEquals(BankCardActivity.class.getName(), started(main));
    }

    @Test
    public void certificationFormChecksAndSends() {
        // Logs in without building main, since the form is built on its own.
        logInNew(0);
        ConfirmActivity form = Robolectric.buildActivity(ConfirmActivity.class).setup().get();
        assertEquals("实名认证", text(form, R.id.mTitleTV));
        form.findViewById(R.id.mProtocolLL).performClick();
        assertEquals(WebViewActivity.class.getName(), started(form));

        View confirm = form.findViewById(R.id.mConfirmTV);
        // Checks run in a fixed order with one toast at a time: the name first, then an
        // 18-character ID number, then agreement to the terms.
        confirm.performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mNameET)).setText("张三");
        ((EditText) form.findViewById(R.id.mCardET)).setText("11010119900307123");
        confirm.performClick();
        assertEquals("请输入18位身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mCardET)).setText("11010119900307123x");
        confirm.performClick();
        assertEquals("请阅读并同意服务协议", ShadowToast.getTextOfLatestToast());
        // Tapping the agreement icon ticks it, and the drawable resource shows the ticked state.
        form.findViewById(R.id.mAgreeIV).performClick();
        assertEquals(R.drawable.bg_agreement_check, drawableOf(form, R.id.mAgreeIV));
        confirm.performClick();
        // On a successful send the form finishes and starts the result screen. The server record
        // and the local user then carry the submitted name and ID number.
        waitFor(form::isFinishing);
        assertEquals(ConfirmResultActivity.class.getName(), started(form));
        assertEquals(1, account.certification);
        assertEquals("11010119900307123x", account.idNumber);
        assertEquals("张三", UserManager.user.getName());
    }

    @Test
    public void certificationResultShowsOutcomeAndReloadsMineTab() {
        MainActivity main = mineTab(0);
        ConfirmActivity form = Robolectric.buildActivity(ConfirmActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.mNameET)).setText("李四");
        ((EditText) form.findViewById(R.id.mCardET)).setText("11010119900307123A");
        form.findViewById(R.id.mAgreeIV).performClick();
        form.findViewById(R.id.mConfirmTV).performClick();
        waitFor(form::isFinishing);
        // Built from the intent the form started, as the app would open it.
        ConfirmResultActivity result = Robolectric.buildActivity(ConfirmResultActivity.class, nextStarted(form)).setup().get();
        waitFor(() -> text(main, R.id.tv_confirm_status).equals("认证失败 >"));
        assertEquals("认证失败", text(result, R.id.mConfirmResultTV));
        assertEquals(R.drawable.ic_fail, drawableOf(result, R.id.mConfirmStatusIV));
        // The name keeps only its last character. The 18-character ID keeps its first four and
        // last four characters, with ten stars between.
        assertEquals("*四", text(result, R.id.mNameTV));
        assertEquals("1101**********123A", text(result, R.id.mCardTV));
        // Retrying opens the form again and closes the result screen.
        result.findViewById(R.id.mReConfirmTV).performClick();
        assertEquals(ConfirmActivity.class.getName(), started(result));
        assertTrue(result.isFinishing());

        // Marks the user certified on the server. A result screen opened without an intent then
        // loads the status itself and shows success without the retry button.
        account.certification = 1;
        result = Robolectric.buildActivity(ConfirmResultActivity.class).setup().get();
        // A final copy of the reassigned variable, so it can be used in the lambda.
        ConfirmResultActivity shown = result;
        waitFor(() -> text(shown, R.id.mConfirmResultTV).equals("认证成功"));
        assertEquals(View.GONE, result.findViewById(R.id.mReConfirmTV).getVisibility());
        waitFor(() -> text(main, R.id.tv_confirm_status).equals("已认证 >"));
    }

    @Test
    public void mineRowsOpenTheirScreens() {
        MainActivity main = mineTab(0);
        main.findViewById(R.id.ll_bills).performClick();
        Intent bills = nextStarted(main);
        assertEquals(BillActivity.class.getName(), bills.getComponent().getClassName());
        // The bills screen gets a BillEvent under KEYWORD with bill type 0.
        assertEquals(0, ((BillEvent) bills.getSerializableExtra("KEYWORD")).getBillTypeId());
        main.findViewById(R.id.iv_info).performClick();
        assertEquals(NoticeActivity.class.getName(), started(main));
        main.findViewById(R.id.ll_contact_us).performClick();
        assertEquals(ContactActivity.class.getName(), started(main));
        main.findViewById(R.id.ll_help_center).performClick();
        assertEquals(HelpCenterActivity.class.getName(), started(main));
        main.findViewById(R.id.ll_setting).performClick();
        Intent setting = nextStarted(main);
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        // The settings screen receives the user under the user extra.
        assertTrue(setting.hasExtra("user"));
        main.findViewById(R.id.ll_marketing_center).performClick();
        assertEquals(MarketingLandingActivity.class.getName(), started(main));
        // The marketing row opens the landing screen for non-agents and the marketing home once
        // the local user is an agent. No reload happens in between, so the flag is read at tap
        // time.
        UserManager.user.setIsAgent(1);
        main.findViewById(R.id.ll_marketing_center).performClick();
        assertEquals(MarketingHomeActivity.class.getName(), started(main));
    }
}
