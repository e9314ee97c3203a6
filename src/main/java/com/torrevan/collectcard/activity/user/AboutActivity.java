/*
 * Shows a fixed "about" screen with a back icon and four rows, each of which opens one hard-coded
 * web page in WebViewActivity under its own title. The title text comes from a string resource.
 * The view fields are filled in by AboutActivity_ViewBinding from the ids given in the
 * annotations.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.global.WebViewActivity;

public class AboutActivity extends BaseActivity {

    /**
     * Each annotated field is assigned by AboutActivity_ViewBinding from the layout view with this
     * id, and is set back to null on unbind.
     */
    @BindView(R.id.iv_back)
    ImageView mBackIv;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.ll_introduce)
    LinearLayout mIntroduceLl;
    @BindView(R.id.ll_service)
    LinearLayout mServiceLl;
    @BindView(R.id.ll_no_responsibility)
    LinearLayout mNoResponsibilityLl;
    @BindView(R.id.ll_private)
    LinearLayout mPrivateLl;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        // The title view is shared with other screens through the same tv_title id, so each screen
        // sets its own text.
        mTitleTv.setText(R.string.activity_about);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whatever screen started it.
                finish();
            }
        });
        mIntroduceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four rows differ only in the page address and the title passed to
                // WebViewActivity.start, with mActivity as the launching context.
                WebViewActivity.start(mActivity, "https://m.cardapp.example/mine/introduction?from=app", "公司介绍");
            }
        });
        mServiceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(mActivity, "https://m.cardapp.example/mine/agreement?from=app", "服务协议");
            }
        });
        mNoResponsibilityLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(mActivity, "https://m.cardapp.example/mine/notice?from=app", "免责声明");
            }
        });
        mPrivateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(mActivity, "https://m.cardapp.example/mine/privacy?from=app", "隐私政策");
            }
        });

    }
}
