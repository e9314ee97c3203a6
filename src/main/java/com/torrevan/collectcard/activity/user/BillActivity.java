/*
 * Lists the user's bills with income and expenditure totals, filtered by a bill-type radio group
 * and by a date range taken from quick tabs or a calendar dialog. Every filter change,
 * pull-to-refresh, load-more and date pick sets page and refreshMode and then calls loadBills.
 * loadBills sends a totals request and a paged list request, both built from the shared beginDate,
 * endDate and selectedBillType fields. The list reply either replaces or extends billList, and
 * refreshBillList redraws it through one adapter that sends a tap on a row to a detail screen
 * chosen by the bill's type. Checking the bill-type button named by the launching BillEvent fires
 * the type listener, which makes the first load.
 */
package com.torrevan.collectcard.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.View.CalendarList;
import com.torrevan.collectcard.activity.recycle.CardDetailActivity;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.bean.BillInfoBean;
import com.torrevan.collectcard.event.BillEvent;

import network.StringCallback;
import network.ApiHolder;
import network.ApiService;

import app.util.LogUtils;
import app.util.PriceFormat;
import app.util.ToastUtils;
import app.util.AppUtils;
import app.util.DensityUtils;

import androidx.core.content.ContextCompat;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import adapter.BaseRecyclerAdapter;
import holder.BaseViewHolder;
import decoration.SpaceItemDecoration;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillActivity extends BaseActivity {

    @BindView(R.id.income_total_tv)
    TextView incomeTotalTV;
    @BindView(R.id.expenditure_total_tv)
    TextView expenditureTotalTV;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.main_tab_rg)
    RadioGroup mainTabRG;
    @BindView(R.id.time_select_ll)
    LinearLayout timeSelectLL;
    @BindView(R.id.start_date_tv)
    TextView startDateTV;
    @BindView(R.id.end_date_tv)
    TextView endDateTV;

    @BindView(R.id.title_tv)
    TextView mTitleTV;
    @BindView(R.id.back_iv)
    ImageView mBackIV;
    @BindView(R.id.rv)
    RecyclerView mRV;
    @BindView(R.id.none_data_ll)
    LinearLayout mNoneDataLL;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.type_all_rb)
    RadioButton typeAllRB;
    @BindView(R.id.income_rb)
    RadioButton incomeRB;
    @BindView(R.id.commission_rb)
    RadioButton commissionRB;
    @BindView(R.id.withdrawal_rb)
    RadioButton withdrawalRB;
    @BindView(R.id.add_rb)
    RadioButton addRB;
    @BindView(R.id.today_rb)
    RadioButton todayRB;
    @BindView(R.id.week_rb)
    RadioButton weekRB;
    @BindView(R.id.month_rb)
    RadioButton monthRB;

    //刷新模式（1.刷新  2.加载更多）
    private int refreshMode = 1;
    //分页加载
    private int page = 1;
    //全部账单信息
    private List<BillInfoBean> billList = new ArrayList<>();
    /**
     * Server-reported number of bills for the current filter, taken from the last successful list
     * reply; load-more stays enabled only while billList holds fewer rows than this.
     */
    private int totalCount;
    /**
     * Created by the first refreshBillList call and reused after that, bound to billList itself,
     * so rows change by clearing or appending to billList and then calling notifyDataSetChanged.
     */
    private BaseRecyclerAdapter<BillInfoBean> billAdapter;
    //当前账单类型名称
    private String selectedBillType;

    /**
     * Bill-type button ids in the order typeAllRB, incomeRB, commissionRB, withdrawalRB, addRB,
     * filled by initView; BillEvent.getBillTypeId indexes into this list, so the order must hold
     * and the index must be 0 to 4.
     */
    private List<Integer> typeRadioIds = new ArrayList<>();
    /**
     * Time-tab button ids in the order today, week, month, filled by initView.
     */
    private List<Integer> timeRadioIds = new ArrayList<>();
    /**
     * Inclusive range as yyyy-MM-dd strings, sent as begin_time and end_time; set by initDate, by
     * the time tabs and by the date picker.
     */
    private String beginDate, endDate;
    /**
     * Created on the first showDatePicker call and reused; its content view is replaced on every
     * show.
     */
    private Dialog datePickerDialog;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * One day in milliseconds, used to step back whole days from now for the week and month tabs.
     */
    private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;

    /**
     * Maps the visible label of each bill-type radio button to the bill_type code sent to the
     * server; loadBills looks it up by the button text, so a label changed in the layout no longer
     * matches and falls back to the empty code that the all entry also uses.
     */
    private static final Map<String, String> billTypeMap = Stream.of(new AbstractMap.SimpleEntry<>("全部", ""), new AbstractMap.SimpleEntry<>("售卡收入", "0"),
            new AbstractMap.SimpleEntry<>("佣金转入", "4"), new AbstractMap.SimpleEntry<>("提现", "1"), new AbstractMap.SimpleEntry<>("补差", "3"))
            .collect(Collectors.toMap(AbstractMap.SimpleEntry::getKey, AbstractMap.SimpleEntry::getValue));


    /**
     * Passes the BillEvent as the KEYWORD extra; initListener reads it back to preselect a bill
     * type.
     */
    public static void start(Activity activity, BillEvent billEvent) {
        Intent intent = new Intent(activity, BillActivity.class);
        intent.putExtra("KEYWORD", billEvent);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    public void initDate() {
        // Both ends start as today, so the range covers only today's bills until a time tab or the
        // date picker changes it.
        long now = System.currentTimeMillis();
        endDate = beginDate = dateFormat.format(now);

        endDateTV.setText(endDate);
        startDateTV.setText(beginDate);
    }

    @Override
    public void initListener() {
        mBackIV.setOnClickListener(this::onBackClick);

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh restarts from the first page; the list reply then clears billList
                // before adding rows.
                page = 1;
                refreshMode = 1;
                loadBills();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Advances before the request is sent; a failed load-more steps page back in
                // onError or in onBillListFailed.
                page++;
                refreshMode = 2;
                loadBills();
            }
        });

        startDateTV.setOnClickListener(this::onStartDateClick);
        endDateTV.setOnClickListener(this::onEndDateClick);
        radioGroup.setOnCheckedChangeListener(this::onBillTypeChecked);
        mainTabRG.setOnCheckedChangeListener(this::onTimeRangeChecked);

        //初始勾选账单类型
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The listeners are registered above before this check, so checking the button runs
            // onBillTypeChecked and makes the first load; typeRadioIds must already be filled by
            // initView.
            BillEvent billEvent = (BillEvent) getIntent().getExtras().get("KEYWORD");
            ((RadioButton) findViewById(typeRadioIds.get(billEvent.getBillTypeId()))).setChecked(true);

        }

    }

    /**
     * Stores the checked button's text, which loadBills maps through billTypeMap, and reloads from
     * page 1 as a refresh.
     */
    private void onBillTypeChecked(RadioGroup group, int checkedId) {
        RadioButton rb = group.findViewById(checkedId);
        selectedBillType = rb.getText().toString();
        page = refreshMode = 1;
        loadBills();
    }

    /**
     * Quick ranges end today and count today as a day: for day D, month gives D-29 to D (30 days),
     * week gives D-6 to D (7 days), and today gives D to D. The custom-range tab falls to default,
     * so it only shows the date row, and its load waits for a pick in the date picker.
     */
    private void onTimeRangeChecked(RadioGroup group, int checkedId) {
        setTimeSelectVisible(checkedId);
        long time = System.currentTimeMillis();
        switch (checkedId) {
            case R.id.month_rb:
                page = refreshMode = 1;
                endDate = dateFormat.format(time);
                beginDate = dateFormat.format(time - MILLIS_PER_DAY * 29);
                loadBills();

                break;
            case R.id.week_rb:
                page = refreshMode = 1;
                endDate = dateFormat.format(time);
                beginDate = dateFormat.format(time - MILLIS_PER_DAY * 6);
                loadBills();
                break;
            case R.id.today_rb:
                page = refreshMode = 1;
                endDate = beginDate = dateFormat.format(time);
                loadBills();
                break;
            default:
        }
    }

    /**
     * Only the custom-range tab shows the start and end date row; the quick tabs hide it because
     * they set the range themselves.
     */
    private void setTimeSelectVisible(int checkId) {
        switch (checkId) {
            case R.id.month_rb:
            case R.id.week_rb:
            case R.id.today_rb:
                timeSelectLL.setVisibility(View.GONE);
                break;
            case R.id.time_select_rb:
                timeSelectLL.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }


    /**
     * Handles setDateRange's delayed message: it closes the picker if it is still open and reloads
     * from page 1 with the new range. The message's what value is not checked, so any message
     * posted here reloads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (datePickerDialog.isShowing()) {
                datePickerDialog.dismiss();
            }
            page = refreshMode = 1;
            loadBills();
        }
    };

    @Override
    public void initView() {
        typeRadioIds.add(typeAllRB.getId());
        typeRadioIds.add(incomeRB.getId());
        typeRadioIds.add(commissionRB.getId());
        typeRadioIds.add(withdrawalRB.getId());
        typeRadioIds.add(addRB.getId());

        timeRadioIds.add(todayRB.getId());
        timeRadioIds.add(weekRB.getId());
        timeRadioIds.add(monthRB.getId());

        mTitleTV.setText(R.string.user_bill);
        AppUtils.setupRefreshLayout(mRefreshLayout, mActivity);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRV.setLayoutManager(linearLayoutManager);

        // Spacing between rows is 10 dp converted to pixels.
        mRV.addItemDecoration(new SpaceItemDecoration(
                (int) DensityUtils.dpToPx(mActivity, 10.0F),
                (int) DensityUtils.dpToPx(mActivity, 10.0F)));

    }

    /**
     * Both date labels open the same picker, which reports start and end together through
     * setDateRange.
     */
    private void onStartDateClick(View view) {
        showDatePicker();
    }

    private void onEndDateClick(View view) {
        showDatePicker();
    }

    /**
     * Called by the calendar with the chosen range; it shows and stores both dates, then posts a
     * message that closes the dialog and reloads the list 500 ms after the pick.
     */
    private void setDateRange(String beginDate, String endDate) {
        this.endDateTV.setText(endDate);
        this.startDateTV.setText(beginDate);
        this.beginDate = beginDate;
        this.endDate = endDate;
        handler.sendEmptyMessageDelayed(2, 500);
    }


    /**
     * The dialog object is kept, but a new picker view is inflated and wired on every call, so
     * each opening starts with a fresh calendar.
     */
    private void showDatePicker() {

        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(mActivity, R.style.PickerDialogStyle);
        }
        View picker = LayoutInflater.from(mActivity).inflate(R.layout.layout_date_picker, null);
        ImageButton closeBtn = picker.findViewById(R.id.close_btn);
        CalendarList calendarView = picker.findViewById(R.id.calendar_list);
        closeBtn.setOnClickListener(this::onDatePickerCloseClick);
        calendarView.setOnDateSelected(this::setDateRange);
        datePickerDialog.setContentView(picker);
        // Read after setContentView has attached picker, so its layout params exist; setting their
        // width to the screen width makes the sheet span the display.
        ViewGroup.LayoutParams layoutParams = picker.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        picker.setLayoutParams(layoutParams);
        datePickerDialog.getWindow().setGravity(Gravity.BOTTOM);//可以设置显示的位置
        datePickerDialog.getWindow().setWindowAnimations(R.style.PickerDialog);//添加动画
        datePickerDialog.show();
    }

    private void onDatePickerCloseClick(View view) {
        datePickerDialog.dismiss();
    }

    private void onBackClick(View v) {
        finish();
    }

    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>=======内部方法=======>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    private void loadBills() {
        // Both requests use the current beginDate, endDate and selectedBillType; an unset or
        // unknown type label falls back to the empty code, the same as the all entry.
        Map<String, String> params = new HashMap<>();
        params.put("begin_time", beginDate);
        params.put("end_time", endDate);
        params.put("time_type", "3");
        String billTypeId = billTypeMap.getOrDefault(selectedBillType, "");
        params.put("bill_type", billTypeId);

        LogUtils.i("BillActivity", "queryBill() 请求参数：" + params);

        //查询账单统计
        ApiHolder.apiClient.create(ApiService.class)
                .queryBillCount(params)

                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.i("BillActivity", "queryBillCount " + throwable.getMessage());
                        ToastUtils.showShortToast(mContext, "网络异常");
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.i("BillActivity", "queryBillCount " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");

                            // Only code 100001 fills the totals; any other code shows the server's
                            // message and leaves the previous totals on screen.
                            if (code == 100001) {
                                JSONObject result = jsonObject.getJSONObject("result");
                                // add_money and sub_money are shown as returned, after the ¥ sign
                                // and a space.
                                incomeTotalTV.setText("\u00a5 " + result.getString("add_money"));
                                expenditureTotalTV.setText("\u00a5 " + result.getString("sub_money"));
                            } else {
                                ToastUtils.showShortToast(mActivity, jsonObject.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // Fifteen bills per page; page was set by the refresh listener or by a filter handler
        // before this call.
        params.put("page", page + "");
        params.put("page_size", "15");
        ApiHolder.apiClient.create(ApiService.class)
                .queryBillList(params)
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.i("BillActivity", "queryBillList " + throwable.getMessage());
                        ToastUtils.showShortToast(mContext, "网络异常");
                        // The indicator closes as on a reply; a failed load-more gives its page
                        // back, so the next pull asks for the same page again.
                        if (refreshMode == 2) {
                            mRefreshLayout.finishLoadmore();
                            page--;
                        } else {
                            mRefreshLayout.finishRefreshing();
                        }
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.i("BillActivity", "queryBillList " + s);
                        // A refresh drops the old rows only when its reply arrives, so the list
                        // keeps showing until then; a load-more keeps them and appends.
                        switch (refreshMode) {
                            case 1:
                                mRefreshLayout.finishRefreshing();
                                billList.clear();
                                break;
                            case 2:
                                mRefreshLayout.finishLoadmore();
                                break;
                            default:
                                break;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");

                            if (code == 100001) {
                                totalCount = jsonObject.getJSONObject("result").getInt("totalCount");
                                JSONArray dataArray = jsonObject.getJSONObject("result").getJSONArray("list");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    String dataJson = dataArray.getString(i);
                                    BillInfoBean bill = new Gson().fromJson(dataJson, BillInfoBean.class);
                                    billList.add(bill);
                                }
                                // With 15 per page and totalCount 32, pages 1 and 2 leave 30 rows,
                                // so load-more stays on; page 3 brings the count to 32 and turns
                                // it off.
                                if (billList.size() >= totalCount) {
                                    mRefreshLayout.setEnableLoadmore(false);
                                } else {
                                    mRefreshLayout.setEnableLoadmore(true);
                                }

                                refreshBillList();

                            } else {
                                ToastUtils.showShortToast(mActivity, jsonObject.getString("message"));
                                onBillListFailed();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            onBillListFailed();
                        }
                    }
                });

    }

    /**
     * A reply that is not a page: a refresh has already emptied billList, so the list is redrawn
     * to match it; a load-more gives its page back, so the next pull asks for it again.
     */
    private void onBillListFailed() {
        if (refreshMode == 2) {
            page--;
        } else {
            refreshBillList();
        }
    }

    // 刷新账单列表
    private void refreshBillList() {

        // The empty-state view shows whenever billList has no rows, including after a refresh that
        // returned none or failed.
        if (billList.size() == 0) {
            mNoneDataLL.setVisibility(View.VISIBLE);
        } else {
            mNoneDataLL.setVisibility(View.GONE);
        }

        // The adapter over billList is set once; later replies redraw it, so a new page keeps the
        // scroll position.
        if (billAdapter != null) {
            billAdapter.notifyDataSetChanged();
            return;
        }
        // convert runs for every bound row and row views are recycled, so each branch below sets
        // text, color, arrow and click listener afresh rather than keeping what a row showed for
        // an earlier bill.
        billAdapter = new BaseRecyclerAdapter<BillInfoBean>(mActivity, R.layout.bill_item, billList) {
            @Override
            protected void convert(BaseViewHolder holder, BillInfoBean bill, int position) {
                TextView titleTV = holder.getView(R.id.bill_name_tv);
                TextView amountTV = holder.getView(R.id.amount_tv);
                TextView timeTV = holder.getView(R.id.time_tv);
                TextView statusTV = holder.getView(R.id.status_tv);
                TextView sourceTV = holder.getView(R.id.source_tv);
                TextView nosTV = holder.getView(R.id.nos_tv);
                ImageView arrowRightIV = holder.getView(R.id.arrow_right_iv);

                titleTV.setText(bill.getBillName());
                amountTV.setText(PriceFormat.formatPriceString(bill.getAmount()));
                timeTV.setText(bill.getAddTime());

                // State picks the label and its color: 0 and 1 each have their own, 2 and 3 share
                // one, and any other value gets a fallback label in the primary color.
                switch (bill.getState()) {
                    case 0:
                        statusTV.setText("失败");
                        statusTV.setTextColor(ContextCompat.getColor(mActivity, R.color.price_sub_color));
                        break;
                    case 1:
                        statusTV.setText("成功");
                        statusTV.setTextColor(ContextCompat.getColor(mActivity, R.color.price_add_color));
                        break;
                    case 2:
                    case 3:
                        statusTV.setText("进行中");
                        statusTV.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                        break;
                    default:
                        statusTV.setText("未知");
                        statusTV.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                        break;
                }

                sourceTV.setText(bill.getSource());
                nosTV.setText(bill.getOrderId());
                arrowRightIV.setVisibility(View.VISIBLE);

                // Type chooses the screen a tap opens: 0 opens card detail and 1 opens bill
                // detail, both with getOrderIdIndex, and 3 opens the make-up-diff screen with the
                // whole bill. Other types hide the arrow and get a do-nothing listener, which
                // replaces any listener left from the row's previous bill.
                switch (bill.getType()) {
                    case 0:
                        holder.getItemView().setOnClickListener(v -> openCardDetail(bill, v));
                        break;
                    case 1:
                        holder.getItemView().setOnClickListener(v -> openBillDetail(bill, v));
                        break;
                    case 3:
                        holder.getItemView().setOnClickListener(v -> openMakeUpDiff(bill, v));
                        break;
                    default:
                        arrowRightIV.setVisibility(View.INVISIBLE);
                        holder.getItemView().setOnClickListener(BillActivity::onEmptyItemClick);
                        break;
                }
            }
        };
        mRV.setAdapter(billAdapter);
    }

    private static void onEmptyItemClick(View view) {
    }

    private void openMakeUpDiff(BillInfoBean bill, View view) {
        MakeUpDiffActivity.start(mActivity,bill);
    }

    private void openCardDetail(BillInfoBean bill, View view) {
        CardDetailActivity.start(mActivity, bill.getOrderIdIndex());
    }

    /**
     * BillDetailActivity receives this value as its BILL extra and queries the detail with it as
     * order_id.
     */
    private void openBillDetail(BillInfoBean bill, View view) {
        BillDetailActivity.start(mActivity, bill.getOrderIdIndex());
    }


}
