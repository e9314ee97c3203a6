/*
 * Screen for changing the login password. initListener wires the back image to close the screen
 * and the confirm text to onSureClick. onSureClick checks the three inputs in order and stops with
 * a toast at the first failure. Only when every check passes does it disable the confirm control
 * and call requestChangePwd. That method sends the old, new and repeated password to
 * revisePassword and reacts to the code in the reply; two of those codes log the user out. The
 * view fields are filled by a ButterKnife binding, so they must stay non-private.
 */
package com.torrevan.collectcard.activity.user.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;

import user.UserManager;

import network.StringCallback;
import network.ApiHolder;
import network.ApiService;

import app.util.AppUtils;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import event.PwdChangeEvent;

public class RevisePwdActivity extends BaseActivity {
    @BindView(R.id.mBackIV)
    ImageView mBackIV;
    @BindView(R.id.mTitleTV)
    TextView mTitleTV;
    @BindView(R.id.mOldPwdET)
    EditText mOldPwdET;
    @BindView(R.id.mNewPwdET)
    EditText mNewPwdET;
    @BindView(R.id.mConfirmET)
    EditText mConfirmET;
    @BindView(R.id.mSureTV)
    TextView mSureTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_revise_pwd;
    }

    @Override
    public void initTitle() {
        mTitleTV.setText(R.string.chang_login_pwd_text);
    }

    /**
     * Nothing is loaded up front; the form starts empty.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mBackIV.setOnClickListener(this::onBackClick);
        mSureTV.setOnClickListener(this::onSureClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSureClick(View v) {
        // The text is used as typed, with no trimming, so leading or trailing spaces become part
        // of the password.
        String oldPwd = mOldPwdET.getText().toString();
        String newPwd = mNewPwdET.getText().toString();
        String confirm = mConfirmET.getText().toString();
        if (AppUtils.isEmpty(oldPwd)) {
            ToastUtils.showCenterToast(mContext, "请输入旧密码");
            return;
        }
        // 8-32 characters, not only digits and not only letters
        if (TextUtils.isEmpty(newPwd) || !newPwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z\\W_]{8,32}$")) {
            // Reached when the new password is empty or fails the pattern. "12345678" and
            // "abcdefgh" are each rejected by one of the two lookaheads, while "abc12345" and
            // "abcd!@#$" pass, because \W admits any character outside A-Z, a-z, 0-9 and
            // underscore.
            ToastUtils.showResToast(mContext, R.string.nw_pwd_set_rules);
            return;
        }
        // The confirmation is checked for emptiness before the equality test, so an empty box gets
        // its own prompt instead of the mismatch one.
        if (AppUtils.isEmpty(confirm)) {
            ToastUtils.showCenterToast(mContext, "请确认新密码");
            return;
        }
        if (!confirm.equals(newPwd)) {
            ToastUtils.showCenterToast(mContext, "两次输入不一致");
            return;
        }
        // Blocks repeat taps while the request is in flight; both callbacks re-enable the control.
        mSureTV.setClickable(false);
        requestChangePwd(oldPwd, newPwd, confirm);
    }

    /**
     * Both new-password fields go into the body, although onSureClick has already checked that
     * they are equal.
     */
    private void requestChangePwd(String oldPwd, String newPwd, String confirm) {
        Map<String, String> params = new HashMap<>();
        params.put("oldPassword", oldPwd);
        params.put("newPassword", newPwd);
        params.put("newPassword2", confirm);
        ApiHolder.apiClient.create(ApiService.class)
                .revisePassword(params)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // Re-enabled before parsing, so the control works again whatever the reply
                        // holds.
                        mSureTV.setClickable(true);
                        try {
                            JSONObject json = new JSONObject(s);
                            // A missing or non-numeric code throws JSONException, which is handled
                            // by the catch below.
                            if (json.getInt("code") == 100001) {
                                ToastUtils.showShortToast(mContext, "修改成功！");
                                EventBus.getDefault().post(new PwdChangeEvent());
                                // On this code, PwdChangeEvent subscribers are notified first;
                                // then the session is ended and the screen closed.
                                UserManager.logout(mContext);
                                finish();
                            } else if (json.getInt("code") == 100101) {
                                // This code logs the user out but leaves the screen open and shows
                                // no toast.
                                UserManager.logout(mContext);
                            } else {
                                // Any other code shows the server's message text. If that key is
                                // absent, the catch reports a service fault instead.
                                ToastUtils.showShortToast(mContext, json.getString("message"));
                            }
                        } catch (JSONException e) {
                            // An unparseable reply is logged and reported as a service fault.
                            e.printStackTrace();
                            ToastUtils.showShortToast(mContext, "服务异常！");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A transport failure only re-enables the control; no message is shown.
                        mSureTV.setClickable(true);
                    }
                });
    }


}
