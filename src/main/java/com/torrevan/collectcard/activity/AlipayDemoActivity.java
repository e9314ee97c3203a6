package com.torrevan.collectcard.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;

import app.util.LogUtils;

import java.net.URLEncoder;
import java.util.List;

public class AlipayDemoActivity extends BaseActivity {

    @BindView(R.id.btn)
    Button mButton;

    @Override
    public void initData() {
        // Reads goodsId from the launching intent's data URI. When the parameter is absent the
        // query returns null, and the empty-string concatenation logs the text "null".
        LogUtils.i("AlipayDemoActivity", "" + getIntent().getData().getQueryParameter("goodsId"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alipay_demo;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fixed request URL held as one string literal; openAlipayUrl percent-encodes it
                // as a whole before embedding it.
                String aliStr = "https://openapi.alipay.com/gateway.do?" +
                        "alipay_sdk=alipay-sdk-java-dynamicVersionNo&app_id=YOUR_APP_ID&biz_content=%7B%22biz_no%22%3A%22ZM201611253000000121200404215172%22%7D&charset=GBK&format=json&" +
                        "method=zhima.customer.certification.certify&return_url=http%3A%2F%2Fwww.taobao.com&sign=MhtfosO8AKbwctDgfGitzLvhbcvi%2FMv3iBES7fRnIXn%2BHcdwq9UWltTs6mEvjk2UoHdLoFrvcSJipiE3sL8kdJMd51t87vcwPCfk7BA5KPwa4%2B1IYzYaK6WwbqOoQB%2FqiJVfni602HiE%2BZAomW7WA3Tjhjy3D%2B9xrLFCipiroDQ%3D&sign_type=RSA2&timestamp=2016-11-25+15%3A00%3A59&version=1.0&sign=MhtfosO8AKbwctDgfGitzLvhbcvi%2FMv3iBES7fRnIXn%2BHcdwq9UWltTs6mEvjk2UoHdLoFrvcSJipiE3sL8kdJMd51t87vcwPCfk7BA5KPwa4%2B1IYzYaK6WwbqOoQB%2FqiJVfni602HiE%2BZAomW7WA3Tjhjy3D%2B9xrLFCipiroDQ%3D\n";
                openAlipayUrl(aliStr);
            }
        });
    }

    private boolean isAlipayInstalled() {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.GET_SIGNATURES);
        return activities != null && activities.size() > 0;
    }

    private void openAlipayUrl(String url) {
        if (isAlipayInstalled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The whole URL becomes the value of the url query parameter. It is encoded so that
            // its own ?, & and = characters do not split into the outer link's parameters.
            intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url)));
            startActivity(intent);
        }
    }
}
