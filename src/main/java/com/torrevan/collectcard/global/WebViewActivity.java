/*
 * Shows a web page under a title bar with a back button. start puts the URL and title into the
 * intent extras under the keys URL and TITLE, and initData reads them back to load the page and
 * set the title. A page load that reports an SSL error is cancelled rather than continued. The
 * WebView is paused, resumed and destroyed together with the activity. The annotated fields are
 * filled by the matching view binding.
 */
package com.torrevan.collectcard.global;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;

import app.util.LogUtils;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.back_iv) ImageView mBackIv;
    @BindView(R.id.title_tv) TextView mTitleTv;
    @BindView(R.id.wv) WebView mWv;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;

    /**
     * The extra keys must match the ones read in initData, so launching through this method keeps
     * both sides in step.
     */
    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initData() {
        // Only the intent itself is null-checked. The extras are expected to be present, as start
        // supplies them, because getExtras() returns null for an intent without extras.
        if (getIntent() != null) {
            mWv.loadUrl(getIntent().getExtras().getString("URL"));
            mTitleTv.setText(getIntent().getExtras().getString("TITLE"));
        }
    }

    @Override
    public void initListener() {
        mBackIv.setOnClickListener(this::onBackClick);

        mWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtils.i("web", "页面加载ssl onReceivedSslError = " + error.toString());
                handler.cancel();
            }
        });
    }

    @Override
    public void initWebSettings() {
        WebSettings webSettings = mWv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        //设置内置的缩放控件。
        webSettings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        // 缓存模式如下：
        // LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        // LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        // LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        // LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ////设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        ////支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWv.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView with the activity suspends the page's processing while the activity
        // is in the background. onResume restarts it.
        mWv.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWv.onResume();
    }

    /**
     * Back only finishes the activity; it does not step back through the WebView's history.
     */
    private void onBackClick(View view) {
        finish();
    }
}
