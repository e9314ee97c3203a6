/*
 * Lists notices of type code 1 from the news list service in a paged view with pull-to-refresh and
 * load-more. initData loads page 1, and the refresh listener changes currentPage and refreshMode
 * before each loadNotices call. The reply callback clears or extends the shared notices list
 * before updateNoticeList redraws it. Each row shows the notice content both as plain text and as
 * HTML in a WebView, and an empty-data view appears whenever no notices are held.
 */
package com.torrevan.collectcard.fragment.marketing;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.githang.statusbar.StatusBarCompat;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.bean.NoticeBean;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util.ToastUtils;

import androidx.core.content.ContextCompat;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import adapter.BaseRecyclerAdapter;

import holder.BaseViewHolder;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingNoticeFragment extends BaseFragment implements OnTabSelectListener {

    @BindView(R.id.rv)
    RecyclerView mRV;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.none_data_ll)
    LinearLayout mNoneDataLL;

    /**
     * Created on the first reply and bound to the notices list itself, so later replies change
     * that list and only notify.
     */
    private BaseRecyclerAdapter<NoticeBean> adapter;
    private List<NoticeBean> notices = new ArrayList<>(), noticeBuffer = new ArrayList<>();
    // 1: pull to refresh, 2: load more
    private int refreshMode = 1;
    /**
     * One-based page sent as curr_page; load more raises it before the request and an error lowers
     * it back.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_marketing_notice;
    }

    @Override
    public void initView() {
        // Sets up the refresh layout and status bar colour; the list itself is built only once a
        // reply arrives.
        AppUtils.setupRefreshLayout(mRefreshLayout, requireActivity());
        StatusBarCompat.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.yellow));
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void initData() {
        // Starts with page 1 in refresh mode, the field defaults.
        loadNotices();
    }

    @Override
    public void initListener() {
        // Both handlers set the page and mode first, because the reply callback reads them when it
        // runs.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                currentPage++;
                refreshMode = 2;
                loadNotices();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                currentPage = 1;
                refreshMode = 1;
                loadNotices();
            }
        });
    }

    /**
     * Sends the page, a page size of 15 and type code 1. The callback below decides from
     * refreshMode whether the reply replaces or extends the list.
     */
    private void loadNotices() {
        String typeCode = "1";
        Map<String, String> params = new HashMap<>();
        params.put("curr_page", "" + currentPage);
        params.put("page_size", "15");
        params.put("type_code", typeCode);
        LogUtils.i("NoticeActivity", params.toString());
        ApiHolder.apiClient
                .create(ApiService.class).getNewsList(params)
                .enqueue(new StringCallback() {
            @Override
            public void onError(Throwable e) {
                LogUtils.i("NoticeActivity", e.getMessage());
                // On failure the running refresh or load-more indicator is finished and a failed
                // load more gives its page back. The list is left as it was.
                switch (refreshMode) {
                    case 1: {
                        mRefreshLayout.finishRefreshing();
                        break;
                    }
                    case 2: {
                        currentPage--;
                        mRefreshLayout.finishLoadmore();
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.i("NoticeActivity", result);
                switch (refreshMode) {
                    // A refresh clears the held notices before parsing so the new page replaces
                    // them; a load more appends.
                    case 1: {
                        mRefreshLayout.finishRefreshing();
                        notices.clear();
                        break;
                    }
                    case 2: {
                        mRefreshLayout.finishLoadmore();
                        break;
                    }
                    default:
                        break;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 100001) {
                        // Rows are read from result.order_list, and each is copied field by field
                        // into a NoticeBean.
                        JSONArray records = json.getJSONObject("result").getJSONArray("order_list");
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject noticeJson = records.getJSONObject(i);
                            NoticeBean notice = new NoticeBean();
                            notice.setTitle(noticeJson.getString("id"));
                            notice.setContent(noticeJson.getString("body"));
                            notice.setTitle(noticeJson.getString("title"));
                            notice.setTime(noticeJson.getString("updateTime"));
                            notices.add(notice);
                        }
                        // Load more turns off only when the count held equals total_items. With 20
                        // items, page 1 gives 15 and keeps it on; page 2 adds 5, and 20 == 20
                        // turns it off.
                        if (notices.size() == json.getJSONObject("result").getJSONObject("page").getInt("total_items")) {
                            mRefreshLayout.setEnableLoadmore(false);
                        } else {
                            mRefreshLayout.setEnableLoadmore(true);
                        }
                        LogUtils.i("NoticeActivity", "" + notices.size());
                    } else {
                        // Other codes show the server message.
                        ToastUtils.showShortToast(activity, json.getString("message"));
                    }
                } catch (JSONException je) {
                    // A malformed body only prints the stack trace; notices already added stay and
                    // are still drawn below.
                    je.printStackTrace();
                }
                // Every reply redraws the list from the notices held, which a refresh has cleared.
                updateNoticeList();
            }
        });
    }

    /**
     * Builds the adapter on first use or notifies it, then toggles the empty-data view from the
     * notices count.
     */
    private void updateNoticeList() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<NoticeBean>(activity, R.layout.item_notice_view, notices) {
                @Override
                protected void convert(BaseViewHolder holder, NoticeBean data, int position) {
                    holder.setText(R.id.time_tv, data.getTitle());
                    holder.setText(R.id.update_time_tv, data.getTime());
                    holder.setText(R.id.content_tv, data.getContent());
                    WebView htmlWV = holder.getView(R.id.content_wv);
                    // Renders the content as UTF-8 HTML with no base URL and no history URL.
                    htmlWV.loadDataWithBaseURL(null, data.getContent(), "text/html", "UTF-8", null);
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            mRV.setLayoutManager(layoutManager);
            mRV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Zero notices shows the empty-data view; any held notice hides it.
        if (notices.size() == 0) {
            mNoneDataLL.setVisibility(View.VISIBLE);
        } else {
            mNoneDataLL.setVisibility(View.GONE);
        }
    }
}
