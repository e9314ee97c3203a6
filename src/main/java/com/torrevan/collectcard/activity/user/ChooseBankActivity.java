/*
 * Shows the list of banks to choose from and returns the bank the user picks to the screen that
 * opened it. initData sets the title and calls loadCards, which asks the API for the list. On
 * success the JSON is turned into CardBean objects in cardList, and setupAdapter shows them.
 * setupAdapter builds the adapter and RecyclerView setup on the first call and only refreshes on
 * later calls. Tapping a row sends the chosen CardBean back with result code 100 and finishes the
 * activity.
 */
package com.torrevan.collectcard.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.bean.CardBean;

import adapter.BaseRecyclerAdapter;
import holder.BaseViewHolder;
import network.ApiHolder;
import network.ApiService;
import network.StringCallback;
import app.util.LogUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 选择银行卡
 */
public class ChooseBankActivity extends BaseActivity {

    @BindView(R.id.mBackIV)
    ImageView mBackIV;
    @BindView(R.id.mRV)
    RecyclerView mRV;
    @BindView(R.id.mTitleTV)
    TextView mTitleTV;
    /**
     * The adapter is built over this same list instance, so items appended here appear after the
     * next notifyDataSetChanged.
     */
    private List<CardBean> cardList = new ArrayList<>();

    /**
     * 获取银行卡列表
     */
    private void loadCards() {
        // The request map is empty, so the bank list call sends no parameters.
        HashMap<String, String> data = new HashMap<>();
        ApiService apiService = ApiHolder.apiClient.create(ApiService.class);
        apiService.getBankList(data).enqueue(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("ChooseBankActivity", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 100001 is treated as success; any other code shows the server's
                    // "message" text as a toast and leaves the list untouched.
                    if (jsonObject.getInt("code") == 100001) {
                        // The list is nested two levels deep, under result.result.
                        JSONArray dataArr = jsonObject.getJSONObject("result").getJSONArray("result");
                        // If an item lacks one of the keys, getString/getInt throws JSONException.
                        // The items parsed before it stay in cardList, but setupAdapter is not
                        // reached for that response.
                        for (int i = 0; i < dataArr.length(); i ++) {
                            JSONObject item = dataArr.getJSONObject(i);
                            CardBean cardBean = new CardBean();
                            // The bank's id is stored through setCardState, its name through
                            // setCardPwd and its image URL through setCardNo; convert reads the
                            // name and URL back through the matching getters.
                            cardBean.setCardState(item.getString("id"));
                            cardBean.setCardPwd(item.getString("name"));
                            cardBean.setCardNo(item.getString("sImgUrl"));
                            cardBean.setCardStateCode(item.getInt("state"));
                            // Items are appended without clearing cardList first, so a second
                            // successful load would add the same banks again after the first set.
                            cardList.add(cardBean);
                        }
                        setupAdapter();

                    } else {
                        ToastUtils.showShortToast(mContext, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                // On transport failure only a toast is shown and the list stays as it was.
                ToastUtils.showShortToast(mContext, "网络异常");
            }
        });
    }

    private BaseRecyclerAdapter<CardBean> adapter;
    /**
     * The first call creates the adapter, layout manager and divider. Later calls only notify, so
     * the divider decoration is added once and not stacked on every reload.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<CardBean>(mContext, R.layout.rv_card_item, cardList) {

                @Override
                protected void convert(BaseViewHolder holder, final CardBean cardBean, int position) {
                    RoundedImageView imageView = holder.getView(R.id.logoRIV);
                    // getCardNo holds the image URL taken from "sImgUrl", which Glide loads into
                    // the row's logo.
                    Glide.with(mContext).load(cardBean.getCardNo()).into(imageView);
                    holder.setText(R.id.cardTV, cardBean.getCardPwd());
                    holder.getItemView().setOnClickListener(v -> selectCard(cardBean, v));
                }

                private void selectCard(CardBean cardBean, View view) {
                    Intent intent = new Intent();
                    intent.putExtra("CARD", cardBean);
                    // The caller receives the picked CardBean under the "CARD" extra together with
                    // result code 100. Leaving by the back button finishes without setResult,
                    // which Android reports to the caller as RESULT_CANCELED.
                    setResult(100, intent);
                    finish();
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            mRV.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
            mRV.setLayoutManager(layoutManager);
            mRV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListener() {
        mBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // initTitle sets a different string on the same view, so the title shown is whichever of
        // the two methods runs last.
        mTitleTV.setText(R.string.choose_bank);
        loadCards();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_bank;
    }

    @Override
    public void initTitle() {
        mTitleTV.setText(R.string.choose_bank_title);
    }
}
