/*
 * Shows a commission ranking in a two-column grid, with a button that leads to
 * MarketingApplyActivity. initData starts loadRankData. That method parses the server list,
 * records each entry's rank and reorders the entries so the grid fills column by column, then
 * hands them to showRankList. showRankList builds an adapter that colors and labels each cell by
 * rank.
 */
package com.torrevan.collectcard.activity.marketing;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseStatusBarActivity;
import com.torrevan.collectcard.bean.CommissionRankBean;

import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.ToastUtils;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import androidx.core.content.ContextCompat;
import holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.BaseRecyclerAdapter;
import adapter.GridSpaceItemDecoration;

public class MarketingLandingActivity extends BaseStatusBarActivity {

    @BindView(R.id.vp)
    RecyclerView rankList;
    @BindView(R.id.back_iv)
    ImageView backIV;
    @BindView(R.id.submit)
    Button submit;

    /**
     * Null until the first successful load; showRankList also uses it to tell whether the grid
     * layout and spacing were already set up.
     */
    private BaseRecyclerAdapter<CommissionRankBean> adapter;

    /**
     * A network failure shows a toast, a code other than 100001 is ignored silently, and a JSON
     * error is only printed.
     */
    private void loadRankData() {
        ApiHolder.apiClient.create(ApiService.class)
                .getCommissionRank()
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.i("MarketingLandingActivity", throwable.getMessage());
                        ToastUtils.showShortToast(mActivity, "网络异常");
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("MarketingLandingActivity", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("code") == 100001) {
                                List<CommissionRankBean> ranks = new ArrayList<>();
                                JSONArray ranksArray = json.getJSONArray("result");
                                for (int i = 0; i < ranksArray.length(); i++) {
                                    Gson gson = new Gson();
                                    CommissionRankBean bean = gson.fromJson(ranksArray.getString(i), CommissionRankBean.class);
                                    // Interleave so the top five fill the first column of the two-column grid
                                    if (i < 5) {
                                        // Entries 0 to 4 get sort 1, 3, 5, 7, 9, and entries 5 to
                                        // 9 get sort 2, 4, 6, 8, 10. After sorting, the order is
                                        // 0, 5, 1, 6, 2, 7, and so on, which a row-by-row
                                        // two-column grid lays out as ranks 0 to 4 on the left and
                                        // 5 to 9 on the right. Entries past ten continue with even
                                        // sorts 12, 14 and so on.
                                        bean.setSort(2 * i + 1);
                                    } else {
                                        bean.setSort(2 * (i - 4));
                                    }
                                    // rank keeps the server's 0-based order for colors and labels,
                                    // apart from the display order held in sort.
                                    bean.setRank(i);
                                    ranks.add(bean);
                                }
                                ranks.sort(Comparator.comparingInt(CommissionRankBean::getSort));
                                showRankList(ranks);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Finishing here means Back from the apply screen does not return to this ranking.
     */
    private void onSubmitClick(View view) {
        startActivity(new Intent(mContext, MarketingApplyActivity.class));
        finish();
    }

    /**
     * The layout manager and spacing decoration are added only the first time, since a repeated
     * addItemDecoration would stack another decoration. The adapter is rebuilt on every call.
     */
    private void showRankList(List<CommissionRankBean> ranks) {
        if (null == adapter) {
            GridLayoutManager manager = new GridLayoutManager(mContext, 2);
            rankList.setLayoutManager(manager);
            rankList.addItemDecoration(new GridSpaceItemDecoration(2, (int) DensityUtils.dpToPx(mContext, 0), false));
        }
        adapter = new BaseRecyclerAdapter<CommissionRankBean>(mContext, R.layout.item_rank, ranks) {
            @Override
            protected void convert(BaseViewHolder holder, CommissionRankBean bean, int position) {
                ImageView rankBar = holder.getView(R.id.rank_bar);
                TextView rankText = holder.getView(R.id.rankText);
                TextView phoneText = holder.getView(R.id.phone);
                TextView cmsText = holder.getView(R.id.cms);
                int rank = bean.getRank();
                // Ranks 0, 1 and 2 get gold, silver and copper bars, and all others get green.
                switch (rank) {
                    case 0:
                        rankBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ranking_gold));
                        break;
                    case 1:
                        rankBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ranking_silver));
                        break;
                    case 2:
                        rankBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ranking_copper));
                        break;
                    default:
                        rankBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ranking_green));
                }
                if (rank < 3) {
                    rankText.setTextColor(ContextCompat.getColor(mContext, R.color.ranking_text));
                    cmsText.setTextColor(ContextCompat.getColor(mContext, R.color.ranking_text_alpha));
                } else {
                    rankText.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
                    cmsText.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
                }
                // Labels are 1-based and padded to two digits: rank 0 shows "01", and rank 9 shows
                // "10".
                rank++;
                rankText.setText(rank > 9 ? String.valueOf(rank) :"0" + rank);
                phoneText.setText("用户" + bean.getPhone());
                cmsText.setText("赚取佣金" + bean.getCms() + "元");
            }
        };
        rankList.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        backIV.setOnClickListener(this::onBackClick);
        submit.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public void initData() {
        setStatusBarStyle(mContext, true);
        loadRankData();
    }

    @Override
    public void initView() {

    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_marketing_landing;
    }
}
