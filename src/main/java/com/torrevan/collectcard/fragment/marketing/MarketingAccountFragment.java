/*
 * Shows a commission dashboard: today's and 30-day commission, the commission balance, the team
 * count and per-package commission for a chosen date range, and lets the user move commission to
 * balance. initData seeds the range to today and fires the overview, team-count and balance
 * requests, and initView fetches the minimum transfer amount. The tabs and the date-picker
 * callback rewrite the shared beginDate/endDate pair before calling requestMarketingOverview,
 * which reads that pair. The transfer dialog checks the typed amount against the balance text and
 * withdrawLimit, then calls the transfer endpoint, which on a matching reply fetches the balance
 * again.
 */
package com.torrevan.collectcard.fragment.marketing;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.View.CalendarList;
import com.torrevan.collectcard.activity.user.BillActivity;
import com.torrevan.collectcard.activity.user.WithdrawActivity;
import com.torrevan.collectcard.bean.CommissionBean;
import com.torrevan.collectcard.bean.MarketingOverviewBean;
import com.torrevan.collectcard.event.BillEvent;

import app.util.LogUtils;
import app.util.PriceFormat;
import app.util.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BinaryOperator;
import java.util.function.Function;

import javaslang.Tuple4;

import tuple.TupleUtil;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.BaseRecyclerAdapter;
import holder.BaseViewHolder;
import base.BaseFragment;
import event.RefreshEvent;

public class MarketingAccountFragment extends BaseFragment implements OnTabSelectListener {
    /**
     * Gives day-only strings such as 2024-05-01, used both for the two date labels and for the
     * begin_time/end_time request parameters.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    @BindView(R.id.income_tv)
    TextView incomeTV;//今日提成
    @BindView(R.id.income30)
    TextView income30TV;//最近30天佣金
    @BindView(R.id.balance)
    TextView balanceTV;//佣金余额
    @BindView(R.id.spread_cnt)
    TextView spreadCntTV;//推广人数
    @BindView(R.id.income_detail_rv)
    RecyclerView incomeDetailRV;//套餐详情
    @BindView(R.id.withdrawal_record)
    Button withdrawalRecordBtn;//查看记录

    @BindView(R.id.main_tab_rg)
    RadioGroup mainTabRG;// 主标签
    @BindView(R.id.time_select_ll)
    LinearLayout timeSelectLL;//选择时间标签
    @BindView(R.id.start_date_tv)
    TextView startDateTV;//开始日期
    @BindView(R.id.end_date_tv)
    TextView endDateTV;//结束日期

    @BindView(R.id.m_income_tv)
    TextView mIncomeTV;//提成金额
    @BindView(R.id.success_count_tv)
    TextView successCountTV;//成交套餐数
    @BindView(R.id.none_data_ll)
    LinearLayout mNoneDataLL;//无数据
    @BindView(R.id.btn_withdraw)
    Button btnWithdraw;//提现按钮

    /**
     * Created on first use and reused after that; its content view is inflated again each time it
     * is shown.
     */
    private Dialog datePickerDialog;
    private Dialog withdrawDialog;
    /**
     * Read by requestMarketingOverview and written by initData, the preset tabs and the
     * date-picker callback, so any of those must set both before the request goes out.
     */
    private String beginDate, endDate;
    /**
     * Holds 10 until requestWithdrawLimit gets a reply and then holds the server value; the
     * withdraw dialog shows it and onWithdrawConfirm rejects amounts below it.
     */
    private int withdrawLimit = 10;

    /**
     * Closes the picker and reloads the overview once onDateRangeSelected's delayed message
     * arrives; datePickerDialog is non-null here because a range can only be picked from a dialog
     * that showDatePickerDialog has created.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (datePickerDialog.isShowing()) {
                datePickerDialog.dismiss();
            }
            requestMarketingOverview();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_marketing_account;
    }

    @Override
    public void initData() {
        // Both ends of the range start at the current day, so the first overview request covers
        // today only, matching the labels.
        long millis = System.currentTimeMillis();
        beginDate = endDate = dateFormat.format(millis);
        endDateTV.setText(endDate);
        startDateTV.setText(endDate);
        requestMarketingOverview();
        requestTeamCount();
        requestCommissionBalance();
    }

    @Override
    public void initListener() {
        btnWithdraw.setOnClickListener(this::onWithdrawClick);
        withdrawalRecordBtn.setOnClickListener(this::onWithdrawalRecordClick);
    }

    @Override
    public void initView() {
        // Fetched early so the limit is likely set before the user opens the withdraw dialog;
        // until then the default of 10 applies.
        requestWithdrawLimit();
        startDateTV.setOnClickListener(this::onStartDateClick);
        endDateTV.setOnClickListener(this::onEndDateClick);
        mainTabRG.setOnCheckedChangeListener(this::onMainTabChecked);
    }

    @Override
    public void initOther() {

    }

    private void onWithdrawClick(View v) {
        showWithdrawDialog();
    }

    /**
     * Opens the bill screen with a BillEvent built from 2.
     */
    private void onWithdrawalRecordClick(View v) {
        BillActivity.start(context,new BillEvent(2));
    }

    private void onStartDateClick(View view) {
        showDatePickerDialog();
    }

    private void onEndDateClick(View view) {
        showDatePickerDialog();
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Both date labels open this same picker, and one selection sets both the start and the end of
     * the range.
     */
    private void showDatePickerDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(context, R.style.date_picker_dialog_style);
        }
        // A fresh view is inflated and wired on each call, so the calendar starts over and its
        // listeners point at the current fragment.
        View datePickerView = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        datePickerView.findViewById(R.id.close_ibtn).setOnClickListener(this::onDatePickerCloseClick);
        CalendarList calendarList = datePickerView.findViewById(R.id.calendar_list);
        calendarList.setOnDateSelected(this::onDateRangeSelected);
        datePickerDialog.setContentView(datePickerView);

        // 设置宽度适应全屏
        ViewGroup.LayoutParams layoutParams = datePickerView.getLayoutParams();
        // Stretches the sheet to the full screen width; the window's gravity below anchors it to
        // the bottom edge.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        datePickerView.setLayoutParams(layoutParams);

        datePickerDialog.getWindow().setGravity(Gravity.BOTTOM);
        datePickerDialog.getWindow().setWindowAnimations(R.style.bottom_sheet_animator);
        datePickerDialog.show();
    }

    private void onDatePickerCloseClick(View view) {
        datePickerDialog.dismiss();
    }

    private void showWithdrawDialog() {
        if (withdrawDialog == null) {
            withdrawDialog = new Dialog(context, R.style.Theme_CollectCard_Dialog);
        }
        // The view is inflated again on each open, so the error text is hidden and the amount is
        // refilled from the current balance.
        View withdrawView = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw, null);
        EditText amountET = withdrawView.findViewById(R.id.amount_et);
        TextView goWithdrawTV = withdrawView.findViewById(R.id.go_withdraw);
        TextView amountErrorTV = withdrawView.findViewById(R.id.amount_error_tv);
        amountErrorTV.setVisibility(View.GONE);
        TextView withdrawLimitTV = withdrawView.findViewById(R.id.tv_withdraw_limit2);
        // The text only shows the limit as it stands at the moment the dialog opens.
        withdrawLimitTV.setText(String.valueOf(withdrawLimit));
        amountET.setOnClickListener(v -> hideErrorView(amountErrorTV, v));
        goWithdrawTV.setOnClickListener(this::onGoWithdrawClick);
        // Every keystroke in the amount field passes through filterAmountInput.
        amountET.setFilters(new InputFilter[]{MarketingAccountFragment::filterAmountInput});
        // Prefills the whole balance, taken as the text shown on screen.
        amountET.setText(balanceTV.getText());
        // The field and error view are passed in because each dialog open creates new instances of
        // them.
        withdrawView.findViewById(R.id.withdraw_btn).setOnClickListener(v -> onWithdrawConfirm(amountET, amountErrorTV, v));
        withdrawDialog.setContentView(withdrawView);
        withdrawDialog.getWindow().setGravity(Gravity.CENTER);
        withdrawDialog.show();
    }

    private static void hideErrorView(TextView amountErrorTV, View v) {
        amountErrorTV.setVisibility(View.GONE);
    }

    // 整数部分最多8位，小数最多2位，总长度不超过11位
    private static CharSequence filterAmountInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning "" drops the typed text and returning null keeps it; the check is based on the
        // old text dest and the end of the replaced range dend.
        String oldText = dest.toString();
        if (oldText.contains(".")) {
            int dotIndex = oldText.indexOf(".");
            // Blocks typing into the integer part when it already has 8 digits; with "12345678.5",
            // dotIndex is 8 and any insert before the dot is refused.
            if (dend < dotIndex && dotIndex >= 8) {
                return "";
            }
            // Allows at most two decimals: for "12.34" the dot is at 2 and a third digit would
            // land at dend 5, and 5 - 2 = 3 is refused.
            if (dend - dotIndex >= 3) {
                return "";
            }
        } else if (!source.toString().equals(".") && oldText.length() >= 8) {
            return "";
        }
        // Caps the field at 11 characters, which is 8 integer digits, the dot and 2 decimals.
        if (oldText.length() >= 11) {
            return "";
        }
        return null;
    }

    private void onGoWithdrawClick(View view) {
        withdrawDialog.dismiss();
        Intent intent = new Intent(context, WithdrawActivity.class);
        startActivity(intent);
    }

    /**
     * Checks the amount in this order: empty, not a number, more than the balance, below
     * withdrawLimit; each failure only shows the error text and keeps the dialog open.
     */
    private void onWithdrawConfirm(EditText amountET, TextView amountErrorTV, View view) {
        String amountText = amountET.getText().toString();
        if ("".equals(amountText.trim())) {
            amountErrorTV.setText("请输入转出金额！");
            amountErrorTV.setVisibility(View.VISIBLE);
        } else {
            double amount;
            try {
                amount = Double.parseDouble(amountText);
            } catch (NumberFormatException e) {
                // The filter lets a lone or a second decimal point through, which is no amount.
                amountErrorTV.setText("请输入正确的转出金额！");
                amountErrorTV.setVisibility(View.VISIBLE);
                return;
            }
            // The balance is parsed from balanceTV's text, so it reflects the latest
            // requestCommissionBalance reply shown on screen.
            if (amount > Double.parseDouble(balanceTV.getText().toString())) {
                amountErrorTV.setText("划转金额不能大于佣金余额！");
                amountErrorTV.setVisibility(View.VISIBLE);
            } else if (amount < withdrawLimit) {
                amountErrorTV.setText("单次划转金额不能少于" + withdrawLimit + "元！");
                amountErrorTV.setVisibility(View.VISIBLE);
            } else {
                // The amount is sent as the parsed double's string, so a typed "10.50" goes out as
                // "10.5". The dialog closes as soon as the request is queued, before any reply
                // arrives.
                commissionTransToBalance(String.valueOf(amount));
                withdrawDialog.dismiss();
            }
        }
    }

    /**
     * Changing the tab only moves the range for the preset tabs; the user-defined tab just shows
     * the date labels and keeps the old range until a new range is picked.
     */
    private void onMainTabChecked(RadioGroup rg, int checkedId) {
        updateTimeSelectVisibility(checkedId);
        long currentTimeMillis = System.currentTimeMillis();
        switch (checkedId) {
            case R.id.thirty_days_rb:
                endDate = dateFormat.format(currentTimeMillis);
                // The range spans 30 days including today. The long literal keeps 29 days of
                // milliseconds (2,505,600,000) from overflowing int.
                beginDate = dateFormat.format(currentTimeMillis - 29L * 24 * 60 * 60 * 1000);
                requestMarketingOverview();
                break;
            case R.id.seven_days_rb:
                endDate = dateFormat.format(currentTimeMillis);
                // Spans 7 days including today. 6 days is 518,400,000 ms, which fits in an int.
                beginDate = dateFormat.format(currentTimeMillis - 6 * 24 * 60 * 60 * 1000);
                requestMarketingOverview();
                break;
            case R.id.today_rb:
                endDate = beginDate = dateFormat.format(currentTimeMillis);
                requestMarketingOverview();
                break;
        }

    }

    /**
     * The labels and the range update at once. The dialog is closed and the overview is reloaded
     * 500 ms later through dismissHandler.
     */
    private void onDateRangeSelected(String beginDate, String endDate) {
        endDateTV.setText(endDate);
        startDateTV.setText(beginDate);
        this.beginDate = beginDate;
        this.endDate = endDate;
        dismissHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Any other checked id leaves the visibility of the date labels unchanged.
     */
    private void updateTimeSelectVisibility(int checkedId) {
        switch (checkedId) {
            case R.id.thirty_days_rb:
            case R.id.seven_days_rb:
            case R.id.today_rb:
                timeSelectLL.setVisibility(View.GONE);
                break;
            case R.id.user_defined_rb:
                timeSelectLL.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A new adapter is built and set on every overview reply, which replaces the rows of the
     * previous range.
     */
    private void showIncomeDetail(List<CommissionBean> data) {
        BaseRecyclerAdapter<CommissionBean> adapter = new BaseRecyclerAdapter<CommissionBean>(context, R.layout.item_income_detail, data) {
            @Override
            protected void convert(BaseViewHolder holder, CommissionBean item, int position) {
                holder.setText(R.id.package_name, item.getPname());
                holder.setText(R.id.success_count_tv, String.valueOf(item.getSuccessCount()));
                // The formatted price has its first character cut off before it is shown.
                holder.setText(R.id.detail_amount, PriceFormat.formatPrice(item.getPcommission()).substring(1));
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        incomeDetailRV.setLayoutManager(layoutManager);
        incomeDetailRV.setAdapter(adapter);
    }

    /**
     * type is always sent as "3". The reply fills the today and 30-day figures and also the totals
     * and rows for the current range.
     */
    private void requestMarketingOverview() {
        Map<String, String> map = new HashMap<>();
        map.put("begin_time", beginDate);
        map.put("end_time", endDate);
        map.put("type", "3");
        LogUtils.i("MarketingAccountFragment", "getMarketingOverview() 请求参数：" + map);
        ApiService apiService = ApiHolder.apiClient.create(ApiService.class);
        apiService.getCommissionCount(map).enqueue(new StringCallback() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onSuccess(String response) {
                LogUtils.i("MarketingAccountFragment", "getMarketingOverview() " + response);
                try {
                    JSONObject respJo = new JSONObject(response);
                    // Only a code of 100001 leads to reading result; any other code shows the
                    // server's message in a toast.
                    if (respJo.getInt("code") == 100001) {
                        MarketingOverviewBean overview = new Gson().fromJson(respJo.getString("result"), MarketingOverviewBean.class);
                        // Both formatted strings drop their first character before display, as in
                        // showIncomeDetail.
                        income30TV.setText(PriceFormat.formatPriceString(String.valueOf(overview.getLast30Commission())).substring(1));
                        incomeTV.setText(PriceFormat.formatPrice(overview.getTodayCommission()).substring(1));
                        // 提成明细
                        List<CommissionBean> commissionCountChildDTOList = overview.getCommissionCountChildDTOList();
                        if (commissionCountChildDTOList != null && !commissionCountChildDTOList.isEmpty()) {
                            // Sums commission, success count, amount-error count and fail count
                            // over all rows; only the first two are shown. The casts in the
                            // combiner need the getters to box to Double and Integer.
                            Function<CommissionBean, Tuple4> converter = bean -> TupleUtil.of(bean.getPcommission(), bean.getSuccessCount(), bean.getAmountErrorCount(), bean.getFailCount());
                            BinaryOperator<Tuple4> combiner = (p1, p2) -> TupleUtil.of((double) p1._1 + (double) p2._1, (int) p1._2 + (int) p2._2, (int) p1._3 + (int) p2._3, (int) p1._4 + (int) p2._4);
                            // get() cannot fail here because the list has been checked as
                            // non-empty. For example, commissions 10.25 and 0.125 with success
                            // counts 2 and 1 give 10.375 and 3.
                            Tuple4<Double, Integer, Integer, Integer> stat = commissionCountChildDTOList
                                    .stream()
                                    .map(converter)
                                    .reduce(combiner)
                                    .get();
                            // The sum is rounded half-up to two places, so 10.375 shows as 10.38.
                            mIncomeTV.setText(BigDecimal.valueOf(stat._1).setScale(2, RoundingMode.HALF_UP).toString());
                            successCountTV.setText(String.valueOf(stat._2));
                            mNoneDataLL.setVisibility(View.GONE);
                        } else {
                            mIncomeTV.setText("0.00");
                            successCountTV.setText("0");
                            mNoneDataLL.setVisibility(View.VISIBLE);
                        }
                        // A missing list is swapped for an empty one, so the rows of the previous
                        // range are still cleared.
                        showIncomeDetail(commissionCountChildDTOList == null ? new ArrayList<>() : commissionCountChildDTOList);
                    } else {
                        ToastUtils.showShortToast(context, respJo.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i("MarketingAccountFragment", "getMarketingOverview() " + e.getMessage());
                ToastUtils.showShortToast(MarketingAccountFragment.this.requireActivity(), "网络异常");
            }
        });
    }

    /**
     * Fetches the team count once during initData; it is not reloaded when the range changes.
     */
    private void requestTeamCount() {
        ApiService apiService = ApiHolder.apiClient.create(ApiService.class);
        apiService.getTeamCount().enqueue(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("MarketingAccountFragment", "teamCount() " + response);
                try {
                    JSONObject respJo = new JSONObject(response);
                    if (respJo.getInt("code") == 100001) {
                        // result is read as an integer.
                        spreadCntTV.setText(String.valueOf(respJo.getInt("result")));
                    } else {
                        ToastUtils.showShortToast(context, respJo.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i("MarketingAccountFragment", "teamCount() " + e.getMessage());
                ToastUtils.showShortToast(MarketingAccountFragment.this.requireActivity(), "网络异常");
            }
        });
    }

    /**
     * 佣金划转至余额
     */
    private void commissionTransToBalance(String amount) {
        Map<String, String> map = new HashMap<>();
        map.put("amount", amount);
        ApiService apiService = ApiHolder.apiClient.create(ApiService.class);
        apiService.transferCommissionToBalance(map).enqueue(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("MarketingAccountFragment", "commissionTransToBalance() " + response);
                try {
                    JSONObject respJo = new JSONObject(response);
                    // After a transfer the balance is reloaded, which also updates the prefill and
                    // the limit check for the next dialog. A RefreshEvent goes out on the default
                    // bus for other subscribers.
                    if (respJo.getInt("code") == 100001) {
                        requestCommissionBalance();
                        EventBus.getDefault().post(new RefreshEvent());
                        ToastUtils.showShortToast(context, "佣金已转出！");
                    } else {
                        ToastUtils.showShortToast(context, respJo.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i("MarketingAccountFragment", "commissionTransToBalance() " + e.getMessage());
                ToastUtils.showShortToast(MarketingAccountFragment.this.requireActivity(), "网络异常");
            }
        });
    }

    /**
     * Called on start and after each accepted transfer; balanceTV's text then serves both for
     * display and as the upper bound in onWithdrawConfirm.
     */
    private void requestCommissionBalance() {
        ApiService apiService = ApiHolder.apiClient.create(ApiService.class);
        apiService.getCommissionBalance().enqueue(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("MarketingAccountFragment", "getCommissionBalance() " + response);
                try {
                    JSONObject respJo = new JSONObject(response);
                    if (respJo.getInt("code") == 100001) {
                        // The result string is formatted and has its first character dropped, so
                        // the text stays parseable by Double.parseDouble in onWithdrawConfirm.
                        balanceTV.setText(PriceFormat.formatPriceString(respJo.getString("result")).substring(1));
                    } else {
                        ToastUtils.showShortToast(context, respJo.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i("MarketingAccountFragment", "getCommissionBalance() " + e.getMessage());
                ToastUtils.showShortToast(MarketingAccountFragment.this.requireActivity(), "网络异常");
            }
        });
    }

    /**
     * 提现下限
     */
    private void requestWithdrawLimit() {
        ApiService apiService = ApiHolder.apiClient.create(ApiService.class);
        apiService.getOnceAmountTrans().enqueue(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("MarketingAccountFragment", "requestWithdrawLimit() " + response);
                try {
                    JSONObject respJo = new JSONObject(response);
                    if (respJo.getInt("code") == 100001) {
                        // result must be an integer, or getInt throws and the catch leaves the old
                        // limit in place.
                        withdrawLimit = respJo.getInt("result");
                    } else {
                        ToastUtils.showShortToast(context, respJo.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i("MarketingAccountFragment", "requestWithdrawLimit() " + e.getMessage());
                ToastUtils.showShortToast(MarketingAccountFragment.this.requireActivity(), "网络异常");
            }
        });
    }
}
