/*
 * Robolectric tests that drive the account screens against the stub server's account data in
 * server.accounts. Each test builds real activities, taps their views and waits for asynchronous
 * replies. It then checks toasts, error lines, the next intent each screen started, and what the
 * server stored. The helpers fill fields, collect the toast an action leads to, and reset the
 * click timer so repeated submits go through.
 */
package com.torrevan.collectcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.collectcard.activity.user.AboutActivity;
import com.torrevan.collectcard.activity.user.ConfirmActivity;
import com.torrevan.collectcard.activity.user.ConfirmResultActivity;
import com.torrevan.collectcard.activity.user.ContactActivity;
import com.torrevan.collectcard.activity.user.FeedbackActivity;
import com.torrevan.collectcard.activity.user.HelpCenterActivity;
import com.torrevan.collectcard.activity.user.SettingActivity;
import com.torrevan.collectcard.activity.user.account.LoginActivity;
import com.torrevan.collectcard.activity.user.account.RevisePwdActivity;
import com.torrevan.collectcard.global.LocalApplication;
import com.torrevan.collectcard.global.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;
import app.util.PrefsUtils;
import com.torrevan.collectcard.bean.UserBean;
import common.ClickUtil;
import stubserver.Accounts;
import user.UserManager;

public class AccountTest extends AppTestSupport {

    /**
     * Finds the field on the activity and fills it; setText fires the field's text watchers as a
     * user's typing would.
     */
    private static void type(Activity a, int id, String text) {
        type(a.findViewById(id), text);
    }

    /**
     * This overload also takes views found in dialogs, which the activity lookup cannot reach.
     */
    private static void type(View input, String text) {
        ((EditText) input).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the action and waits for the toast it leads to. */
    private static String toastAfter(Runnable action) {
        // Clearing first means any toast counted afterwards came from this action rather than an
        // earlier step.
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void submit(LoginActivity login) {
        // Zeroing ClickUtil.lastClickTime lets back-to-back submits in one test pass whatever
        // interval check reads that field.
        ClickUtil.lastClickTime = 0;
        login.findViewById(R.id.loginBtn).performClick();
    }

    private static LoginActivity loginScreen(String phone) {
        // setup runs create, start and resume, so the screen is live. The agreement tap ticks its
        // box, which the form checks before any request.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.mAgreementIV).performClick();
        type(login, R.id.mPhoneET, phone);
        return login;
    }

    private static String started(Activity a) {
        // Returns the class name of the next intent the activity started, for asserting which
        // screen it opened.
        return nextStarted(a).getComponent().getClassName();
    }

    @Test
    public void captchaImageAndCookieGetSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A seven-digit number is rejected locally: the error line shows the invalid-phone prompt
        // and no captcha dialog opens.
        type(login, R.id.mPhoneET, "1381234");
        login.findViewById(R.id.mGetCodeTV).performClick();
        assertEquals(login.getString(R.string.prompt_phone_invalid), text(login, R.id.mErrTipsTV));
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.mPhoneET, "13800000001");
        login.findViewById(R.id.mGetCodeTV).performClick();
        // The captcha dialog only appears after an asynchronous reply, hence the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.captchaEt), "0000");
        assertTrue(dialog.findViewById(R.id.confirmButton).isClickable());
        assertEquals("图形验证码错误", toastAfter(() -> dialog.findViewById(R.id.confirmButton).performClick()));
        // A wrong captcha gives an error toast and the server records no SMS for the phone, so the
        // captcha is checked before anything is sent.
        assertNull(server.accounts.lastSms("13800000001"));

        login.findViewById(R.id.mGetCodeTV).performClick();
        // Asking again opens a new dialog rather than reusing the dismissed one.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog next = ShadowDialog.getLatestDialog();
        ImageView image = next.findViewById(R.id.image);
        waitFor(() -> image.getDrawable() != null);
        Drawable shown = image.getDrawable();
        // Tapping the image loads a new captcha; the wait needs a different drawable, not merely a
        // non-null one.
        image.performClick();
        waitFor(() -> image.getDrawable() != null && image.getDrawable() != shown);
        // lastCaptcha is the one the server generated most recently, so it matches the refreshed
        // image.
        type(next.findViewById(R.id.captchaEt), server.accounts.lastCaptcha);
        assertEquals("发送成功！", toastAfter(() -> next.findViewById(R.id.confirmButton).performClick()));
        // A correct captcha sends a six-character code, and the label switches to a countdown that
        // ends in the resend suffix.
        assertEquals(6, server.accounts.lastSms("13800000001").length());
        assertTrue(text(login, R.id.mGetCodeTV).endsWith("s后重新发送"));
    }

    @Test
    public void registerWithInviteCodeThenPhoneTaken() {
        Accounts.User inviter = server.accounts.newUser("13800000010", "abc12345");
        LoginActivity login = loginScreen("13800000011");
        login.findViewById(R.id.mRegisterTV).performClick();
        type(login, R.id.mPwdET, "abc123!@");
        // A made-up SMS code is refused with an SMS-code error toast, and the phone stays free for
        // the next attempt.
        type(login, R.id.authCodeET, "000000");
        type(login, R.id.mCodeET, inviter.inviteCode);
        assertEquals("短信验证码错误", toastAfter(() -> submit(login)));

        // sendSms returns the code it issues, so the test can type what a user would have
        // received.
        type(login, R.id.authCodeET, server.accounts.sendSms("13800000011"));
        assertEquals("注册成功", toastAfter(() -> submit(login)));
        // After registering, the form returns to password login, and the server links the new user
        // to the inviter by id.
        assertEquals("密码登录", text(login, R.id.titleText));
        assertEquals(Integer.valueOf(inviter.id), server.accounts.usersByPhone.get("13800000011").inviterId);

        login.findViewById(R.id.mRegisterTV).performClick();
        // The box is tapped again here; the phone-taken reply below shows that the second submit
        // got past the agreement check and reached the server.
        login.findViewById(R.id.mAgreementIV).performClick();
        type(login, R.id.authCodeET, server.accounts.sendSms("13800000011"));
        assertEquals("该手机号已注册", toastAfter(() -> submit(login)));
    }

    @Test
    public void passwordAndSmsLoginStoreTheUser() {
        Accounts.User account = server.accounts.newUser("13800000020", "abc12345");
        account.isAgent = 1;
        UserManager.user = null;
        LoginActivity login = loginScreen("13800000020");
        // loginScreen already ticked the box, so this second tap clears it, and the submit stops
        // locally with the agreement prompt.
        login.findViewById(R.id.mAgreementIV).performClick();
        type(login, R.id.mPwdET, "abc12399");
        submit(login);
        assertEquals(login.getString(R.string.prompt_agreement_unchecked), text(login, R.id.mErrTipsTV));

        login.findViewById(R.id.mAgreementIV).performClick();
        // With the box ticked again, a wrong password gets the server's rejection toast, and the
        // login button is enabled for another try.
        assertEquals("账号或密码错误", toastAfter(() -> submit(login)));
        assertTrue(login.findViewById(R.id.loginBtn).isClickable());
        type(login, R.id.mPwdET, "abc12345");
        submit(login);
        waitFor(login::isFinishing);
        assertEquals(1, UserManager.user.getIsAgent());
        String token = UserManager.user.getToken();
        UserManager.user = null;
        ((LocalApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(token, UserManager.user.getToken());

        LoginActivity sms = loginScreen("13800000020");
        sms.findViewById(R.id.changeSmsLoginBtn).performClick();
        type(sms, R.id.authCodeET, server.accounts.sendSms("13800000020"));
        submit(sms);
        waitFor(sms::isFinishing);
        // An SMS login issues a new token, and the pref is rewritten to match the in-memory user.
        assertNotEquals(token, UserManager.user.getToken());
        assertEquals(UserManager.user.getToken(), ((UserBean) AppUtils.deserialize((String) PrefsUtils.getPref("user", ""))).getToken());
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        server.accounts.newUser("13800000030", "abc12345");
        LoginActivity login = loginScreen("13800000030");
        login.findViewById(R.id.mFindPwdTV).performClick();
        type(login, R.id.mPwdET, "newpass99");
        type(login, R.id.authCodeET, server.accounts.sendSms("13800000030"));
        assertEquals("修改成功！请重新登录", toastAfter(() -> submit(login)));
        // After the reset, the old password is refused, so the server really replaced it.
        type(login, R.id.mPwdET, "abc12345");
        assertEquals("账号或密码错误", toastAfter(() -> submit(login)));

        // an underscore is a symbol like any other
        login.findViewById(R.id.mFindPwdTV).performClick();
        // The second reset shows that a password whose only symbol is an underscore passes the
        // rule and is stored exactly as typed.
        type(login, R.id.mPwdET, "new_pass9");
        type(login, R.id.authCodeET, server.accounts.sendSms("13800000030"));
        assertEquals("修改成功！请重新登录", toastAfter(() -> submit(login)));
        assertEquals("new_pass9", server.accounts.usersByPhone.get("13800000030").password);
    }

    @Test
    public void changePasswordChecksThenLogsOut() {
        Accounts.User account = server.accounts.newUser("13800000040", "abc12345");
        logIn(account);
        RevisePwdActivity revise = Robolectric.buildActivity(RevisePwdActivity.class).setup().get();
        // Each row holds old, new and confirm text plus the expected toast. The first four rows
        // trip the screen's input checks in the order it applies them; the last has a valid new
        // password but a wrong old one.
        String[][] cases = {{"", "", "", "请输入旧密码"}, {"x", "12345678", "", revise.getString(R.string.nw_pwd_set_rules)},
                {"x", "new#pass1", "", "请确认新密码"}, {"x", "new#pass1", "new#pass2", "两次输入不一致"}, {"bad12345", "new_pass1", "new_pass1", "原密码错误"}};
        for (String[] c : cases) {
            type(revise, R.id.mOldPwdET, c[0]);
            type(revise, R.id.mNewPwdET, c[1]);
            type(revise, R.id.mConfirmET, c[2]);
            assertEquals(c[3], toastAfter(() -> revise.findViewById(R.id.mSureTV).performClick()));
        }
        // Only the old password is retyped; the new and confirm fields still hold new_pass1 from
        // the last row, which is why that becomes the stored password.
        type(revise, R.id.mOldPwdET, "abc12345");
        assertEquals("修改成功！", toastAfter(() -> revise.findViewById(R.id.mSureTV).performClick()));
        assertEquals("new_pass1", account.password);
        assertNull(UserManager.user);
        assertTrue(revise.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(revise));
    }

    /** Settings as the mine tab opens them, with what getHome gave; certification null: none asked for yet. */
    private static SettingActivity settings(Accounts.User account, Integer certification) {
        // A null certification leaves the account with no id number and status 0, as if it never
        // applied; otherwise a sample id number is set with the given status.
        account.idNumber = certification == null ? null : "110101199001011234";
        account.certification = certification == null ? 0 : certification;
        MainActivity main = mineTab(account);
        main.findViewById(R.id.ll_setting).performClick();
        // The screen is built from the intent the mine tab fired, so settings gets exactly the
        // extras that getHome's data produced.
        return Robolectric.buildActivity(SettingActivity.class, nextStarted(main)).setup().get();
    }

    @Test
    public void settingsShowUserAndLogOutOrCancelAccount() {
        Accounts.User account = server.accounts.newUser("13800000050", "abc12345");
        logIn(account);
        SettingActivity setting = settings(account, 1);
        assertEquals(String.valueOf(account.id), text(setting, R.id.tv_user_id));
        assertEquals("13800000050", text(setting, R.id.tv_user_phone));
        assertEquals(account.appKey, text(setting, R.id.tv_app_key));
        // Status 1 reads as certified, and tapping it leads to the result page.
        assertEquals(setting.getString(R.string.has_cerificated), text(setting, R.id.tv_confirm_status));
        setting.findViewById(R.id.tv_confirm_status).performClick();
        assertEquals(ConfirmResultActivity.class.getName(), started(setting));
        setting.findViewById(R.id.tv_revise).performClick();
        assertEquals(RevisePwdActivity.class.getName(), started(setting));
        setting.findViewById(R.id.ll_about).performClick();
        assertEquals(AboutActivity.class.getName(), started(setting));
        // Neither no application nor status 2 counts as certified: in both cases the tap goes to
        // the application screen.
        for (Integer c : new Integer[]{null, 2}) {
            SettingActivity other = settings(account, c);
            other.findViewById(R.id.tv_confirm_status).performClick();
            assertEquals(ConfirmActivity.class.getName(), started(other));
        }
        setting.findViewById(R.id.tv_login_out).performClick();
        assertNull(UserManager.user);
        assertTrue(setting.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(setting));

        logIn(account);
        SettingActivity again = settings(account, null);
        // Cancelling goes through a confirm dialog; after its OK, the server no longer has the
        // phone and settings closes.
        again.findViewById(R.id.ll_cancel_account).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("账号已注销！", toastAfter(() -> confirm.findViewById(R.id.btn_ok).performClick()));
        assertNull(server.accounts.usersByPhone.get("13800000050"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void aboutAndHelpRowsOpenTheirPages() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Activity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        // Each row holds the screen, the row to tap, and the URL and title extras the opened web
        // page must receive.
        Object[][] rows = {{about, R.id.ll_introduce, "https://m.cardapp.example/mine/introduction?from=app", "公司介绍"},
                {about, R.id.ll_service, "https://m.cardapp.example/mine/agreement?from=app", "服务协议"},
                {about, R.id.ll_no_responsibility, "https://m.cardapp.example/mine/notice?from=app", "免责声明"},
                {about, R.id.ll_private, "https://m.cardapp.example/mine/privacy?from=app", "隐私政策"},
                {help, R.id.ll_new_hand, "https://m.cardshop.example/mine/instructions?from=app", "新手必读"},
                {help, R.id.ll_question, "https://m.cardshop.example/mine/qa?from=app", "常见问题"}};
        for (Object[] row : rows) {
            ((Activity) row[0]).findViewById((int) row[1]).performClick();
            Intent web = nextStarted((Activity) row[0]);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(row[2], web.getStringExtra("URL"));
            assertEquals(row[3], web.getStringExtra("TITLE"));
        }
        help.findViewById(R.id.ll_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), started(help));
    }

    @Test
    public void feedbackIsKeptAndAnInvalidTokenGoesToLogin() {
        Accounts.User account = server.accounts.newUser("13800000060", "abc12345");
        logIn(account);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("请输入建议与投诉", toastAfter(() -> feedback.findViewById(R.id.tv_submit).performClick()));
        feedback.findViewById(R.id.btn_feedback_qt).performClick();
        type(feedback, R.id.et_feedback, "  页面太慢  ");
        // The counter counts raw characters: two spaces, four characters and two spaces make 8,
        // while the server receives the text trimmed to its four characters.
        assertEquals("8/1000", text(feedback, R.id.tv_number));
        assertEquals("提交成功！", toastAfter(() -> feedback.findViewById(R.id.tv_submit).performClick()));
        assertTrue(feedback.isFinishing());
        // The chosen type button sets the stored type, and the server ties the entry to the
        // logged-in account's id.
        assertEquals("其他", server.accounts.feedback.get(0).get("type"));
        assertEquals("页面太慢", server.accounts.feedback.get(0).get("message"));
        assertEquals(account.id, server.accounts.feedback.get(0).get("userId"));

        // A token the server rejects sends the submit down the expired-login path: the user is
        // cleared, login opens, and no second entry is stored.
        UserManager.user.setToken("expired");
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(again, R.id.et_feedback, "再来一条");
        again.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> UserManager.user == null);
        assertEquals(LoginActivity.class.getName(), started(again));
        assertEquals(1, server.accounts.feedback.size());
    }

    @Test
    public void contactShowsPhoneDialsAndEnlargesQr() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // The contact number loads asynchronously, so the test waits for it before tapping.
        waitFor(() -> text(contact, R.id.tv_contact).length() > 0);
        contact.findViewById(R.id.ll_contact).performClick();
        Dialog dial = ShadowDialog.getLatestDialog();
        assertEquals("联系客服：400-800-1234", ((TextView) dial.findViewById(R.id.dialTV)).getText().toString());
        dial.findViewById(R.id.dialTV).performClick();
        // Tapping the dial label starts a dial intent for the same number rather than placing a
        // call.
        Intent intent = nextStarted(contact);
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:400-800-1234", intent.getDataString());

        ImageView qr = contact.findViewById(R.id.iv_wx_gzh);
        waitFor(() -> qr.getDrawable() != null);
        qr.performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        // The enlarged dialog shows the very same drawable object as the small image.
        assertEquals(qr.getDrawable(), ((ImageView) full.findViewById(R.id.qrIV)).getDrawable());
    }
}
