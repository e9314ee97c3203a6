/*
 * Account settings screen for the user passed in at launch. It shows the id, phone, key and
 * real-name verification state, and links to password change, about, logout and account
 * cancellation. initView reads the user and turns the verification state into confirmStatus, which
 * the status label's click handler later uses to choose the next screen. Cancellation goes through
 * a confirmation dialog and then a logoff request. The screen registers with the event bus in
 * initData and unregisters in onDestroy, so a close event can finish it from elsewhere.
 */
package com.torrevan.collectcard.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.activity.user.account.RevisePwdActivity;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.bean.CodeBean;
import com.torrevan.collectcard.bean.CustomerInfo;

import user.UserManager;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import androidx.core.content.ContextCompat;

import app.util.LogUtils;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.CloseSettingEvent;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_back) ImageView mBackIV;
    @BindView(R.id.toolbar_title_tv) TextView mTitleTV;
    @BindView(R.id.tv_revise) TextView mReviseTV;
    @BindView(R.id.tv_login_out) TextView mLoginOutTV;
    @BindView(R.id.tv_user_id) TextView mIdTv;
    @BindView(R.id.tv_user_phone) TextView mPhoneTv;
    @BindView(R.id.tv_confirm_status) TextView mConfirmStatusTV;
    @BindView(R.id.tv_app_key) TextView mAppKeyTv;
    @BindView(R.id.ll_about) LinearLayout mAboutLL;
    @BindView(R.id.ll_cancel_account) LinearLayout mCancelAccount;
    private CustomerInfo customerInfo;
    /**
     * Click mode for the verification label: 1 opens the verification form, 2 opens the result
     * screen, and any other value, including the initial 0, does nothing.
     */
    private int confirmStatus;



    /**
     * Puts the user under the key "user", which initView reads back.
     */
    public static void start(Activity source, CustomerInfo user){
        Intent intent = new Intent(source, SettingActivity.class);
        intent.putExtra("user", user);
        source.startActivity(intent);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Without an intent or a user, the screen keeps its empty labels and no click handler is
        // set on the verification label.
        if (intent == null) {
            return;
        }

        customerInfo = (CustomerInfo) intent.getExtras().get("user");

        if (customerInfo ==null) {
            return;
        }

        // The id is joined to an empty string to make it text, because setText given an int would
        // treat it as a resource id.
        mIdTv.setText(customerInfo.getUser().getId()+"");
        mPhoneTv.setText(customerInfo.getUser().getPhone());
        mAppKeyTv.setText(customerInfo.getUser().getAppKey());
        if (customerInfo != null && customerInfo.getCertification() != null) {
            LogUtils.i("SettingActivity","实名认证成功+  "
                    + customerInfo.getCertification().getState());
            //判断用户是否实名认证（0、未认证 1、认证通过 2、认证失败）
            int state = customerInfo.getCertification().getState();
            // State 0 gives the grey "not verified" label and mode 1, state 1 gives mode 2, and
            // state 2 gives the accent-colored failure label and mode 1, which reopens the form.
            // Any other state sets nothing and leaves the mode at 0.
            switch (state) {
                case 0:
                    mConfirmStatusTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_A6A6A6));
                    mConfirmStatusTV.setText(R.string.no_cerificated);
                    confirmStatus = 1;
                    break;
                case 1:
                    mConfirmStatusTV.setTextColor(ContextCompat.getColor(mContext,R.color.color_666666));
                    mConfirmStatusTV.setText(R.string.has_cerificated);
                    mConfirmStatusTV.setClickable(false);
                    confirmStatus = 2;
                    break;
                case 2:
                    mConfirmStatusTV.setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent));
                    mConfirmStatusTV.setText(R.string.cerificated_fail);
                    confirmStatus = 1;
                    break;
            }
        } else {
            // A missing certification record is treated the same as state 0.
            mConfirmStatusTV.setTextColor(ContextCompat.getColor(mContext,R.color.color_A6A6A6));
            mConfirmStatusTV.setText(R.string.no_cerificated);
            confirmStatus = 1;
        }

        mConfirmStatusTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (confirmStatus) {
                    case 1:
                        startActivity(new Intent(mContext, ConfirmActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(mContext, ConfirmResultActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initListener() {
        mBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
        mReviseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, RevisePwdActivity.class));
            }
        });

        mLoginOutTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is handed entirely to UserManager.
                UserManager.logout(mContext);
            }
        });

        mAboutLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AboutActivity.class));
            }
        });

        mCancelAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelAccountDialog();
            }
        });
    }

    /**
     * Sends the logoff request and keeps the dialog open until the outcome is known. Code
     * "100001", compared as a string, logs the user out with a message. Any other code, or a
     * network error, closes the dialog and shows a toast.
     */
    private void cancelAccount(AlertDialog dialog,View v) {

        ApiService apiService = ApiHolder.apiClient.create(ApiService.class);
        apiService.logoff().enqueue(new StringCallback() {
            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                ToastUtils.showShortToast(mContext,"账号注销执行失败，请再次尝试！");
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.i("SettingActivity", response);
                CodeBean  bean = new Gson().fromJson(response, CodeBean.class);
                if ("100001".equals(bean.getCode())) {
                    UserManager.logoutWithMessage(mContext,"账号已注销！");
                } else {
                    dialog.dismiss();
                    ToastUtils.showShortToast(mContext, bean.getMessage());
                }
            }
        });


    }

    private void showCancelAccountDialog() {
        // 创建注销账号的弹框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog uses a custom layout; its buttons are looked up from that layout so listeners
        // can be attached after show returns the live dialog.
        View layout = View.inflate(this, R.layout.dailog_cancel_account, null);
        Button cancelBtn = layout.findViewById(R.id.btn_cancel);
        Button okBtn = layout.findViewById(R.id.btn_ok);
        builder.setView(layout).create();

        AlertDialog dialog = builder.show();

        // Cancel only dismisses the dialog, while confirm starts the logoff request with the same
        // dialog so its callbacks can close it.
        cancelBtn.setOnClickListener(view -> dismissDialog(dialog,view));
        okBtn.setOnClickListener(view -> cancelAccount(dialog,view));
    }

    private static void dismissDialog(AlertDialog dialog,View view) {
        dialog.dismiss();
    }

    @Override
    public void initData() {
        mTitleTV.setText(R.string.activity_setting_title);
        // Pairs with the unregister in onDestroy; without this registration, CloseSettingEvent
        // posts would not reach onEvent.
        EventBus.getDefault().register(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseSettingEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mContext);
    }
}
