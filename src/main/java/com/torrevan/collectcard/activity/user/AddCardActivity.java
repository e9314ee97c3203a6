/*
 * Binds either a bank card (type 0) or an Alipay account (type 1) to the current user; the type
 * arrives as the "TYPE" extra set by start(). The user first requests an SMS code: a success
 * response starts a 60-second countdown on the resend button and stores a cookie string built from
 * the response headers. The add button validates the fields for the current type and calls
 * bindCard. A success response posts BindCardEvent and closes the screen. In both requests, code
 * 100001 means success and 100101 hands off to the login-expired handling.
 */
package com.torrevan.collectcard.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.View.IntervalAddTagEditText;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.bean.CardBean;

import app.util.LogUtils;
import app.util.AppUtils;
import app.util.ToastUtils;

import network.ApiHolder;
import network.ApiService;
import network.OkHttpCallback;
import network.StringCallback;

import common.ClickUtil;
import user.UserManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import event.BindCardEvent;

public class AddCardActivity extends BaseActivity {
    /**
     * Set in getVerifyCode after a successful SMS request, by joining the values of the last two
     * response headers with a comma.
     */
    private String cookies = "";
    /**
     * Read from the "TYPE" extra; Bundle.getInt gives 0 when the key is missing. It is also sent
     * as the "type" parameter in bindCard.
     */
    private int cardType;

    @BindView(R.id.iv_back)
    ImageView mBackIV;
    @BindView(R.id.tv_title)
    TextView mTitleTV;
    @BindView(R.id.ll_bank)
    LinearLayout mBankLL;
    @BindView(R.id.ll_alipay)
    LinearLayout mAlipayLL;
    @BindView(R.id.tv_tips)
    TextView mTipsTV;
    @BindView(R.id.ll_choose_bank)
    LinearLayout mChooseBankLL;
    @BindView(R.id.tv_choose_bank)
    TextView mChooseBankTV;
    @BindView(R.id.tv_name)
    TextView mNameTV;

    @BindView(R.id.tv_cards)
    TextView mCardsTV;
    @BindView(R.id.et_bank)
    IntervalAddTagEditText mBankET;
    @BindView(R.id.tv_add)
    TextView mAddTV;
    @BindView(R.id.et_ali)
    EditText mAliET;
    @BindView(R.id.tv_get_code)
    TextView mGetCodeTV;
    @BindView(R.id.et_code)
    EditText mCodeET;

    /**
     * Created in initView and cancelled in onDestroy; it is started only after the SMS request
     * succeeds.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_card;
    }

    @Override
    public void initView() {
        // Runs for 60000 ms in ticks of 1000 ms. Each tick shows the whole seconds left by integer
        // division, so 45600 ms remaining displays as 45.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(final long millisUntilFinished) {
                // Keeps the resend button disabled on every tick, so it cannot be tapped during
                // the countdown.
                mGetCodeTV.setClickable(false);
                mGetCodeTV.setText(String.valueOf(millisUntilFinished / 1000) + "s后重新发送");
            }

            @Override
            public void onFinish() {
                // Only the end of the countdown restores the button and its original label.
                mGetCodeTV.setClickable(true);
                mGetCodeTV.setText(getString(R.string.account_get_code));
            }
        };
    }

    @Override
    public void initData() {
        // When there are no extras, neither section is made visible and the title and tips are
        // left unchanged.
        if (getIntent() != null && getIntent().getExtras() != null) {
            cardType = getIntent().getExtras().getInt("TYPE");
            // 0: bank card, 1: Alipay account
            if (cardType == 0) {
                mTitleTV.setText(R.string.bind_bank_title);
                mBankLL.setVisibility(View.VISIBLE);
                mTipsTV.setText(R.string.bind_bank_card_tips);
            } else if (cardType == 1) {
                mTitleTV.setText(R.string.bind_alipay_title);
                mAlipayLL.setVisibility(View.VISIBLE);
                mTipsTV.setText(R.string.bind_alipay_tips);
            }
        }

        mChooseBankTV.setOnClickListener(this::onChooseBankClick);


        // UserManager.user must be set before this screen opens. Name and getIdentify are
        // only displayed here.
        mNameTV.setText(UserManager.user.getName());
        mCardsTV.setText(UserManager.user.getIdentify());
    }

    @Override
    public void initListener() {
        mBackIV.setOnClickListener(this::onBackClick);
        mGetCodeTV.setOnClickListener(this::onGetCodeClick);
        mAddTV.setOnClickListener(this::onAddClick);
    }

    /**
     * Launches this screen with the type stored under the "TYPE" key that initData reads; callers
     * pass 0 for a bank card and 1 for Alipay.
     */
    public static void start(Activity activity, int type){
        Intent intent = new Intent(activity, AddCardActivity.class);
        intent.putExtra("TYPE", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        // 100 is the request code used by onChooseBankClick. resultCode is not checked, so any
        // returned data is used, and it must carry a CardBean under "CARD".
        if (requestCode == 100) {
            CardBean cardBean = (CardBean) data.getExtras().get("CARD");
            // The chosen bank's getCardPwd text is shown here, and onAddClick later reads it back
            // from this view as sklband.
            mChooseBankTV.setText(cardBean.getCardPwd());
            LogUtils.i("AddCardActivity", cardBean.getCardPwd());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer prevents its ticks from updating views after the activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    private void onGetCodeClick(View view) {
        // The button is disabled before the request so that repeated taps cannot send several SMS
        // requests; the callbacks re-enable it on failure.
        mGetCodeTV.setClickable(false);
        getVerifyCode();
    }

    private void onChooseBankClick(View view) {
        startActivityForResult(new Intent(mActivity, ChooseBankActivity.class), 100);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void getVerifyCode() {
        // The SMS request is sent with an empty parameter map.
        HashMap<String, String> params = new HashMap<>();
        ApiHolder.apiClient.create(ApiService.class).sendSms(params).enqueue(new OkHttpCallback() {
            @Override
            public void onError(Throwable throwable) {
                mGetCodeTV.setClickable(true);
            }

            @Override
            public void onSuccess(Response<ResponseBody> response) {
                try {
                    String jsonStr = response.body().string();
                    LogUtils.i("AddCardActivity", jsonStr);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // With 100001, the button stays disabled and the countdown takes over.
                    if (jsonObject.getInt("code") == 100001) {
                        // join the values of the last two response headers
                        int index = response.headers().size();
                        // For example, with 5 headers, index is 5 and the values at positions 3
                        // and 4 are joined.
                        cookies = response.headers().value(index - 2) + "," + response.headers().value(index - 1);
                        countDownTimer.start();
                    } else if (jsonObject.getInt("code") == 100101) {
                        UserManager.handleLoginExpired(mActivity);
                    } else {
                        // For any other code, the server's message is shown and the button is
                        // enabled again.
                        String msg = jsonObject.getString("message");
                        ToastUtils.showShortToast(mActivity, msg);
                        mGetCodeTV.setClickable(true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mGetCodeTV.setClickable(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mGetCodeTV.setClickable(true);
                }
            }
        });
    }

    /**
     * Fields that do not apply to the current type arrive as empty strings, for example sklband
     * and bankCardNo when binding an Alipay account.
     */
    private void bindCard(String sklband, String bankCardNo, String account, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("sklband", sklband);
        params.put("bankCardNo", bankCardNo);
        params.put("account", account);
        params.put("code", code);
        params.put("type", cardType + "");
        LogUtils.i("AddCardActivity", "bindCard: type=" + cardType);
        ApiHolder.apiClient.create(ApiService.class).bindCard(params).enqueue(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("AddCardActivity", "bindCard: " + response);
                // The add button is re-enabled as soon as any response arrives, before parsing, so
                // it can be tapped again after a server-side error.
                mAddTV.setClickable(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 100001) {
                        ToastUtils.showShortToast(mActivity, "添加成功！");
                        // The event is posted before finish(), so subscribers learn of the new
                        // binding while this screen closes.
                        EventBus.getDefault().post(new BindCardEvent());
                        finish();
                    } else if (jsonObject.getInt("code") == 100101) {
                        UserManager.handleLoginExpired(mActivity);
                    } else {
                        String msg = jsonObject.getString("message");
                        ToastUtils.showLongToast(mActivity, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A network failure only restores the add button; no message is shown.
                mAddTV.setClickable(true);
            }
        });
    }

    /**
     * Validates the fields for the current type in a fixed order (code, then card number and bank,
     * or the account), shows a toast for the first empty one, and otherwise disables the button
     * and sends the binding request.
     */
    private void onAddClick(View view) {
        // ignore repeated taps within 300 ms
        if (System.currentTimeMillis() - ClickUtil.lastClickTime < 300) return;
        // lastClickTime is a static field of ClickUtil, so the 300 ms window counts taps on any
        // screen that updates it. For example, a tap at 1000 ms followed by one at 1200 ms has a
        // gap of 200, and the second tap is dropped.
        ClickUtil.lastClickTime = System.currentTimeMillis();
        String bankCardNo = mBankET.getText().toString().trim();
        String sklband = mChooseBankTV.getText().toString().trim();
        String account = mAliET.getText().toString().trim();
        String code = mCodeET.getText().toString().trim();
        // The code is checked first for both types.
        if (AppUtils.isEmpty(code)) {
            ToastUtils.showShortToast(mActivity, "请填写验证码！");
            return;
        }
        if (cardType == 0) {
            if (AppUtils.isEmpty(bankCardNo)) {
                ToastUtils.showShortToast(mActivity, "请填写银行卡号！");
                return;
            } else if (AppUtils.isEmpty(sklband)) {
                ToastUtils.showShortToast(mActivity, "请选择银行！");
                return;
            }

            // The button stays disabled until bindCard's callback re-enables it.
            mAddTV.setClickable(false);
            // Spaces shown in the number field are removed before sending, for example "1234 5678"
            // becomes "12345678".
            bindCard(sklband, bankCardNo.replaceAll(" ", ""), "", code);
        } else if (cardType == 1) {
            if (AppUtils.isEmpty(account)) {
                ToastUtils.showShortToast(mActivity, "请填写支付宝账号！");
                return;
            }
            mAddTV.setClickable(false);
            // Any cardType other than 0 or 1 passes the code check but sends nothing.
            bindCard("", "", account, code);
        }
    }
}
