/*
 * Shows commission records for a chosen date range as a paged list with pull-to-refresh and
 * load-more. A tab group or a bottom calendar dialog sets beginDate and endDate, resets paging and
 * calls loadCommissions. Its reply callback either replaces or extends the shared commissions
 * list, depending on refreshMode, and then redraws through refreshCommissionList. refreshMode and
 * currentPage must be set before each request, because the callback reads them only when the reply
 * arrives. Load more is switched off once the rows held reach the server's total count.
 */
package com.torrevan.collectcard.fragment.marketing;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.View.CalendarList;
import com.torrevan.collectcard.bean.Commission;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingIncomeFragment extends BaseFragment implements OnTabSelectListener {

    /**
     * Formats epoch milliseconds as yyyy-MM-dd text, the form sent as begin_time and end_time and
     * shown in the date fields.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @BindView(R.id.main_tab_rg)
    RadioGroup mainTabRG;
    @BindView(R.id.shadow_ll)
    View shadowLL;
    @BindView(R.id.time_select_ll)
    LinearLayout timeSelectLL;
    @BindView(R.id.none_data_ll)
    LinearLayout mNoneDataLL;
    @BindView(R.id.start_date_tv)
    TextView startDateTV;
    @BindView(R.id.end_date_tv)
    TextView endDateTV;
    @BindView(R.id.rv)
    RecyclerView mRV;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    /**
     * Built on the first reply and bound to the commissions list itself, so later replies only
     * change that list and notify.
     */
    private BaseRecyclerAdapter<Commission> adapter;
    /**
     * Rows held across pages; a successful reply in refresh mode clears them, and one in load-more
     * mode appends to them.
     */
    private List<Commission> commissions = new ArrayList<>();
    /**
     * Null until the date picker is first opened, then reused for each later opening.
     */
    private Dialog dateDialog;
    // 1: pull to refresh, 2: load more
    private int refreshMode = 1;
    /**
     * One-based page sent as curr_page; load more raises it before the request and an error lowers
     * it back.
     */
    private int currentPage = 1;
    /**
     * Inclusive range sent to the server; initData sets both to today, and a tab choice or
     * calendar pick replaces them.
     */
    private String beginDate, endDate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_marketing_income;
    }

    @Override
    public void initView() {
        // Sets up the refresh layout and paints the status bar before the click and tab listeners
        // are attached.
        AppUtils.setupRefreshLayout(mRefreshLayout, requireActivity());
        StatusBarCompat.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.yellow));
        startDateTV.setOnClickListener(this::onStartDateClick);
        endDateTV.setOnClickListener(this::onEndDateClick);
        // Picking a preset tab reloads at once, while the custom-range tab only opens the panel;
        // its load waits for a calendar pick.
        mainTabRG.setOnCheckedChangeListener(this::onMainTabChecked);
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

    /**
     * Requests page currentPage of 15 rows for beginDate to endDate with type 3. The callback
     * below runs later, so the mode and page it sees are whatever the fields hold at that time.
     */
    private void loadCommissions() {
        final Map<String, String> params = new HashMap<>();
        params.put("curr_page", "" + currentPage);
        params.put("page_size", "15");
        params.put("begin_time", beginDate);
        params.put("end_time", endDate);
        params.put("type", "3");
        ApiHolder.apiClient.create(ApiService.class)
                .getCommissionList(params)
                .enqueue(new StringCallback() {
            @Override
            public void onError(Throwable e) {
                LogUtils.i("MarketingIncomeFragment", "getCommissionList() " + e.getMessage());
                ToastUtils.showShortToast(requireActivity(), "网络异常");
                // The running indicator is finished and a failed load more gives its page back.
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
                LogUtils.i("MarketingIncomeFragment", "getCommissionList() " + result);
                // A refresh clears the held rows before parsing, so the new page replaces them; a
                // load more keeps them and appends.
                switch (refreshMode) {
                    case 1: {
                        mRefreshLayout.finishRefreshing();
                        commissions.clear();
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
                    // Only code 100001 is handled as success; any other code shows the server's
                    // message and leaves the rows as cleared or kept above.
                    if (json.getInt("code") == 100001) {
                        JSONArray records = json.getJSONObject("result").getJSONArray("list");
                        for (int i = 0; i < records.length(); i++) {
                            // Each array entry is read back as a JSON string and mapped onto
                            // Commission by Gson field names.
                            Commission record = new Gson().fromJson(records.getString(i), Commission.class);
                            commissions.add(record);
                        }
                        // With totalCount 40 and 15 rows a page, pages 1 and 2 leave 15 and 30
                        // rows and keep load more on; page 3 brings 40, and 40 >= 40 turns it off.
                        if (commissions.size() >= json.getJSONObject("result").getInt("totalCount")) {
                            mRefreshLayout.setEnableLoadmore(false);
                        } else {
                            mRefreshLayout.setEnableLoadmore(true);
                        }
                    } else {
                        ToastUtils.showShortToast(activity, json.getString("message"));
                    }
                } catch (JSONException je) {
                    // A malformed body only prints the stack trace; any rows already added stay in
                    // the list and are still drawn below.
                    je.printStackTrace();
                }
                // Runs for any reply, including a non-success code or a body that does not parse,
                // so the list and its visibility follow whatever rows are held.
                refreshCommissionList();
            }
        });
    }

    /**
     * Hides or shows the custom-range panel first. For a preset tab it then resets to page 1 in
     * refresh mode and loads the new range ending today.
     */
    private void onMainTabChecked(RadioGroup radioGroup, int radioBtnId) {
        updateTimeSelectVisibility(radioBtnId);
        long currTime = System.currentTimeMillis();
        switch (radioBtnId) {
            case R.id.this_month_rb:
                refreshMode = 1;
                currentPage = 1;
                endDate = dateFormat.format(currTime);
                // The span is computed in long arithmetic, since 29 days of milliseconds is
                // 2,505,600,000 and exceeds the int maximum. Starting 29 days back, the range
                // covers 30 calendar days including today.
                beginDate = dateFormat.format(currTime - 29L * 24 * 60 * 60 * 1000);
                loadCommissions();
                break;
            case R.id.this_week_rb:
                refreshMode = 1;
                currentPage = 1;
                endDate = dateFormat.format(currTime);
                // Six days of milliseconds is 518,400,000, which fits in an int; the range covers
                // seven days ending today.
                beginDate = dateFormat.format(currTime - 6 * 24 * 60 * 60 * 1000);
                loadCommissions();
                break;
            case R.id.today_rb:
                refreshMode = 1;
                currentPage = 1;
                beginDate = endDate = dateFormat.format(currTime);
                loadCommissions();
                break;
            default:
                break;
        }
    }

    /**
     * Called by the calendar with the picked range. The fields are set at once, but the load runs
     * 500 ms later from the handler, after it has closed the dialog.
     */
    private void onDateSelected(String begin, String end) {
        refreshMode = 1;
        currentPage = 1;
        endDateTV.setText(end);
        startDateTV.setText(begin);
        beginDate = begin;
        endDate = end;
        shadowLL.setVisibility(View.GONE);
        handler.sendEmptyMessageDelayed(0, 500);
    }

    // Closes the date dialog and reloads once a range has been picked
    private Handler handler = new Handler() {
        // Only messages sent by onDateSelected arrive here, and those come from inside the dialog,
        // so dateDialog has already been created.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dateDialog.isShowing()) {
                dateDialog.dismiss();
            }
            loadCommissions();
        }
    };

    /**
     * Hides the whole refresh layout when no rows are held and shows it otherwise, then builds the
     * adapter on first use or notifies it.
     */
    private void refreshCommissionList() {
        if (commissions.size() == 0) {
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<Commission>(activity, R.layout.item_running_water_view, commissions) {
                @Override
                protected void convert(BaseViewHolder holder, Commission data, int position) {
                    holder.setText(R.id.agent_user_email_tv, data.getPname());
                    holder.setText(R.id.name_tv, data.getShareUserName());
                    holder.setText(R.id.running_water_amount_tv, data.getPamount());
                    holder.setText(R.id.running_water_off_tv, data.getPer());
                    holder.setText(R.id.running_water_commission_tv, data.getCommission());
                    // Drops the first five characters of the commission time before showing it.
                    holder.setText(R.id.running_water_date_tv, data.getDivideCommissionTime().substring(5));
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            mRV.setLayoutManager(layoutManager);
            mRV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The custom-range tab shows the shadow and the date-field panel, each preset tab hides both,
     * and other ids change nothing.
     */
    private void updateTimeSelectVisibility(int radioBtnId) {
        switch (radioBtnId) {
            case R.id.time_select_rb:
                shadowLL.setVisibility(View.VISIBLE);
                timeSelectLL.setVisibility(View.VISIBLE);
                break;
            case R.id.this_month_rb:
            case R.id.this_week_rb:
            case R.id.today_rb:
                shadowLL.setVisibility(View.GONE);
                timeSelectLL.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is kept, but a new calendar view is inflated and wired on every opening, sized to
     * the full screen width and shown from the bottom.
     */
    private void showDatePicker() {
        if (dateDialog == null) {
            dateDialog = new Dialog(activity, R.style.DialogMenu);
        }
        View dateSelectView = LayoutInflater.from(activity).inflate(R.layout.view_date_select, null);
        ImageButton cancelBtn = dateSelectView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this::dismissDatePicker);
        CalendarList calendarList = dateSelectView.findViewById(R.id.calendar_list);
        calendarList.setOnDateSelected(this::onDateSelected);
        dateDialog.setContentView(dateSelectView);
        ViewGroup.LayoutParams viewParams = dateSelectView.getLayoutParams();
        // The width is set after setContentView, since a view inflated with a null parent has no
        // layout params until it is added to the dialog.
        viewParams.width = getResources().getDisplayMetrics().widthPixels;
        dateSelectView.setLayoutParams(viewParams);
        dateDialog.getWindow().setGravity(Gravity.BOTTOM);
        dateDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dateDialog.show();
    }

    @Override
    public void initListener() {
        // Load more moves to the next page and appends; refresh goes back to page 1 and replaces.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                currentPage++;
                refreshMode = 2;
                loadCommissions();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                currentPage = 1;
                refreshMode = 1;
                loadCommissions();
            }
        });
    }

    @Override
    public void initData() {
        long currTime = System.currentTimeMillis();
        endDate = beginDate = dateFormat.format(currTime);
        endDateTV.setText(endDate);
        startDateTV.setText(endDate);
        loadCommissions();
    }

    private void onStartDateClick(View view) {
        showDatePicker();
    }

    private void onEndDateClick(View view) {
        showDatePicker();
    }

    /**
     * Closes the picker without changing the range or loading.
     */
    private void dismissDatePicker(View view) {
        dateDialog.dismiss();
    }
}
