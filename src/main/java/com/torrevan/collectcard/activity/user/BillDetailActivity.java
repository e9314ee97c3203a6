/*
 * Shows the details of one bill, fetched through queryWithdrawalDetail. start puts the order id in
 * the BILL extra; initData reads it and, if it is non-empty, loadBillDetail posts it as order_id.
 * On a reply with code 100001, the result object is parsed into a BillDetailBean and written into
 * the text views, and the state code decides the success amount, the finish time, the status text
 * and whether the error row shows; any other code shows the server's message. When the extra is
 * missing or empty, no request is made and the views keep their layout text.
 */
package com.torrevan.collectcard.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.bean.BillDetailBean;

import network.StringCallback;
import network.ApiHolder;
import network.ApiService;

import app.util.LogUtils;
import app.util.PriceFormat;
import app.util.RemoteDataUtil;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillDetailActivity extends BaseActivity {

    @BindView(R.id.mTitleTV)
    TextView mTitleTV;
    @BindView(R.id.mBackIV)
    ImageView mBackIV;

    @BindView(R.id.mTimeTV)
    TextView mTimeTV;
    @BindView(R.id.mMannerTV)
    TextView mMannerTV;
    @BindView(R.id.mAccountTV)
    TextView mAccountTV;
    @BindView(R.id.mWithdrawMoneyTV)
    TextView mWithdrawMoneyTV;
    @BindView(R.id.mFinishTimeTV)
    TextView mFinishTimeTV;
    @BindView(R.id.mHandFeeTV)
    TextView mHandFeeTV;
    @BindView(R.id.mStatusTV)
    TextView mStatusTV;
    @BindView(R.id.mFlowTV)
    TextView mFlowTV;
    @BindView(R.id.mSuccessMoneyTV)
    TextView mSuccessMoneyTV;
    @BindView(R.id.errorMsgLL)
    LinearLayout errorMsgLL;
    @BindView(R.id.mErrorMsgTV)
    TextView mErrorMsgTV;


    /**
     * The order id is passed as the "BILL" extra, which initData reads.
     */
    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, BillDetailActivity.class);
        intent.putExtra("BILL", id);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    public void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            String id = (String) getIntent().getExtras().get("BILL");
            if (id != null && !id.equals("")) {
                loadBillDetail(id);
            }
        }
    }

    private void loadBillDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", id);

        LogUtils.i("BillDetailActivity", "queryWithdrawalDetail() 请求参数：" + params);

        ApiHolder.apiClient.create(ApiService.class)
                .queryWithdrawalDetail(params)
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.i("BillDetailActivity", "queryWithdrawalDetail() " + throwable.getMessage());
                        ToastUtils.showShortToast(mContext, "网络异常");
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.i("BillDetailActivity", "queryBillCount " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");

                            if (code == 100001) {

                                // The result object is taken as a JSON string and parsed into the
                                // bean by RemoteDataUtil.
                                BillDetailBean billDetailBean = RemoteDataUtil.fromJson(jsonObject.getString("result"), BillDetailBean.class);

                                mTimeTV.setText(billDetailBean.getBeginTime());
                                mMannerTV.setText(billDetailBean.getOperatorName());
                                mAccountTV.setText(billDetailBean.getAccountNo());
                                // The withdrawn total shown is amount plus commission, both parsed
                                // from strings: amount 98.00 and commission 2.00 display as
                                // formatPrice(100.0).
                                Double amount = Double.valueOf(billDetailBean.getAmount());
                                Double commission = Double.valueOf(billDetailBean.getCommission());
                                mWithdrawMoneyTV.setText(PriceFormat.formatPrice(amount + commission));

                                // Set here for every state, then overwritten with "-" for states 0
                                // and 3 below.
                                mFinishTimeTV.setText(billDetailBean.getEndTime());
                                // The commission alone is shown in the fee field.
                                mHandFeeTV.setText(PriceFormat.formatPriceString(billDetailBean.getCommission()));
                                mFlowTV.setText(billDetailBean.getWithdrawalNo());


                                // States 0 and 3 show no success amount or finish time and hide
                                // the error row. State 1 shows the amount as received and the
                                // server's state text. State 2 shows zero received, the state text
                                // and the error message row. Any other code leaves the views as
                                // set above and the error row at its layout visibility.
                                switch (billDetailBean.getStateCode()) {
                                    case 0:
                                    case 3:
                                        mSuccessMoneyTV.setText("-");
                                        mFinishTimeTV.setText("-");
                                        mStatusTV.setText("进行中");
                                        errorMsgLL.setVisibility(View.GONE);
                                        break;
                                    case 1:

                                        mSuccessMoneyTV.setText(PriceFormat.formatPriceString(billDetailBean.getAmount()));
                                        mFinishTimeTV.setText(billDetailBean.getEndTime());
                                        mStatusTV.setText(billDetailBean.getState());
                                        errorMsgLL.setVisibility(View.GONE);
                                        break;
                                    case 2:
                                        mSuccessMoneyTV.setText("\u00a50.00");
                                        mFinishTimeTV.setText(billDetailBean.getEndTime());
                                        mStatusTV.setText(billDetailBean.getState());
                                        errorMsgLL.setVisibility(View.VISIBLE);
                                        mErrorMsgTV.setText(billDetailBean.getErrorMsg());
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // A non-success code leaves every field at its layout text and
                                // only shows the server's message.
                                ToastUtils.showShortToast(mActivity, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initListener() {
        mBackIV.setOnClickListener(this::onBackClick);
    }

    @Override
    public void initView() {
        mTitleTV.setText(R.string.bill_detail);

    }
}
