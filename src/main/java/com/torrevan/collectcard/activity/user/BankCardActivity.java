/*
 * Lists the accounts the user has bound and reloads them from getBindCard every time the screen
 * resumes. From a success response it shows a tips text from the server and rebuilds the list with
 * a new adapter whose rows open UnbindActivity. It hides the add-Alipay row once an Alipay account
 * exists and the add-bank row once three bank cards exist. The add rows open AddCardActivity with
 * type 0 or 1, and a close icon hides the tips panel.
 */
package com.torrevan.collectcard.activity.user;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.bean.BankConfig;
import com.torrevan.collectcard.bean.BankInfoBean;

import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.RemoteDataUtil;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import decoration.SpaceItemDecoration;

import adapter.BaseRecyclerAdapter;

import holder.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardActivity extends BaseActivity {
    /**
     * Replaced as a whole on each successful load; it is null until the first one.
     */
    private List<BankInfoBean> bankList;
    /**
     * A new adapter is created for every non-empty list instead of being updated in place.
     */
    private BaseRecyclerAdapter<BankInfoBean> adapter;
    /**
     * Parsed from the whole result object; only its tips text is used here.
     */
    private BankConfig bankConfig;

    @BindView(R.id.rv)
    RecyclerView mRV;
    @BindView(R.id.iv_back)
    ImageView mBackIV;
    @BindView(R.id.tv_title)
    TextView mTitleTV;
    @BindView(R.id.ll_add_bank)
    LinearLayout mAddBankLL;
    @BindView(R.id.ll_add_alipay)
    LinearLayout mAddAlipayLL;
    @BindView(R.id.divider)
    View mDividerView;

    @BindView(R.id.withdraw_tips_tv)
    TextView withdrawTipsTV;
    @BindView(R.id.withdraw_tips_ll)
    LinearLayout withdrawTipsLL;
    @BindView(R.id.withdraw_tips_close_iv)
    ImageView withdrawTipsIV;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card;
    }

    @Override
    public void initView() {
        mRV.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRV.setLayoutManager(mLayoutManager);
        // Both spacing values are 10 dp converted to pixels for the current screen density.
        mRV.addItemDecoration(new SpaceItemDecoration((int) DensityUtils.dpToPx(mActivity, 10), (int) DensityUtils.dpToPx(mActivity, 10)));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mBackIV.setOnClickListener(this::onBackClick);
        mAddBankLL.setOnClickListener(this::onAddBankClick);
        mAddAlipayLL.setOnClickListener(this::onAddAlipayClick);

        withdrawTipsIV.setOnClickListener(this::onCloseTipsClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloading on every resume refreshes the list after returning from AddCardActivity or
        // UnbindActivity.
        loadBankList();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onAddBankClick(View view) {
        AddCardActivity.start(mActivity, 0);
    }

    private void onAddAlipayClick(View view) {
        AddCardActivity.start(mActivity, 1);
    }

    private void onCloseTipsClick(View view) {
        // The panel stays hidden while this activity instance exists; later loads change only the
        // tips text and not its visibility.
        withdrawTipsLL.setVisibility(View.GONE);
    }

    private void loadBankList() {
        LogUtils.d("BankCardActivity", "开始刷新银行卡列表！");
        ApiHolder.apiClient.create(ApiService.class).getBindCard().enqueue(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("BankCardActivity", "bankList " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On any other code, or on a request failure, the list and add rows keep their
                    // previous state.
                    if (jsonObject.getInt("code") == 100001) {
                        bankConfig = RemoteDataUtil.fromJson(jsonObject.getString("result"), BankConfig.class);
                        withdrawTipsTV.setText(bankConfig.getTips());

                        // The same result object is read a second time, here for its account_list
                        // array.
                        bankList = RemoteDataUtil.parseListSnake(jsonObject.getJSONObject("result").getJSONArray("account_list"), BankInfoBean.class);
                        showBankList();

                        // type 1 is an Alipay account, type 0 a bank card
                        if (bankList.stream().anyMatch(bean -> bean.getType() == 1)){
                            mAddAlipayLL.setVisibility(View.GONE);
                        }else {
                            mAddAlipayLL.setVisibility(View.VISIBLE);
                        }

                        // For example, two bank cards and one Alipay account hide the Alipay row,
                        // and the bank count of 2 is below 3, so the add-bank row stays visible.
                        long bankCardCount = bankList.stream().filter(bean -> bean.getType() == 0).count();
                        if (bankCardCount >= 3) {
                            mAddBankLL.setVisibility(View.GONE);
                        } else {
                            mAddBankLL.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.i("BankCardActivity", "bankList "+throwable.getMessage());
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showBankList() {
        // A null or empty list hides the RecyclerView and leaves the adapter unchanged.
        if (bankList != null && !bankList.isEmpty()) {
            mRV.setVisibility(View.VISIBLE);
            adapter = new BaseRecyclerAdapter<BankInfoBean>(mActivity, R.layout.item_bank_card_list, bankList) {
                @Override
                protected void convert(BaseViewHolder holder, BankInfoBean item, int position) {
                    ImageView ivIcon = holder.getView(R.id.iv_icon);
                    Glide.with(mActivity).load(item.getsImageUrl()).into(ivIcon);
                    holder.setText(R.id.tv_name, item.getOperatorName());
                    // Each row shows its icon loaded by Glide, its operator name and its number.
                    holder.setText(R.id.tv_card, item.getNo());
                    TextView unbindTV = holder.getView(R.id.tv_un_bind);
                    // The listener captures this row's bean, so the tap opens UnbindActivity for
                    // that account.
                    unbindTV.setOnClickListener(v -> onUnbindClick(item, v));
                }

                private void onUnbindClick(BankInfoBean item, View view) {
                    UnbindActivity.start(mActivity, item);
                }
            };

            mRV.setAdapter(adapter);
        } else {
            mRV.setVisibility(View.GONE);
        }
    }
}
