/*
 * Shows a privacy notice on first launch and waits for the user to agree or decline. Agreeing
 * stores the first flag as 1 and opens MainActivity, and StartUpActivity checks that flag so later
 * launches skip this screen. Declining only finishes the activity. Tapping the notice text opens
 * the privacy policy in WebViewActivity.
 */
package com.torrevan.collectcard.activity;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevan.collectcard.MainActivity;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.global.WebViewActivity;

import app.util.PrefsUtils;

public class ReminderActivity extends BaseActivity {
    @BindView(R.id.text_ysxy)
    public TextView textYsxy;
    @BindView(R.id.btn_disagree)
    public Button btnDisagree;
    @BindView(R.id.btn_agress)
    public Button btnAgress;

    @Override
    public void initView() {
        String html = "亲爱的用户，感谢您一直以来的支持！为了更好地保护您的权益，同时遵守相关监管要求，我们更新了<a href='https://www.baidu.com'>《星辰隐私协议》</a>;";
        // The HTML is rendered into styled text. Taps are handled by the text view's own click
        // listener set below, which opens a separate policy address.
        Spanned text = Html.fromHtml(html);
        textYsxy.setText(text);


        textYsxy.setOnClickListener(this::openPrivacyPolicy);


        btnDisagree.setOnClickListener(this::onDisagreeClick);
        btnAgress.setOnClickListener(this::onAgreeClick);
    }

    private void openPrivacyPolicy(View v) {
        WebViewActivity.start(mActivity, "https://m.starapp.example/mine/privacy?from=app", "隐私政策");
    }

    private void onDisagreeClick(View v) {
        finish();
    }

    private void onAgreeClick(View v) {
        // The value 1 is what StartUpActivity reads to send later launches straight to
        // MainActivity.
        PrefsUtils.putPref("first", 1);
        startActivity(new Intent(mActivity, MainActivity.class));
        finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reminder;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
