/*
 * Lets a signed-in user accept the agent agreement and apply to become an agent. initData decides
 * which login and certification panels to show from the shared UserManager.user, and sends users
 * who are already agents straight to MarketingHomeActivity. When certification is not recorded
 * locally, it asks the server through queryCertification and then queryAuthInfo, which update the
 * shared user and swap the panels. The agreed flag and the certification state together decide
 * whether the submit button turns yellow, and onSubmitClick checks both before applyForAgent runs.
 * onRestart reruns initData, so the panels refresh after the login or certification screens
 * return.
 */
package com.torrevan.collectcard.activity.marketing;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.activity.user.ConfirmActivity;
import com.torrevan.collectcard.activity.user.account.LoginActivity;
import com.torrevan.collectcard.base.BaseStatusBarActivity;
import com.torrevan.collectcard.bean.CertificationBean;

import common.ClickUtil;
import user.UserManager;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import app.util.LogUtils;
import app.util.RemoteDataUtil;
import app.util.ToastUtils;

import event.BankCardEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingApplyActivity extends BaseStatusBarActivity {

    @BindView(R.id.agreement_content)
    WebView agreementContent;
    @BindView(R.id.agreement_tv)
    TextView agreementTV;
    @BindView(R.id.unregistered_ll)
    LinearLayout unregisteredLL;
    @BindView(R.id.unauthed_ll)
    LinearLayout unauthedLL;
    @BindView(R.id.registered_ll)
    LinearLayout registeredLL;
    @BindView(R.id.authed_ll)
    LinearLayout authedLL;
    @BindView(R.id.agree_submit)
    Button agreeSubmit;

    @BindView(R.id.back_iv)
    ImageView backIV;

    /**
     * Flipped by each tap on the agreement text and false whenever the activity is created; submit
     * is allowed only while it is true.
     */
    private boolean agreed = false;

    /**
     * Flips agreed and swaps the radio icon at the left of the agreement text. The submit
     * background turns yellow only when agreeing and the user is certified, but unchecking resets
     * it to red-alpha whatever the certification state.
     */
    private void onAgreementToggle(View view) {
        Drawable drawable;
        agreed = !agreed;
        if (agreed) {
            drawable = getResources().getDrawable(R.drawable.yellow_radio_bg);
            if (UserManager.user != null && UserManager.user.getIsCertification() == 1) {
                agreeSubmit.setBackgroundResource(R.drawable.bg_button_yellow);
            }
        } else {
            drawable = getResources().getDrawable(R.drawable.bg_brown_radio_bg);
            agreeSubmit.setBackgroundResource(R.drawable.bg_button_red_alpha);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        agreementTV.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Checks run in this order: tap debounce, then certification, then agreement, and only then
     * the network request. Each failed check stops with a toast except the debounce, which returns
     * silently.
     */
    private void onSubmitClick(View view) {
        // Ignore repeated taps within 300 ms
        if (System.currentTimeMillis() - ClickUtil.lastClickTime < 300L) {
            return;
        }
        // The time is stored before validation, so a tap rejected by a toast still opens a new
        // window; for example, taps at 1000 ms and 1200 ms leave the second ignored (200 < 300).
        ClickUtil.lastClickTime = System.currentTimeMillis();
        if (UserManager.user == null || UserManager.user.getIsCertification() != 1) {
            ToastUtils.showShortToast(mContext, "请先完成实名认证！");
            return;
        }
        if (!agreed) {
            ToastUtils.showShortToast(mContext, "请先阅读并同意《星河推广伙伴协议》！");
            return;
        }
        applyForAgent();
    }

    /**
     * Called only when the local user is not marked certified. Any code other than 100001, a JSON
     * error or a network failure leaves the panels as initData set them. A true result posts
     * BankCardEvent and fetches the details through queryAuthInfo, while false shows the
     * unauthenticated panel.
     */
    private void queryCertification() {
        ApiHolder.apiClient.create(ApiService.class).checkCertification().enqueue(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("MarketingApplyActivity", "query: " + response);
                try {
                    JSONObject ret = new JSONObject(response);
                    if (ret.getInt("code") != 100001) {
                        return;
                    }
                    if (ret.getBoolean("result")) {
                        EventBus.getDefault().post(new BankCardEvent());
                        queryAuthInfo();
                    } else {
                        unauthedLL.setVisibility(View.VISIBLE);
                        authedLL.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Parses result into a CertificationBean and treats only state 1 as verified. On state 1 it
     * copies the name and ID number into UserManager.user and marks it certified, so later
     * initData runs skip the server. Codes 500005 and 500006 show the unauthenticated panel, and
     * other codes change nothing.
     */
    private void queryAuthInfo() {
        ApiHolder.apiClient.create(ApiService.class).queryAliCertification().enqueue(new StringCallback() {
            @Override
            public void onSuccess(String dataStr) {
                //解析数据
                LogUtils.d("MarketingApplyActivity", "queryAuthInfo: " + dataStr);
                try {
                    JSONObject object = new JSONObject(dataStr);
                    switch (object.getInt("code")) {
                        case 100001:
                            CertificationBean authInfo = RemoteDataUtil.fromJson(object.getString("result"), CertificationBean.class);
                            // getState can be null, so it is checked before comparing with 1; a
                            // null state counts as not verified.
                            if (authInfo.getState() == null || authInfo.getState() != 1) {
                                unauthedLL.setVisibility(View.VISIBLE);
                                authedLL.setVisibility(View.GONE);
                                return ;
                            }
                            // Always true here, since every other state returned above.
                            if (authInfo.getState() == 1) {
                                UserManager.user.setIsCertification(1);
                                UserManager.user.setName(authInfo.getName());
                                UserManager.user.setIdentify(authInfo.getIdCardNo());
                                unauthedLL.setVisibility(View.GONE);
                                authedLL.setVisibility(View.VISIBLE);
                                // agreed may have been toggled while the request was in flight, so
                                // the button turns yellow only if both conditions hold now.
                                if (MarketingApplyActivity.this.agreed) {
                                    agreeSubmit.setBackgroundResource(R.drawable.bg_button_yellow);
                                }
                            }
                            break;
                        case 500005:
                        case 500006:
                            unauthedLL.setVisibility(View.VISIBLE);
                            authedLL.setVisibility(View.GONE);
                            break;
                    }
                } catch (JSONException e) {
                    LogUtils.d("MarketingApplyActivity", "queryAuthInfo: " + dataStr);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * On code 100001 it marks the user as an agent and replaces this screen with
     * MarketingHomeActivity. Other codes show the server's message field, and parse errors or
     * network failures leave the screen as it is.
     */
    private void applyForAgent() {
        ApiHolder.apiClient.create(ApiService.class)
                .applyAgent()
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("MarketingApplyActivity", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("code") == 100001) {
                                UserManager.user.setIsAgent(1);
                                startActivity(new Intent(mContext, MarketingHomeActivity.class));
                                finish();
                            } else {
                                ToastUtils.showShortToast(mContext, json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Loads the agreement page into the WebView and wires the clicks: the unregistered panel opens
     * login, and the unauthenticated panel opens ConfirmActivity.
     */
    @Override
    public void initListener() {
        agreementContent.loadUrl("https://m.app.example/mine/privacy");
        backIV.setOnClickListener(this::onBackClick);
        agreementTV.setOnClickListener(this::onAgreementToggle);
        unregisteredLL.setOnClickListener(this::onLoginClick);
        unauthedLL.setOnClickListener(this::onConfirmClick);
        agreeSubmit.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Runs at setup and again on every onRestart. The submit button is reset to red-alpha first,
     * so it ends up yellow only when the user is both agreed and certified. A null user sees both
     * the login and certification prompts.
     */
    @Override
    public void initData() {
        setStatusBarStyle(mContext, true);
        agreeSubmit.setBackgroundResource(R.drawable.bg_button_red_alpha);
        if (UserManager.user == null) {
            unregisteredLL.setVisibility(View.VISIBLE);
            unauthedLL.setVisibility(View.VISIBLE);
            registeredLL.setVisibility(View.GONE);
            authedLL.setVisibility(View.GONE);
        } else {
            if (UserManager.user.getIsAgent() == 1) {
                startActivity(new Intent(mContext, MarketingHomeActivity.class));
                finish();
                // Returning here keeps a finishing activity from having its panels updated.
                return;
            }
            unregisteredLL.setVisibility(View.GONE);
            registeredLL.setVisibility(View.VISIBLE);
            if (UserManager.user.getIsCertification() != 1) {
                queryCertification();
            } else {
                unauthedLL.setVisibility(View.GONE);
                authedLL.setVisibility(View.VISIBLE);
                if (agreed) {
                    agreeSubmit.setBackgroundResource(R.drawable.bg_button_yellow);
                }
            }
        }
    }

    @Override
    public void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_marketing_apply;
    }

    /**
     * Reruns initData so that login, certification or agent status gained on another screen shows
     * here.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        initData();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onLoginClick(View view) {
        LoginActivity.start(mContext);
    }

    private void onConfirmClick(View view) {
        startActivity(new Intent(mContext, ConfirmActivity.class));
    }


}
