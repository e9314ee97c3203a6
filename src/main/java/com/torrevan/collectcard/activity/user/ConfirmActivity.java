/*
 * Collects a name and an ID number, checks them locally together with the agreement toggle, then
 * sends them to the certification call. The numeric code in the JSON reply decides what happens
 * next. On success both values are stored on the current user and the result screen opens. An
 * expired login is handed to UserManager, and any other code shows the server's message.
 */
package com.torrevan.collectcard.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.global.WebViewActivity;

import user.UserManager;
import network.ApiHolder;
import network.ApiService;
import network.StringCallback;
import app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:实名认证
 */
public class ConfirmActivity extends BaseActivity {
    @BindView(R.id.mBackIV)
    ImageView mBackIV;
    @BindView(R.id.mTitleTV)
    TextView mTitleTV;
    @BindView(R.id.mNameET)
    EditText mNameET;
    @BindView(R.id.mCardET)
    EditText mCardET;
    @BindView(R.id.mAgreeIV)
    ImageView mAgreeIV;
    @BindView(R.id.mProtocolLL)
    LinearLayout mProtocolLL;
    @BindView(R.id.mProtocolTV)
    TextView mProtocolTV;
    @BindView(R.id.mConfirmTV)
    TextView mConfirmTV;

    /**
     * Starts unchecked, so the user must tap the agreement image before confirming.
     */
    private boolean agreeChecked = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm;
    }

    @Override
    public void initTitle() {
        mTitleTV.setText(R.string.real_name_authentication);
    }

    @Override
    public void initListener() {
        mBackIV.setOnClickListener(v -> finish());
        mAgreeIV.setOnClickListener(this::onAgreeClick);
        // Opens the service agreement in the in-app web view.
        mProtocolLL.setOnClickListener(v -> WebViewActivity.start(mActivity, "https://m.cardapp.example/mine/agreement?from=app", "服务协议"));
        mConfirmTV.setOnClickListener(this::onConfirmClick);
    }

    private void onAgreeClick(View v) {
        agreeChecked = !agreeChecked;
        // The image only shows the state; onConfirmClick reads agreeChecked.
        mAgreeIV.setImageResource(agreeChecked ? R.drawable.bg_agreement_check : R.drawable.bg_agreement_uncheck);
    }

    /**
     * Sends the name and ID number to start certification; on success they are kept on the current
     * user (ConfirmResultActivity shows them masked) and the result screen opens.
     */
    private void onConfirmClick(View v) {
        String name = mNameET.getText().toString().trim();
        String card = mCardET.getText().toString().trim();
        // The checks run in this order and stop at the first toast: name, ID length, then
        // agreement.
        if (name.isEmpty()) {
            ToastUtils.showShortToast(mContext, "请输入真实姓名");
            return;
        }
        // Only the trimmed length is checked: 17 or 19 characters show the toast and nothing is
        // sent.
        if (card.length() != 18) {
            ToastUtils.showShortToast(mContext, "请输入18位身份证号");
            return;
        }
        if (!agreeChecked) {
            ToastUtils.showShortToast(mContext, "请阅读并同意服务协议");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("id_card", card);
        // The callback captures name and card, so the values stored on success are exactly the
        // ones that were sent.
        ApiHolder.apiClient.create(ApiService.class).certification(params).enqueue(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 100001) {
                        UserManager.user.setName(name);
                        UserManager.user.setIdentify(card);
                        startActivity(new Intent(mContext, ConfirmResultActivity.class));
                        // Finishing removes the form, so going back from the result screen does
                        // not return to it.
                        finish();
                    } else if (json.getInt("code") == 100101) {
                        UserManager.handleLoginExpired(mContext);
                    } else {
                        ToastUtils.showShortToast(mContext, json.getString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that lacks code or message, only logs the
                    // stack trace, and the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
