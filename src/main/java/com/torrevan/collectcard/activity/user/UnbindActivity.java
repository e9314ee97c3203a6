/*
 * Screen for removing the bank card passed in through the launching intent. initData reads the
 * card, fills the read-only fields from it and from UserManager.user, and builds a 60-second
 * resend timer. Tapping the code button disables it and asks the server for an SMS code. A success
 * reply stores two response header values in cookie and starts the timer. Confirm checks that the
 * name, ID number and code are filled in, then sends them with the card id and that cookie. On
 * success it posts an UnbindEvent and closes the screen.
 */
package com.torrevan.collectcard.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.bean.BankInfoBean;

import user.UserManager;

import network.ApiHolder;
import network.ApiService;
import network.OkHttpCallback;
import network.StringCallback;

import app.util.LogUtils;
import app.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import event.UnbindEvent;

public class UnbindActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTitleTv;

    @BindView(R.id.iv_back)
    ImageView mBackIv;

    @BindView(R.id.et_number)
    EditText mNumberEt;

    @BindView(R.id.tv_get_code)
    TextView mGetCodeTv;

    @BindView(R.id.tv_number)
    TextView mNumberTv;

    @BindView(R.id.et_name)
    EditText mNameEt;

    @BindView(R.id.tv_type)
    TextView mTypeTv;

    @BindView(R.id.tv_name)
    TextView mNameTv;

    @BindView(R.id.et_code)
    EditText mCodeEt;

    @BindView(R.id.tv_card_number)
    TextView mCardNumberTv;

    @BindView(R.id.tv_confirm)
    TextView mConfirmTv;

    /**
     * Created in initData and started only after a successful SMS request. While it runs, onTick
     * keeps the code button disabled.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set only when an SMS request succeeds, and passed as the first argument of unbind. If
     * confirm is tapped before any code request, it is sent as initialised.
     */
    private String cookie = "";

    /**
     * The SMS request sends no parameters. "Get code" is disabled before this call, so every
     * branch except success and login expiry turns it back on.
     */
    private void requestVerifyCode(){
        Map<String, String> params = new HashMap<>();
        ApiHolder.apiClient.create(ApiService.class).sendSms(params).enqueue(new OkHttpCallback() {
            @Override
            public void onSuccess(Response<ResponseBody> response) {
                // If reading the body throws, this stays empty, so the JSON parse below fails and
                // the button is re-enabled in that catch.
                String response_data = "";
                try {
                    response_data = response.body().string();

                    LogUtils.i("UnbindActivity", response_data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject result = new JSONObject(response_data);
                    // Here the code is read with getInt, while the unbind reply compares the same
                    // field as a string.
                    if(result.getInt("code") == 100001){
                        int count = response.headers().size();
                        // the last two header values are sent back with the unbind request
                        cookie = response.headers().value(count-2) +"," +response.headers().value(count-1);
                        // The button is left disabled here. The timer keeps it disabled on each
                        // tick and re-enables it in onFinish.
                        countDownTimer.start();
                    } else if(result.getInt("code") == 100101){
                        // On login expiry the flow is handed to UserManager, and the code button
                        // stays disabled.
                        UserManager.handleLoginExpired(context);
                    } else {
                        ToastUtils.showShortToast(context, result.getString("message"));
                        mGetCodeTv.setClickable(true);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    mGetCodeTv.setClickable(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                mGetCodeTv.setClickable(true);
            }
        });
    }

    /**
     * Set from the launch intent in initData. Its id identifies the card in the unbind request.
     */
    private BankInfoBean bankInfo;
    /**
     * Puts the card under the KEYWORD extra, which initData reads back. The putExtra call compiles
     * only if BankInfoBean is Serializable or Parcelable.
     */
    public static void start(Activity activity, BankInfoBean bankInfo) {
        Intent intent = new Intent(activity, UnbindActivity.class);
        intent.putExtra("KEYWORD",bankInfo);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_unbind;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        mBackIv.setOnClickListener(view -> onBackClick(view));
        mConfirmTv.setOnClickListener(view -> onConfirmClick(view));
        mGetCodeTv.setOnClickListener(view -> onGetCodeClick(view));
    }

    @Override
    public void initData() {
        mTitleTv.setText("解绑银行卡");


        // Reads the extra written by start. A launch without extras fails here, because
        // getExtras() returns null.
        bankInfo = (BankInfoBean)getIntent().getExtras().get("KEYWORD");
        fillBankInfo();


        // Counts 60000 ms in 1000 ms steps. Seconds are shown by integer division, so for example
        // 59500 ms left is shown as "59s…".
        countDownTimer = new CountDownTimer(1000*60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetCodeTv.setClickable(false);
                mGetCodeTv.setText(millisUntilFinished / 1000 + "s后重新发送");
            }

            @Override
            public void onFinish() {
                mGetCodeTv.setClickable(true);
                mGetCodeTv.setText(getString(R.string.send_the_verification_code_again));
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so that no tick or finish callback touches the views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /*左上角返回*/
    private void onBackClick(View view) {
        finish();
    }

    /*确定解绑*/
    private void onConfirmClick(View view) {
        // Each input is trimmed, so a field holding only spaces fails the empty checks below.
        String code = mCodeEt.getText().toString().trim();
        String number = mNumberEt.getText().toString().trim();
        String name = mNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(context, "请填写姓名！");
            mNameEt.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showShortToast(context, "请填写身份证号！");
            mNumberEt.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(context, "请填写验证码！");
            mCodeEt.requestFocus();
            return;
        }
        // Disabled so a second tap cannot send a duplicate request. Both callbacks of unbindCard
        // turn it back on.
        mConfirmTv.setClickable(false);
        unbindCard(String.valueOf(bankInfo.getId()), name, number, code);
    }

    /*点击获取验证码*/
    private void onGetCodeClick(View view) {
        mGetCodeTv.setClickable(false);
        requestVerifyCode();
    }

    /**
     * The name and ID number shown come from UserManager.user, which must already be loaded.
     */
    private void fillBankInfo(){
        mNumberTv.setText(bankInfo.getNo());
        mTypeTv.setText(bankInfo.getOperatorName());
        mNameTv.setText(UserManager.user.getName());
        mCardNumberTv.setText(UserManager.user.getIdentify());


    }


    /**
     * Sends the card id, name, ID number and SMS code along with the cookie captured by
     * requestVerifyCode. Only the parameter names are logged, not their values.
     */
    private void unbindCard(String id, String name, String card, String code){


        Map<String, String> params = new HashMap<>();
        params.put("id",id);
        params.put("name",name);
        params.put("card", card);
        params.put("code", code);

        LogUtils.i("UnbindActivity",  params.keySet().toString());


        ApiHolder.apiClient.create(ApiService.class).unbind(cookie,params).enqueue(new StringCallback() {

            @Override
            public void onError(Throwable e) {
                mConfirmTv.setClickable(true);
                ToastUtils.showShortToast(context, "系统异常！");
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.i("UnbindActivity", response);
                mConfirmTv.setClickable(true);
                try {
                    JSONObject result = new JSONObject(response);

                    // On success, an UnbindEvent is posted for subscribers before the screen
                    // closes. Any other code shows the server's message and leaves the screen open
                    // for another try.
                    if(result.getString("code").equals("100001")){
                        EventBus.getDefault().post(new UnbindEvent());
                        ToastUtils.showShortToast(context, "解绑成功！");

                        finish();
                    } else {
                        ToastUtils.showShortToast(context, result.getString("message"));
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that lacks code or message, ends here
                    // with a generic error toast.
                    e.printStackTrace();
                    ToastUtils.showShortToast(context, "系统异常！");
                }

            }
        });
    }
}
