/*
 * Drives one screen that switches between password login, SMS login, registration and password
 * reset. The loginMode value decides which fields are shown, which are validated and which request
 * is sent. Requesting an SMS code runs as a chain: the phone number is checked, a timestamped
 * image captcha is fetched, four characters are typed in a dialog, and then the SMS request is
 * sent with that captcha's cookies and timestamp, starting a 60-second resend countdown on
 * success. The login button is made unclickable when a request goes out and is re-enabled by that
 * request's callbacks. A successful login stores the user in UserManager and preferences, posts a
 * ConfirmEvent and closes the screen.
 */
package com.torrevan.collectcard.activity.user.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseStatusBarActivity;
import com.torrevan.collectcard.bean.UserBean;
import com.torrevan.collectcard.global.WebViewActivity;

import user.UserManager;

import network.ApiHolder;
import network.ApiService;
import network.OkHttpCallback;
import network.StringCallback;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.PrefsUtils;
import app.util.ToastUtils;

import event.ConfirmEvent;

import common.ClickUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Any intent extras open this screen in registration mode; otherwise it starts in password login.
 */
public class LoginActivity extends BaseStatusBarActivity {

    /**
     * Holds the session cookies from the latest captcha response's Set-Cookie header, replaced on
     * every successful captcha load. They are sent with the SMS, registration and reset requests
     * so the server can tie those requests to the captcha it issued; the two login requests do not
     * send them.
     */
    private List<String> cookies = new ArrayList<>();
    @BindView(R.id.mBackIV)
    ImageView backBtn;
    @BindView(R.id.mRegisterTV)
    TextView mRegisterTV;
    @BindView(R.id.mAgreementTV)
    TextView mAgreementTV;
    @BindView(R.id.mAgreementIV)
    ImageView mAgreementIV;
    @BindView(R.id.mAgreementYS)
    TextView mAgreementYS;
    @BindView(R.id.mPhoneET)
    EditText mPhoneET;
    @BindView(R.id.mPwdET)
    EditText mPwdET;
    @BindView(R.id.mCodeET)
    EditText mCodeET;
    @BindView(R.id.authCodeET)
    EditText authCodeET;
    @BindView(R.id.mErrTipsTV)
    TextView mErrTipsTV;
    @BindView(R.id.loginBtn)
    TextView loginBtn;
    @BindView(R.id.mGetCodeTV)
    TextView mGetCodeTV;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.pwdLayout)
    LinearLayout pwdLayout;
    @BindView(R.id.mFindPwdTV)
    TextView mFindPwdTV;
    @BindView(R.id.changeSmsLoginBtn)
    TextView changeSmsLoginBtn;
    @BindView(R.id.changePwdLoginBtn)
    TextView changePwdLoginBtn;
    @BindView(R.id.authCodeLayout)
    LinearLayout authCodeLayout;
    @BindView(R.id.mCodeLL)
    LinearLayout mCodeLL;
    @BindView(R.id.backToLoginLL)
    LinearLayout backToLoginLL;
    @BindView(R.id.backToLoginBtn)
    TextView backToLoginBtn;
    private boolean agreementChecked = false;
    /**
     * Read by onLoginClick both to skip checks (mode 2 skips the password, mode 1 skips the SMS
     * code) and to choose the request; only the show*Mode methods change it.
     */
    private int loginMode = 1; // 1:密码登录 2:短信登录 3:注册 4:找回密码
    /**
     * Timestamp of the captcha most recently loaded with success, echoed to the SMS endpoint so it
     * pairs with the cookies stored from the same response.
     */
    private long captchaTimestamp;

    /**
     * Created in initData and started by sendSmsCode, so initData must have run before an SMS code
     * can be sent; cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;


    // 获取图形验证码，同时保存返回的cookie
    private void loadCaptcha(String phone, String pwd, long timestamp, int requestType, RoundedImageView captchaImage) {
        // The timestamp is the only parameter sent; callers pass the current time in milliseconds,
        // and the same value is later sent with the typed captcha.
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp+"");
        LogUtils.i("LoginActivity",params.toString());
        ApiHolder.apiClient.create(ApiService.class).getAuthCode(params).enqueue(new OkHttpCallback() {
            @Override
            public void onSuccess(Response<ResponseBody> response) {
                Headers headers = response.headers();
                // 存取cookie 登录注册的时候需要传递
                LoginActivity.this.cookies = headers.toMultimap().get("Set-Cookie");
                // Recorded only on success, so a failed refresh leaves the earlier timestamp and
                // cookies still paired.
                captchaTimestamp = timestamp;
                try {
                    // requestType 1 opens a new captcha dialog with the image bytes, and
                    // requestType 2 reloads the image inside an already open dialog; any other
                    // value only updates cookies and timestamp.
                    switch (requestType) {
                        case 1:
                            showCaptchaDialog(phone,timestamp,response.body().bytes());
                            break;
                        case 2:
                            Glide.with(mActivity).load(response.body().bytes()).into(captchaImage);
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                // On failure no dialog appears and the stored cookies and timestamp stay as they
                // were.
                ToastUtils.showShortToast(mActivity, "网络异常");
            }
        });
    }

    private void sendSmsCode(String phone, String code, String timestamp) {
        // Sends the phone, the typed captcha and the captcha's timestamp, with the stored cookies
        // attached, so the server can check the captcha before texting a code.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("auth_code", code);
        map.put("timestamp", timestamp);
        ApiHolder.apiClient.create(ApiService.class).sendSmsCode(cookies, map).enqueue(new StringCallback() {
            @Override
            public void onSuccess(String body) {
                LogUtils.i("LoginActivity", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.getInt("code");
                    // 100001 is treated as success here as in the other handlers; only then does
                    // the resend countdown start, otherwise the server's message is shown and the
                    // get-code button stays usable.
                    if (code == 100001) {
                        countDownTimer.start();
                        ToastUtils.showShortToast(mActivity,"发送成功！");
                    } else {
                        ToastUtils.showShortToast(mActivity,jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Network errors are only logged: no toast appears and the get-code button stays
                // clickable.
                LogUtils.i("LoginActivity", t.getMessage());
            }
        });
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        // Panning keeps the focused field visible above the keyboard without resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close, including the back arrow and a successful login, sliding the screen
        // out at the bottom to mirror the enter animation set in start().
        mActivity.overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Cancelling stops the countdown so onTick and onFinish cannot touch the text view of
            // a destroyed screen.
            countDownTimer.cancel();
        }
    }

    @Override
    public void setFullscreenLayout() {
        // Lets the content lay out behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }


    @Override
    protected int getLayoutId() {

        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        // Runs 60 seconds with a one-second interval; onTick shows whole seconds by integer
        // division, e.g. 59999 ms left shows 59. The button is unclickable while ticking and gets
        // its default label and clickability back in onFinish.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetCodeTV.setClickable(false);
                mGetCodeTV.setText(millisUntilFinished / 1000 + "s后重新发送");
            }

            @Override
            public void onFinish() {
                mGetCodeTV.setClickable(true);
                mGetCodeTV.setText(getString(R.string.send_verfity_code));
            }
        };

        // Any extras at all switch to registration; start() adds none, so screens opened through
        // it keep loginMode's default of password login.
        if (getIntent() != null && getIntent().getExtras() != null) {
            showRegisterMode();
        }

    }

    @Override
    public void initListener() {
        // Taps are forwarded to private handlers; focus changes on any of the four inputs only
        // hide the error tip.
        backBtn.setOnClickListener(v -> onBackClick(v));

        mRegisterTV.setOnClickListener(v -> onRegisterClick(v));

        changeSmsLoginBtn.setOnClickListener(v -> onSmsLoginClick(v));

        changePwdLoginBtn.setOnClickListener(v -> onPasswordLoginClick(v));

        backToLoginBtn.setOnClickListener(v -> onBackToLoginClick(v));

        mFindPwdTV.setOnClickListener(v -> onFindPasswordClick(v));


        mAgreementTV.setOnClickListener(v -> onAgreementClick(v));

        mAgreementYS.setOnClickListener(v -> onPrivacyClick(v));

        loginBtn.setOnClickListener(v -> onLoginClick(v));

        mAgreementIV.setOnClickListener(v -> onAgreementCheckClick(v));

        mGetCodeTV.setOnClickListener(v -> onGetCodeClick(v));


        mPhoneET.setOnFocusChangeListener((v, hasFocus) -> onPhoneFocusChanged(v, hasFocus));

        mPwdET.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));

        mCodeET.setOnFocusChangeListener((v, hasFocus) -> onCodeFocusChanged(v, hasFocus));

        authCodeET.setOnFocusChangeListener((v, hasFocus) -> onAuthCodeFocusChanged(v, hasFocus));

    }

    private void onBackClick(View v) {
        finish();
    }

    private void onRegisterClick(View v) {
        showRegisterMode();
    }

    private void onPhoneFocusChanged(View v, boolean hasFocus) {
        // Runs on both gaining and losing focus, so the last error disappears as soon as the user
        // moves between fields.
        mErrTipsTV.setVisibility(View.INVISIBLE);
    }

    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        mErrTipsTV.setVisibility(View.INVISIBLE);
    }

    private void onCodeFocusChanged(View v, boolean hasFocus) {
        mErrTipsTV.setVisibility(View.INVISIBLE);
    }

    private void onAuthCodeFocusChanged(View v, boolean hasFocus) {
        mErrTipsTV.setVisibility(View.INVISIBLE);
    }


    private void onSmsLoginClick(View v) {
        showSmsLoginMode();
    }

    private void onPasswordLoginClick(View v) {
        showPasswordLoginMode();
    }

    /**
     * Leaving registration always lands in password login, not SMS login.
     */
    private void onBackToLoginClick(View v) {
        showPasswordLoginMode();
    }

    private void onFindPasswordClick(View v) {
        showFindPasswordMode();
    }

    private void onAgreementClick(View view) {
        // ClickUtil.lastClickTime is shared by the agreement, privacy and login handlers, so a tap
        // on any of them within 300 ms of another is dropped; for example, tapping login 200 ms
        // after opening the agreement does nothing.
        if (System.currentTimeMillis() - ClickUtil.lastClickTime < 300) {
            return;
        }
        ClickUtil.lastClickTime = System.currentTimeMillis();
        // Opens the service agreement page in the in-app web view under its title.
        WebViewActivity.start(mActivity, "https://m.cardsite.example/mine/agreement?from=app", "服务协议");
    }

    private void onPrivacyClick(View view) {
        if (System.currentTimeMillis() - ClickUtil.lastClickTime < 300) {
            return;
        }
        ClickUtil.lastClickTime = System.currentTimeMillis();
        WebViewActivity.start(mActivity, "https://m.cardsite.example/mine/privacy?from=app", "隐私政策");
    }

    private void onLoginClick(View view) {
        if (System.currentTimeMillis() - ClickUtil.lastClickTime < 300) {
            return;
        }
        ClickUtil.lastClickTime = System.currentTimeMillis();
        // The agreement box must be ticked in every mode, password reset included, before any
        // field is checked.
        if (!agreementChecked) {
            mErrTipsTV.setVisibility(View.VISIBLE);
            mErrTipsTV.setText(R.string.prompt_agreement_unchecked);
            return;
        }

        // 验证手机号和密码
        String phone = mPhoneET.getText().toString().trim();
        // Clears an earlier tip so only the current failure is shown.
        mErrTipsTV.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(phone) || !AppUtils.isPhoneNumber(phone)) {
            mErrTipsTV.setVisibility(View.VISIBLE);
            mErrTipsTV.setText(R.string.prompt_phone_invalid);
            return;
        }

        String pwd = mPwdET.getText().toString();
        //短信登录 不验证密码
        if (loginMode != 2) {
            if (TextUtils.isEmpty(pwd)) {
                mErrTipsTV.setVisibility(View.VISIBLE);
                mErrTipsTV.setText("请输入密码！");
                return;
            }
            //验证密码
            String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z\\W_]{8,32}$";
            if (!pwd.matches(regex)) {
                mErrTipsTV.setVisibility(View.VISIBLE);
                // In password login a pattern failure is reported as a wrong password without
                // contacting the server; registration and reset show the prompt_mode_invalid
                // string instead.
                if (loginMode == 1) {
                    mErrTipsTV.setText("密码不正确！");
                } else {
                    mErrTipsTV.setText(R.string.prompt_mode_invalid);
                }
                return;
            }
        }
        //密码登录 不验证验证码
        String authCode = authCodeET.getText().toString();
        // Modes 2, 3 and 4 need an SMS code of at least six characters: "12345" is rejected, and
        // "1234567" passes because only a minimum is checked.
        if (loginMode != 1) {
            if (TextUtils.isEmpty(authCode) || authCode.length() < 6) {
                mErrTipsTV.setVisibility(View.VISIBLE);
                mErrTipsTV.setText(R.string.prompt_authcode_invalid);
                return;
            }
        }

        // The mcode value is used only by registration and is not validated, so it may be empty.
        String mcode = mCodeET.getText().toString();

        // Blocks repeated submits until the chosen request's callback re-enables the button.
        loginBtn.setClickable(false);
        switch (loginMode) {
            case 1:
                loginWithPassword(phone, pwd);
                break;
            case 2:
                loginWithSms(phone, authCode);
                break;
            case 3:
                register(phone,pwd,authCode,mcode);
                break;
            case 4:
                resetPassword(phone,authCode,pwd);
                break;
        }

    }

    private void onGetCodeClick(View view) {
        String phone = mPhoneET.getText().toString().trim();
        mErrTipsTV.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(phone) || !AppUtils.isPhoneNumber(phone)) {
            mErrTipsTV.setVisibility(View.VISIBLE);
            mErrTipsTV.setText(R.string.prompt_phone_invalid);
            return;
        }

        // Passes the current time as the captcha timestamp and requestType 1, so the captcha
        // dialog opens once the image arrives.
        loadCaptcha(phone, "", System.currentTimeMillis(), 1, null);
    }

    private void onAgreementCheckClick(View v) {

        // Only this flag gates submission; the image just mirrors it.
        agreementChecked = !agreementChecked;
        if (agreementChecked) {
            mAgreementIV.setImageResource(R.drawable.bg_agreement_check);
        } else {
            mAgreementIV.setImageResource(R.drawable.bg_agreement_uncheck);
        }



    }

    /**
     * Opens the screen with a slide-in-from-bottom animation while the calling screen stays still;
     * finish() plays the matching exit.
     */
    public static void start(Activity activity) {
        Intent it = new Intent(activity, LoginActivity.class);
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.unmove);
    }

    //重置密码
    private void resetPassword(String phone, String code, String pwd) {
        // Sends the new password with the SMS code and the captcha cookies; on success the screen
        // returns to password login so the user signs in with the new password.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", pwd);
        map.put("code", code);
        ApiHolder.apiClient.create(ApiService.class).forgetPassword(cookies, map).enqueue(new StringCallback() {
            @Override
            public void onSuccess(String body) {
                // Re-enabled first, so any outcome, a malformed body included, lets the user
                // retry.
                loginBtn.setClickable(true);
                LogUtils.i("LoginActivity", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.getInt("code");
                    if (code == 100001) {
                        ToastUtils.showShortToast(mActivity,"修改成功！请重新登录");
                        showPasswordLoginMode();
                    } else {
                        ToastUtils.showShortToast(mActivity,jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                loginBtn.setClickable(true);
                ToastUtils.showShortToast(mActivity,"服务异常！");
            }
        });
    }

    private void register(String phone, String pwd, String code, String mcode) {

        // Sends phone, password, SMS code and mcode with fixed source and system values; if the
        // version name cannot be read, the version key is simply left out.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", pwd);
        map.put("code", code);
        map.put("mcode", mcode);
        map.put("source", "android");
        map.put("system", "android");
        try {
            map.put("version", getAppVersion());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApiHolder.apiClient.create(ApiService.class).register(cookies, map).enqueue(new StringCallback() {
            @Override
            public void onSuccess(String body) {
                loginBtn.setClickable(true);
                LogUtils.i("LoginActivity", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.getInt("code");
                    // After registering, the agreement tick is cleared, so it must be ticked again
                    // before logging in with the new account.
                    if (code == 100001) {
                        ToastUtils.showShortToast(mActivity,"注册成功");
                        agreementChecked = false;
                        mAgreementIV.setImageResource(R.drawable.bg_agreement_uncheck);
                        showPasswordLoginMode();
                    } else {
                        ToastUtils.showShortToast(mActivity,jsonObject.getString("message") );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                loginBtn.setClickable(true);
                LogUtils.i("LoginActivity", t.getMessage());

            }
        });
    }

    private void loginWithSms(String phone, String authCode) {
        // SMS login sends the code without captcha cookies; both success and server-side failure
        // are handled in handleLoginResponse.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", authCode);
        map.put("system", "android");
        try {
            map.put("version", getAppVersion());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApiHolder.apiClient.create(ApiService.class).loginByCode(map).enqueue(new StringCallback() {
            @Override
            public void onSuccess(String body) {
                handleLoginResponse(body);
            }

            @Override
            public void onError(Throwable t) {
                LogUtils.i("LoginActivity", t.getMessage());
                loginBtn.setClickable(true);
                // Network failures show the exception message centred on screen.
                Toast mesToast=Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT);
                mesToast.setGravity(Gravity.CENTER, 0, 0);
                mesToast.show();
            }
        });
    }

    private void loginWithPassword(String phone, String pwd) {
        Map<String, String> map = new HashMap<>();
        // Password login sends the phone number under the username key.
        map.put("username", phone);
        map.put("password", pwd);
        map.put("system", "android");
        try {
            map.put("version", getAppVersion());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApiHolder.apiClient.create(ApiService.class).login(map).enqueue(new StringCallback() {
            @Override
            public void onSuccess(String body) {
                handleLoginResponse(body);
            }

            @Override
            public void onError(Throwable t) {
                LogUtils.i("LoginActivity", t.getMessage());
                loginBtn.setClickable(true);
                Toast mesToast=Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT);
                mesToast.setGravity(Gravity.CENTER, 0, 0);
                mesToast.show();
            }
        });
    }

    private String getAppVersion() throws PackageManager.NameNotFoundException {
        // Reads the versionName of this app's own package; callers catch NameNotFoundException and
        // then omit the version.
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packageInfo.versionName;
    }

    private void handleLoginResponse(String body) {
        try {
            // Shared by both login methods; each branch, a JSON parse failure included, re-enables
            // the login button.
            JSONObject jsonObject = new JSONObject(body);
            int code = jsonObject.getInt("code");
            if (code == 100001) {
                //登录成功
                UserManager.user = new UserBean();
                JSONObject result = jsonObject.getJSONObject("result");
                JSONObject token = result.getJSONObject("token");
                UserManager.user.setToken(token.getString("accessToken"));
                UserManager.user.setTokenType(token.getString("tokenType"));
                // expiresIn is relative seconds, so it is added to the current Unix time in
                // seconds to store an absolute expiry: with now at 1,000,000 and expiresIn 7200,
                // the stored value is 1,007,200.
                long timeLong = System.currentTimeMillis()/1000;
                long expiresIn = token.getLong("expiresIn");
                expiresIn += timeLong;
                UserManager.user.setExpiresAt(expiresIn);
                // is_certification is read as a string and parsed, while is_agent is read directly
                // as an int.
                UserManager.user.setIsCertification(Integer.valueOf(result.getString("is_certification")));
                UserManager.user.setIsAgent(result.getInt("is_agent"));
                // The serialized user is saved under the "user" preference key; the log records
                // only whether serialization returned null.
                String s = AppUtils.serialize(UserManager.user);
                LogUtils.i("LoginActivity",(s==null)+"");
                PrefsUtils.putPref("user",s);
                // Posted only after UserManager.user is filled in and saved, so listeners reacting
                // to ConfirmEvent find the new login; the screen then closes.
                EventBus.getDefault().post(new ConfirmEvent());
                loginBtn.setClickable(true);
                finish();
            } else {
                loginBtn.setClickable(true);
                // 登录失败
                Toast mesToast=Toast.makeText(mActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                mesToast.setGravity(Gravity.CENTER, 0, 0);
                mesToast.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loginBtn.setClickable(true);
            ToastUtils.showShortToast(mActivity, "服务异常！");
        }
    }


    private void showRegisterMode() {
        // Registration shows the SMS code, password and mcode rows, hides forgot-password and both
        // mode switches, and offers only the way back to password login.
        loginMode = 3;
        titleText.setText("注册账号");
        authCodeLayout.setVisibility(View.VISIBLE);
        pwdLayout.setVisibility(View.VISIBLE);
        mFindPwdTV.setVisibility(View.GONE);
        mCodeLL.setVisibility(View.VISIBLE);
        mPwdET.setHint("请输入密码");
        loginBtn.setText("注册");
        mRegisterTV.setVisibility(View.GONE);

        changeSmsLoginBtn.setVisibility(View.GONE);
        changePwdLoginBtn.setVisibility(View.GONE);
        backToLoginLL.setVisibility(View.VISIBLE);
    }

    private void showSmsLoginMode() {
        // SMS login hides the password and mcode rows, matching onLoginClick, which checks only
        // the phone and code in mode 2.
        loginMode = 2;
        titleText.setText("短信登录");
        authCodeLayout.setVisibility(View.VISIBLE);
        pwdLayout.setVisibility(View.GONE);
        mCodeLL.setVisibility(View.GONE);
        mPwdET.setHint("请输入密码");
        loginBtn.setText("登录");
        mRegisterTV.setVisibility(View.VISIBLE);

        changeSmsLoginBtn.setVisibility(View.GONE);
        changePwdLoginBtn.setVisibility(View.VISIBLE);
        backToLoginLL.setVisibility(View.GONE);
    }

    private void showPasswordLoginMode() {
        // Password login hides the SMS code and mcode rows and shows the forgot-password link.
        loginMode = 1;
        titleText.setText("密码登录");
        authCodeLayout.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.VISIBLE);
        mFindPwdTV.setVisibility(View.VISIBLE);
        mCodeLL.setVisibility(View.GONE);
        mPwdET.setHint("请输入密码");
        loginBtn.setText("登录");
        mRegisterTV.setVisibility(View.VISIBLE);

        changeSmsLoginBtn.setVisibility(View.VISIBLE);
        changePwdLoginBtn.setVisibility(View.GONE);
        backToLoginLL.setVisibility(View.GONE);
    }

    private void showFindPasswordMode() {
        // Reset reuses the password field for the new password with its own hint, shows the SMS
        // code row and hides every mode switch.
        loginMode = 4;
        titleText.setText("找回密码");
        authCodeLayout.setVisibility(View.VISIBLE);
        pwdLayout.setVisibility(View.VISIBLE);
        mFindPwdTV.setVisibility(View.GONE);
        mCodeLL.setVisibility(View.GONE);
        mPwdET.setHint("请输入新密码");
        loginBtn.setText("确认");
        mRegisterTV.setVisibility(View.GONE);

        changeSmsLoginBtn.setVisibility(View.GONE);
        changePwdLoginBtn.setVisibility(View.GONE);
        backToLoginLL.setVisibility(View.GONE);
    }

    private void showCaptchaDialog(String phone,long timestamp,byte[] bytes) {
        final Dialog dialog = new Dialog(mActivity, R.style.dialog);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_captcha_dialog, null);
        // 自定义布局应该在这里添加，要在dialog.show()的前面
        dialog.setContentView(view);

        // getLayoutParams is non-null here only because setContentView has attached the view; the
        // inflate call had no parent to create params from.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // 减去左右边距
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(mActivity, 76.0F));
        // Width is the screen width minus 76dp of margin; on a 1080-pixel screen where 76dp is 228
        // pixels, the dialog content is 852 pixels wide.
        view.setLayoutParams(layoutParams);

        RoundedImageView captchaImage = view.findViewById(R.id.image);
        Glide.with(mActivity).load(bytes).into(captchaImage);

        // Tapping the image fetches a new captcha with requestType 2, which replaces the image in
        // place and updates the stored timestamp and cookies.
        captchaImage.setOnClickListener(v -> refreshCaptcha(phone, captchaImage, v));
        ImageView closeIV = view.findViewById(R.id.closeButton);
        closeIV.setOnClickListener(v -> dismissDialog(dialog, v));

        final TextView confirmButton = view.findViewById(R.id.confirmButton);
        final EditText captchaEt = view.findViewById(R.id.captchaEt);
        captchaEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is clickable and styled as active only at exactly four characters; three
                // or five leave it disabled.
                if (s.length() == 4) {
                    confirmButton.setClickable(true);
                } else {
                    confirmButton.setClickable(false);
                }
                confirmButton.setBackgroundResource(s.length() == 4 ? R.drawable.bg_authcode_btn_checked : R.drawable.bg_authcode_btn_unchecked);
            }
        });
        confirmButton.setOnClickListener(v -> verifyCaptchaAndSendSms(captchaEt, phone, dialog, v));
        // Starts disabled because the field starts empty.
        confirmButton.setClickable(false);

        // Outside taps do not dismiss, so the dialog is closed by the close button or by
        // confirming.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialog_anim);
        dialog.show();
    }

    private void refreshCaptcha(String phone,RoundedImageView captchaImage, View v) {
        // Each refresh uses a new current time as its timestamp.
        loadCaptcha(phone, "", System.currentTimeMillis(), 2, captchaImage);
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    // 用图形验证码请求发送短信验证码
    private void verifyCaptchaAndSendSms(EditText captchaEt, String phone, Dialog dialog, View v) {
        // Reads captchaTimestamp at confirm time rather than the timestamp the dialog was opened
        // with, so after a refresh the SMS request carries the latest captcha's timestamp,
        // matching the cookies stored with it. The dialog closes at once, and the outcome is
        // reported only through sendSmsCode's callbacks.
        String captcha = captchaEt.getText().toString().trim();
        sendSmsCode(phone,captcha,captchaTimestamp + "");
        dialog.dismiss();
    }
}
