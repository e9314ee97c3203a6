/*
 * The same template idea as BaseActivity, for screens that style the window and status bar. It has
 * a hook that runs before the content view is set and helpers that switch the colour of the
 * status-bar icons.
 */
package com.torrevan.collectcard.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the main shell, login and the marketing apply/landing screens. initWindow runs before
 * the layout is set; after binding come setFullscreenLayout, onPrepare, disableScroll, initView,
 * initData and initListener, each once. Every hook but getLayoutId is a no-op here.
 */
public abstract class BaseStatusBarActivity extends AppCompatActivity {

    // Both are this activity.
    protected Activity mActivity;
    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        // Runs before setContentView, while window features and flags can still take effect.
        initWindow();
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        setFullscreenLayout();
        onPrepare();
        disableScroll();
        initView();
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    /**
     * Dark (light-status-bar) icons when dark is true, light icons otherwise.
     */
    public void setStatusBarDark(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        // Read-modify-write keeps every other system UI flag as it was and changes only the
        // light-status-bar bit.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public void setStatusBarStyle(Context context, boolean dark) {
        // context must be an Activity; any other Context fails this cast.
        setStatusBarDark((Activity) context, dark);
    }

    protected void initWindow() {
    }

    public void setFullscreenLayout() {
    }

    protected void onPrepare() {
    }

    public void disableScroll() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }
}
