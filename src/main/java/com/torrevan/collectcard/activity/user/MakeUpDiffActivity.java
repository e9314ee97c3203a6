/*
 * Shows the details of one balance adjustment bill passed in through the launch intent. start
 * packs the bill under the key "DETAILBEAN", and initView reads it back under the same key.
 * initView then fills in the time, amount, serial number, reason and adjustment type.
 */
package com.torrevan.collectcard.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.bean.BillInfoBean;

import util.MoneyUtils;

public class MakeUpDiffActivity extends BaseActivity {


    @BindView(R.id.toolbar_title_tv) TextView mTitleTV;
    @BindView(R.id.iv_back) ImageView mBackIV;
    @BindView(R.id.tv_time) TextView timeTV;
    @BindView(R.id.tv_type) TextView typeTV;
    @BindView(R.id.tv_amount) TextView amountTV;
    @BindView(R.id.tv_reason) TextView reasonTV;
    @BindView(R.id.tv_serialNo) TextView serialNoTV;
    
    // 账单详情
    private BillInfoBean bill;

    /**
     * Callers go through this method so that the extra key matches what initView reads.
     */
    public static void start(Activity source, BillInfoBean bean) { 
        Intent intent = new Intent(source, MakeUpDiffActivity.class);
        intent.putExtra("DETAILBEAN",bean);
        source.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mTitleTV.setText("补差详情");
        // Requires the intent to carry the bill under DETAILBEAN; start puts it there.
        bill =   (BillInfoBean) getIntent().getExtras().get("DETAILBEAN");
        timeTV.setText(bill.getAddTime());
        amountTV.setText(MoneyUtils.formatAmount(bill.getAmount()));
        serialNoTV.setText(bill.getOrderIdIndex());
        reasonTV.setText(bill.getRemarks());
        // The type comes from the sign of the amount string: "-12.50" shows 扣款, and anything else,
        // such as "12.50", shows 加款.
        typeTV.setText(((bill.getAmount()).startsWith("-")) ?
                "扣款" : "加款");
    }

    @Override
    public void initListener() {
        mBackIV.setOnClickListener(view ->
                onBackClick(view));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_makeup_diff;
    }

    // 点击返回
    private void onBackClick(View view) {
        finish();
    }
}
