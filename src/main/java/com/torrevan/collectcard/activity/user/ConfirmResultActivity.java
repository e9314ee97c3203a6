/*
 * Shows the outcome of the user's real-name verification. initTitle sets the title and starts
 * loadConfirmResult. When the server answers with code 100001, the screen shows the masked name
 * and ID from the stored user, posts a BankCardEvent, and shows either a success state or a
 * failure state with a retry button. Code 100101 hands off to the login-expired handling. Tapping
 * the retry button opens ConfirmActivity and closes this screen.
 */
package com.torrevan.collectcard.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;

import event.BankCardEvent;
import user.UserManager;
import network.ApiHolder;
import network.ApiService;
import network.StringCallback;
import app.util.AppUtils;
import app.util.LogUtils;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:实名认证结果
 */
public class ConfirmResultActivity extends BaseActivity {
    @BindView(R.id.mBackIV)
    ImageView mBackIV;
    @BindView(R.id.mTitleTV)
    TextView mTitleTV;
    @BindView(R.id.mConfirmStatusIV)
    ImageView mConfirmStatusIV;
    @BindView(R.id.mConfirmResultTV)
    TextView mConfirmResultTV;
    @BindView(R.id.mReConfirmTV)
    TextView mReConfirmTV;
    @BindView(R.id.mNameTV)
    TextView mNameTV;
    @BindView(R.id.mCardTV)
    TextView mCardTV;

    /**
     * Nothing is loaded here; the request is started from initTitle instead.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        mBackIV.setOnClickListener(this::onBackClick);
        mReConfirmTV.setOnClickListener(this::onReConfirmClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onReConfirmClick(View view) {
        Intent intent = new Intent(mContext, ConfirmActivity.class);
        startActivity(intent);
        // Finishing here keeps this result screen from being left behind the new confirmation
        // form.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_result;
    }

    @Override
    public void initTitle() {
        mTitleTV.setText(R.string.real_name_authentication);
        // The verification request is issued from initTitle, so the result loads whenever
        // initTitle runs.
        loadConfirmResult();
    }

    private void loadConfirmResult() {
        ApiService apiService = ApiHolder.apiClient.create(ApiService.class);
        apiService.checkCertification().enqueue(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("ConfirmResultActivity", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 100001) {
                        // On this endpoint "result" is a plain boolean: true means verified, false
                        // means not verified.
                        boolean hasResult = jsonObject.getBoolean("result");
                        // The name and ID number shown come from the user cached in
                        // UserManager.user, not from this response, and are masked by AppUtils
                        // before display.
                        mNameTV.setText(AppUtils.maskString(UserManager.user.getName()));
                        mCardTV.setText(AppUtils.maskIdCard(UserManager.user.getIdentify()));
                        // The event is posted for every 100001 response, whether or not
                        // verification passed, and before the status views are updated.
                        EventBus.getDefault().post(new BankCardEvent());
                        if (hasResult) {
                            mConfirmStatusIV.setImageResource(R.drawable.ic_check_ok);
                            mConfirmResultTV.setText(R.string.realname_confirm_success);
                            mReConfirmTV.setVisibility(View.GONE);
                        } else {
                            mConfirmStatusIV.setImageResource(R.drawable.ic_fail);
                            mConfirmResultTV.setText(R.string.realname_confirm_fail);
                            // The retry button is visible only in the failed state.
                            mReConfirmTV.setVisibility(View.VISIBLE);
                        }
                    } else if (jsonObject.getInt("code") == 100101) {
                        UserManager.handleLoginExpired(mContext);
                    } else {
                        ToastUtils.showShortToast(mContext, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortToast(mContext, "网络异常");
            }
        });
    }
}
