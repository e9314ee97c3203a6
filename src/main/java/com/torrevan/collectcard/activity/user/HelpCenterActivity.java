/*
 * Help menu screen with a back arrow and three rows. One row opens the feedback screen, and the
 * other two open fixed web pages in the in-app web view, each with a page title. Listeners are
 * attached in initListener, and initData only sets the toolbar title.
 */
package com.torrevan.collectcard.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.global.WebViewActivity;

public class HelpCenterActivity extends BaseActivity {

    @BindView(R.id.iv_back) ImageView mBackIV;
    @BindView(R.id.toolbar_title_tv) TextView mTitleTV;
    @BindView(R.id.ll_feedback) LinearLayout mFeedbackLL;
    @BindView(R.id.ll_new_hand) LinearLayout mNewHandLl;
    @BindView(R.id.ll_question) LinearLayout mQuestionLl;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mTitleTV.setText(R.string.activity_help_center_title);
    }

    @Override
    public void initListener() {

        // Each row forwards to a private handler; the view argument is passed along but never
        // read.
        mBackIV.setOnClickListener(view -> onBackClick(view));
        mFeedbackLL.setOnClickListener(view -> onFeedbackClick(view));
        mNewHandLl.setOnClickListener(view -> onNewHandClick(view));
        mQuestionLl.setOnClickListener(view -> onQuestionClick(view));

    }

    // 点击返回
    private void onBackClick(View view) {
        finish();
    }

    // 点击反馈
    private void onFeedbackClick(View view) {
        // Opens the feedback form as a new activity on top, so closing it returns here.
        startActivity(new Intent(mContext,FeedbackActivity.class));
    }

    // 点击新手必读
    private void onNewHandClick(View view) {
        // Opens a fixed page address together with the title that the web view screen shows.
        WebViewActivity.start(mContext,"https://m.cardshop.example/mine/instructions?from=app","新手必读");
    }

    // 点击常见问题
    private void onQuestionClick(View view) {
        WebViewActivity.start(mContext,"https://m.cardshop.example/mine/qa?from=app","常见问题");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_center;
    }
}
