/*
 * A splash screen that waits two seconds, then moves on: to ReminderActivity while the stored
 * first flag is still 0, otherwise to MainActivity. The delayed call is posted on the activity's
 * handler and cleared in onDestroy.
 */
package com.torrevan.collectcard.activity;

import android.content.Intent;

import com.torrevan.collectcard.MainActivity;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;

import app.util.PrefsUtils;

/**
 * 引导页
 */
public class StartUpActivity extends BaseActivity {

    @Override
    public void initView() {
        getHandler().postDelayed(this::navigateNext, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending navigateNext, so leaving during the delay does not start another
        // screen from a destroyed activity.
        getHandler().removeCallbacksAndMessages(null);
    }

    private void navigateNext() {
        int isFirst = (int) PrefsUtils.getPref("first", 0);
        if (isFirst == 0) {
            startActivity(new Intent(mActivity, ReminderActivity.class));
            finish();
        } else {
            PrefsUtils.putPref("first", 1);
            startActivity(new Intent(mActivity, MainActivity.class));
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_up;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

}
