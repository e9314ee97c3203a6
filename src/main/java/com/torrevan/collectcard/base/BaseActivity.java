/*
 * Gathers screen setup in one place so each subclass overrides only the hooks it needs, and offers
 * a main-looper Handler and the decor view for delayed work.
 */
package com.torrevan.collectcard.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of most screens: sets the layout from getLayoutId(), binds the views with ButterKnife,
 * then runs each hook once, in this order: initWebSettings, initView, initTitle, initData,
 * initDate, initListener, loadData. Every hook but getLayoutId is a no-op here.
 * Views are never unbound, so subclass code after super.onDestroy() still sees them.
 */
public abstract class BaseActivity extends AppCompatActivity {

    // All three are this activity; subclasses use whichever name they were written with.
    protected Activity mActivity;
    protected Activity mContext;
    protected Activity context;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are set before any hook runs, so every hook may use mActivity, mContext or
        // context.
        mActivity = this;
        mContext = this;
        context = this;
        setContentView(getLayoutId());
        // Binding needs the inflated views, so it must follow setContentView; every hook below may
        // then use the bound fields.
        ButterKnife.bind(this);

        // WebView settings must be in place before initData loads the first page.
        initWebSettings();
        initView();
        initTitle();
        initData();
        initDate();
        initListener();
        loadData();
    }

    /**
     * The layout resource passed to setContentView before binding.
     */
    protected abstract int getLayoutId();

    /**
     * Main-thread handler for delayed work; callers clear it with removeCallbacksAndMessages.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * The window's root view, used by callers to post delayed work.
     */
    public View getRootView() {
        return getWindow().getDecorView();
    }

    public void initWebSettings() {
    }

    public void initView() {
    }

    public void initTitle() {
    }

    public void initData() {
    }

    public void initDate() {
    }

    public void initListener() {
    }

    public void loadData() {
    }
}
