/*
 * Shows a paged list of notices fetched from the server, with pull-to-refresh and load-more on a
 * TwinklingRefreshLayout. Both gestures set currentPage and refreshMode, then call loadNotices
 * after a one-second delay, and loadNotices sends one page request. Its callback reads refreshMode
 * to decide whether to finish the refresh and clear the list, or to finish the load-more. It then
 * parses the rows into noticeList and calls updateListView, which binds the adapter and toggles
 * the empty view. noticeList, currentPage and refreshMode are shared by all of these, so each
 * reply is handled by whatever mode is set when it arrives.
 */
package com.torrevan.collectcard.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.githang.statusbar.StatusBarCompat;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.bean.NoticeBean;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util.ToastUtils;

import adapter.BaseRecyclerAdapter;
import holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息通知界面
 */
public class NoticeActivity extends BaseActivity {
    @BindView(R.id.backIV)
    ImageView mBackIV;
    @BindView(R.id.rv)
    RecyclerView mRV;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.noneDataLL)
    LinearLayout mNoneDataLL;

    /**
     * Backing list shared by reference with the adapter, so it is changed in place and never
     * reassigned.
     */
    private final List<NoticeBean> noticeList = new ArrayList<>();
    //     adapter
    private BaseRecyclerAdapter<NoticeBean> adapter;
    //     刷新模式：1 下拉刷新  2 上拉加载
    private int refreshMode = 1;
    //     当前的列表页数
    private int currentPage = 1;

    @Override
    public void initView() {
        AppUtils.setupRefreshLayout(mRefreshLayout, mContext);
        StatusBarCompat.setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.color_bg_ed));
    }

    /**
     * Builds the adapter and layout manager on the first call only, and reuses them on later
     * calls. The empty-data view is updated after every reply.
     */
    private void updateListView() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<NoticeBean>(mActivity, R.layout.notice_pop, noticeList) {
                @Override
                protected void convert(BaseViewHolder holder, NoticeBean item, int position) {
                    holder.setText(R.id.id_notice_title, item.getTitle());
                    holder.setText(R.id.id_notice_time, item.getTime());
                    holder.setText(R.id.id_notice_content, item.getContent());
                    WebView wv = holder.getView(R.id.wv);
                    wv.loadDataWithBaseURL(null, item.getContent(), "text/html", "UTF-8", null);
                }
            };

            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            mRV.setLayoutManager(manager);
            mRV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (noticeList.size() == 0) {
            mNoneDataLL.setVisibility(View.VISIBLE);
        } else {
            mNoneDataLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        mBackIV.setOnClickListener(this::onBackClick);

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Advances the page before the request is sent; onError decrements it again if
                // this load fails.
                currentPage++;
                refreshMode = 2;
                // The request goes out after a 1000 ms delay posted on the activity's handler, not
                // at once.
                getHandler().postDelayed(this::loadMore, 1000);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh restarts from page 1. The success callback clears noticeList in this
                // mode, so the first page replaces everything held.
                currentPage = 1;
                refreshMode = 1;
                getHandler().postDelayed(this::refresh, 1000);
            }

            private void refresh() {
                loadNotices();
            }

            private void loadMore() {
                loadNotices();
            }
        });
    }

    /**
     * 加载消息通知列表
     */
    private void loadNotices() {
        Map<String, String> params = new HashMap<>();
        // Pages are numbered from 1 and each asks for 15 rows; type_code is always sent as 0.
        params.put("curr_page", currentPage + "");
        params.put("page_size", "15");
        params.put("type_code", "0");

        LogUtils.i(NoticeActivity.class.getSimpleName(), params.toString());

        ApiHolder.apiClient.create(ApiService.class)
                .getNoticeList(params)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(String resultStr) {
                        LogUtils.i(NoticeActivity.class.getSimpleName(), resultStr);

                        // refreshMode is read when the reply arrives, not when the request was
                        // sent. In mode 1 the list is cleared before parsing, so a reply that
                        // fails to parse or carries an error code leaves it empty and the empty
                        // view shows.
                        switch (refreshMode) {
                            case 1:
                                mRefreshLayout.finishRefreshing();
                                noticeList.clear();
                                break;
                            case 2:
                                mRefreshLayout.finishLoadmore();
                                break;
                        }
                        try {
                            JSONObject resultJSONObject = new JSONObject(resultStr);
                            int code = resultJSONObject.getInt("code");
                            // Only 100001 counts as success. Any other code shows the server's
                            // message as a toast, and the list view follows the rows held.
                            if (code == 100001) {
                                JSONObject result = resultJSONObject.getJSONObject("result");

                                JSONArray orderListJA = result.getJSONArray("order_list");
                                // Rows are appended in server order; in load-more mode they follow
                                // the rows already held.
                                for (int i = 0; i < orderListJA.length(); i++) {
                                    JSONObject jsonObject = orderListJA.getJSONObject(i);

                                    NoticeBean notice = new NoticeBean();
                                    notice.setTitle(jsonObject.getString("id"));
                                    notice.setContent(jsonObject.getString("body"));
                                    notice.setTitle(jsonObject.getString("title"));
                                    notice.setTime(jsonObject.getString("updateTime"));
                                    noticeList.add(notice);
                                }

                                // Load-more is switched off once the rows held equal the server's
                                // total_items. With 20 items, the first page gives 15, and since
                                // 15 is not 20 load-more stays on. The second page adds 5, making
                                // 20, so it is switched off.
                                int total = result.getJSONObject("page").getInt("total_items");
                                if (noticeList.size() == total) {
                                    mRefreshLayout.setEnableLoadmore(false);
                                } else {
                                    mRefreshLayout.setEnableLoadmore(true);
                                }
                                LogUtils.i(NoticeActivity.class.getSimpleName(), "" + noticeList.size());
                            } else {
                                String message = resultJSONObject.getString("message");
                                ToastUtils.showShortToast(mActivity, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        updateListView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i(NoticeActivity.class.getSimpleName(), e.getMessage());
                        // The same mode switch as on success, but the list is left untouched and
                        // a failed load-more gives its page back.
                        switch (refreshMode) {
                            case 1:
                                mRefreshLayout.finishRefreshing();
                                break;
                            case 2:
                                // Undoes the increment made in onLoadMore, so the next load-more
                                // asks for the same page again.
                                currentPage--;
                                mRefreshLayout.finishLoadmore();
                                break;
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initData() {
        // The first load runs with the field defaults, page 1 in mode 1, so its reply also calls
        // finishRefreshing and clears the list.
        loadNotices();
    }

    private void onBackClick(View v) {
        finish();
    }
}
