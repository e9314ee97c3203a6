/*
 * Shows a paged list of card-sale orders that can be filtered by time range, category and spu
 * through three drop-down tag popups. Every filter change, pull-to-refresh or incoming EventBus
 * event sets refreshType to 1 and calls loadRecords, which posts the filter fields to the
 * order-list endpoint, parses the rows into the shared records list and hands off to
 * refreshRecordList to bind them. Each row draws a pie chart of its six progress counts and offers
 * trace, copy, revoke and discount-edit actions. Revoking or editing a discount calls the server,
 * shows a result dialog and posts OrderChangedEvent, which this fragment also receives, so the
 * list reloads.
 */
package com.torrevan.collectcard.fragment.record;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.View.VerificationCodeView;
import com.torrevan.collectcard.bean.CategoryBean;
import com.torrevan.collectcard.bean.RecordBean;
import com.torrevan.collectcard.bean.SpuBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.RemoteDataUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import adapter.BaseRecyclerAdapter;
import base.BaseFragment;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import androidx.core.content.ContextCompat;
import user.UserManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import widget.SearchPopupWindow;
import holder.BaseViewHolder;
import event.ConfirmEvent;
import event.OrderChangedEvent;
import event.RecordFilterEvent;
import event.SearchKeywordEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the filter state, the paging counters and the lazily built popups for one record list;
 * initView registers it with EventBus and onDestroy unregisters it.
 */
public class RecordFragment extends BaseFragment
{
    // 1: pull to refresh, 2: load more
    private int refreshType = 1;
    /**
     * 1-based page sent to the server; onLoadMore raises it before a load-more, loadRecords puts
     * it back to 1 for a reload, and a failed load-more lowers it again.
     */
    private int pageNumber = 1;
    /**
     * Total row count reported by the last successful response; compared with records.size() to
     * decide whether load-more stays enabled.
     */
    private int totalCount;
    /**
     * Index in records of the row whose detail panel was last toggled, or -1 for none; it is reset
     * to -1 whenever a reload clears records, so it never points into a replaced list.
     */
    private int expandedPosition = -1;
    /**
     * The four filter values are sent as they are in every list request; an empty string is what
     * the "全部" choices and a cleared filter produce.
     */
    private String categoryId = "";
    private String spuId = "";
    private String timeType = "";
    private String orderId = "";
    /**
     * Created once by refreshRecordList over the same records list object, so records must be
     * changed in place (clear/add) and never reassigned.
     */
    private BaseRecyclerAdapter<RecordBean> recordAdapter;
    private List<CategoryBean> categories = new ArrayList<>();
    private List<RecordBean> records = new ArrayList<>();
    /**
     * Labels for the time popup; their order must match the position switch in onTimeTagSelected.
     */
    private List<String> timeOptions = new ArrayList<>();
    private TagFlowLayout spuTagFlow;
    private TagFlowLayout categoryTagFlow;
    private TagFlowLayout timeTagFlow;
    private SearchPopupWindow timePopup;
    private SearchPopupWindow categoryPopup;
    /**
     * Cached after its first build together with the spu list it was built from;
     * onCategoryTagSelected sets it to null when the category changes so the next open rebuilds it
     * for that category.
     */
    private SearchPopupWindow spuPopup;
    @BindView(R.id.rv)
    RecyclerView mRV;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.rl_time)
    RelativeLayout mTimeRL;
    @BindView(R.id.tv_time)
    TextView mTimeTV;
    @BindView(R.id.iv_time)
    ImageView mTimeIV;
    @BindView(R.id.ll_none_data)
    LinearLayout mNoneDataLL;
    @BindView(R.id.rl_category)
    RelativeLayout mCategoryRL;
    @BindView(R.id.tv_category)
    TextView mCategoryTV;
    @BindView(R.id.iv_category)
    ImageView mCategoryIV;
    @BindView(R.id.rl_spu)
    RelativeLayout mSpuRL;
    @BindView(R.id.tv_spu)
    TextView mSpuTV;
    @BindView(R.id.iv_spu)
    ImageView mSpuIV;
    @BindView(R.id.ll_time)
    LinearLayout mTimeLL;
    @BindView(R.id.ll_category)
    LinearLayout mCategoryLL;
    @BindView(R.id.ll_spu)
    LinearLayout mSpuLL;
    /**
     * Slice colours, filled in initView, applied in order to the six pie entries: success,
     * trading, repeat, wait, fail, frozen.
     */
    ArrayList<Integer> pieColors = new ArrayList<>();

    private static void dismissDialog(Dialog dialog, View view)
    {
        dialog.dismiss();
    }

    /**
     * Sends the discount entered in the order detail dialog for one order; on code 100001 it shows
     * the result dialog and posts OrderChangedEvent so the list reloads, on 100101 it hands over
     * to the login-expired flow, and any other code shows the server message as a toast.
     */
    private void submitDiscount(String discount, String orderId)
    {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("discount", discount);
        ApiService apiService = ApiHolder.apiClient.create(ApiService.class);
        apiService.editDiscount(map).enqueue(new StringCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                LogUtils.i("RecordFragment", response);
                try
                {
                    JSONObject res = new JSONObject(response);
                    // The result dialog receives the "success" and "error" strings from result;
                    // needShow true makes its detail button visible, which searches for this order
                    // id.
                    if (res.getInt("code") == 100001)
                    {
                        JSONObject result = res.getJSONObject("result");
                        showSuccessDialog(result.getString("success"), result.getString("error"), orderId, getString(R.string.submit_sv_fail), true);
                        EventBus.getDefault().post(new OrderChangedEvent());
                    }
                    else if (res.getInt("code") == 100101)
                    {
                        UserManager.handleLoginExpired(context);
                    }
                    else
                    {
                        ToastUtils.showShortToast(context, res.getString("message"));
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e)
            {

            }
        });
    }

    /**
     * Builds the list request from the current filters and page, then on success either replaces
     * the list (refreshType 1) or appends to it (refreshType 2) and rebinds it. Callers set
     * refreshType before calling; a reload also resets pageNumber here, so callers don't need to.
     */
    private void loadRecords()
    {
        // a reload that replaces the list starts again from page 1
        if (refreshType == 1) pageNumber = 1;
        Map<String, String> map = new HashMap<>();
        map.put("category_id", categoryId);
        map.put("spu_id", spuId);
        map.put("time_type", timeType);
        map.put("page", pageNumber + "");
        // Fixed page size; with a total of 40, pages 1 and 2 give 15 and 30 rows and page 3 brings
        // the list to 40, which turns load-more off.
        map.put("page_size", "15");
        map.put("order_id", orderId);
        LogUtils.i("RecordFragment", map.toString());
        ApiService apiService = ApiHolder.apiClient.create(ApiService.class);
        apiService.getOrderList(map).enqueue(new StringCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                LogUtils.i("RecordFragment", response);
                // Each refresh animation is finished before parsing, so the spinner stops even
                // when the body fails to parse. The list is cleared here for a reload, before the
                // code is checked, so a reload answered with a non-success code leaves the list
                // empty.
                switch (refreshType)
                {
                    case 1:
                        mRefreshLayout.finishRefreshing();
                        expandedPosition = -1;
                        records.clear();
                        break;
                    case 2:
                        mRefreshLayout.finishLoadmore();
                        break;
                }
                try
                {
                    JSONObject res = new JSONObject(response);
                    if (res.getInt("code") == 100001)
                    {
                        // total is read before the rows so the load-more check below compares
                        // against this response's count.
                        totalCount = res.getJSONObject("result").getInt("total");
                        JSONArray list = res.getJSONObject("result").getJSONArray("list");
                        for (int i = 0; i < list.length(); i++)
                        {
                            JSONObject object = list.getJSONObject(i);
                            RecordBean recordBean = new RecordBean();
                            recordBean.setId(object.getString("id"));
                            // add_time goes through AppUtils.formatDate before being stored as the
                            // display time.
                            recordBean.setTime(AppUtils.formatDate(object.getString("add_time")));
                            recordBean.setSum(object.getString("total"));
                            recordBean.setMoney(AppUtils.isEmpty(object.getString("total")) ? "0" : object.getString("total"));
                            recordBean.setOrderNum(object.getString("order_id"));
                            // Builds the row title from face value, name and province; "100", "X"
                            // and "Y" give "100元 - X - Y".
                            recordBean.setTitle(object.getString("face_value") + "元 - " + object.getString("name") + " - " + object.getString("province_name"));
                            recordBean.setName(object.getString("name"));
                            recordBean.setMoney(AppUtils.isEmpty(object.getString("count")) ? "0" : object.getString("count"));
                            // The progress array is read by fixed index: 0 fail, 1 discrepancy, 2
                            // success, 3 trading, 4 frozen, 5 wait. An array shorter than six
                            // throws JSONException. The catch below shows the rows parsed before
                            // it.
                            JSONArray progress = object.getJSONArray("progress");
                            recordBean.setFail(progress.getInt(0));
                            recordBean.setDiscrepancy(progress.getInt(1));
                            recordBean.setSuccess(progress.getInt(2));
                            recordBean.setTrading(progress.getInt(3));
                            recordBean.setFrozen(progress.getInt(4));
                            recordBean.setWait(progress.getInt(5));
                            recordBean.setPName(object.getString("province_name"));
                            recordBean.setFaceValue(object.getString("face_value"));
                            recordBean.setDeleteAble(object.getBoolean("is_show_revoke"));
                            recordBean.setId(object.getString("id"));
                            records.add(recordBean);
                        }
                        // Load-more stays on while fewer rows are held than the server total; an
                        // exact match turns it off.
                        if (records.size() == totalCount)
                        {
                            mRefreshLayout.setEnableLoadmore(false);
                        }
                        else
                        {
                            mRefreshLayout.setEnableLoadmore(true);
                        }
                    }
                    else if (res.getInt("code") == 100101)
                    {
                        UserManager.handleLoginExpired(context);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Called for every answered request, whatever the code or parse outcome, so the
                // adapter and the empty view always follow the current contents of records.
                refreshRecordList();
            }

            // A network error leaves records untouched, so a failed reload keeps showing the
            // previous rows.
            @Override
            public void onError(Throwable e)
            {
                LogUtils.i("RecordFragment", e.getMessage());
                switch (refreshType)
                {
                    case 1:
                        mRefreshLayout.finishRefreshing();
                        break;
                    case 2:
                        // a failed load-more gives its page back
                        pageNumber--;
                        mRefreshLayout.finishLoadmore();
                        break;
                }
            }
        });
    }

    /**
     * Confirm button of the revoke dialog: closes the dialog first, then sends the revoke request
     * for the captured order id.
     */
    private void onCancelConfirmed(Dialog dialog, String orderId, View view)
    {
        dialog.dismiss();
        cancelOrder(orderId);
    }

    /**
     * Fixed styling for a row's chart: values as percentages, a white hole at 70% radius with
     * centre text, no rotation, no tap highlight and no legend; the 0 label size together with
     * drawValues false in updatePieChart leaves the slices without text.
     */
    private void setupPieChart(PieChart chart)
    {
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setCenterText("售卡\n进度");
        chart.setCenterTextColor(ContextCompat.getColor(context, R.color.darkGray));
        chart.setCenterTextSize(12f);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(100);
        chart.setTransparentCircleRadius(70f);
        chart.setHoleRadius(70f);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setDrawRoundedSlices(true);
        chart.getLegend().setEnabled(false);
        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTextSize(0f);
    }

    /**
     * Click handler of the time tab: marks the time tab as active (dark text, up arrow), resets
     * the other two tabs to their idle look, closes the other popups and then shows the time popup
     * or closes it if it is already open.
     */
    private void toggleTimePopup(View view)
    {
        mTimeTV.setTextColor(ContextCompat.getColor(context, R.color.darkGray));
        mTimeIV.setImageResource(R.drawable.up_ic);
        mSpuTV.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mSpuIV.setImageResource(R.drawable.down_ic);
        mCategoryTV.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mCategoryIV.setImageResource(R.drawable.down_ic);
        // Only one popup is open at a time because the other two are always closed before this
        // tab's popup is toggled.
        if (categoryPopup != null && categoryPopup.isShowing())
        {
            categoryPopup.dismiss();
        }
        if (spuPopup != null && spuPopup.isShowing())
        {
            spuPopup.dismiss();
        }
        if (timePopup != null && timePopup.isShowing())
        {
            timePopup.dismiss();
        }
        else
        {
            showTimePopup();
        }
    }

    /**
     * Same toggle as the time tab, for the spu tab; the spu choices are built fresh on each open
     * from the selected category.
     */
    private void toggleSpuPopup(View view)
    {
        mTimeTV.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mTimeIV.setImageResource(R.drawable.down_ic);
        mSpuTV.setTextColor(ContextCompat.getColor(context, R.color.darkGray));
        mSpuIV.setImageResource(R.drawable.up_ic);
        mCategoryTV.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mCategoryIV.setImageResource(R.drawable.down_ic);
        if (timePopup != null && timePopup.isShowing())
        {
            timePopup.dismiss();
        }
        if (categoryPopup != null && categoryPopup.isShowing())
        {
            categoryPopup.dismiss();
        }
        if (spuPopup != null && spuPopup.isShowing())
        {
            spuPopup.dismiss();
        }
        else
        {
            // A leading "全部" entry with a null id is added; selecting it sets spuId to an empty
            // string in onSpuTagSelected.
            List<SpuBean> list = new ArrayList<>();
            SpuBean allSpu = new SpuBean();
            allSpu.setId(null);
            allSpu.setName("全部");
            allSpu.setSort(0);
            list.add(allSpu);
            // A blank categoryId requests spus with a null category; otherwise the id string,
            // which onCategoryTagSelected made with String.valueOf, is parsed back to an Integer.
            list.addAll(RemoteDataUtil.getSpusByCategory(StringUtils.isBlank(categoryId) ? null : Integer.valueOf(categoryId)));
            // showSpuPopup uses this list only when it builds a new popup; an existing cached
            // popup keeps the list it was built with until a category change clears it.
            showSpuPopup(list);
        }
    }

    /**
     * Same toggle as the time tab, for the category tab.
     */
    private void toggleCategoryPopup(View view)
    {
        mTimeTV.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mTimeIV.setImageResource(R.drawable.down_ic);
        mSpuTV.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mSpuIV.setImageResource(R.drawable.down_ic);
        mCategoryTV.setTextColor(ContextCompat.getColor(context, R.color.darkGray));
        mCategoryIV.setImageResource(R.drawable.up_ic);
        if (timePopup != null && timePopup.isShowing())
        {
            timePopup.dismiss();
        }
        if (spuPopup != null && spuPopup.isShowing())
        {
            spuPopup.dismiss();
        }
        if (categoryPopup != null && categoryPopup.isShowing())
        {
            categoryPopup.dismiss();
        }
        else
        {
            showCategoryPopup();
        }
    }

    /**
     * Tag click in the category popup: maps the picked entry's id to the categoryId string, with a
     * null id giving "", then clears the spu filter and starts a refresh so the list reloads with
     * the new filters.
     */
    private boolean onCategoryTagSelected(View view, int position, FlowLayout parent)
    {
        String value = categories.get(position).getId() == null ? "" : String.valueOf(categories.get(position).getId());
        // The cached spu popup is dropped only when the category actually changes, so picking the
        // same category again keeps the existing spu choices.
        if (!value.equals(categoryId))
        {
            spuPopup = null;
            categoryId = value;
        }
        // The spu filter is cleared on every category pick, so a spu from another category is
        // never sent together with the new category.
        spuId = "";
        mRefreshLayout.startRefresh();
        categoryPopup.dismiss();
        return false;
    }

    /**
     * Detail button of the success dialog: posts a SearchKeywordEvent for the order id, which this
     * fragment also receives and answers with a reload.
     */
    private static void onSuccessDialogConfirm(Dialog dialog, String keyword, View view)
    {
        dialog.dismiss();
        EventBus.getDefault().post(new SearchKeywordEvent(keyword));
    }

    private static void onFailDialogConfirm(Dialog dialog, String keyword, View view)
    {
        dialog.dismiss();
        EventBus.getDefault().post(new SearchKeywordEvent(keyword));
    }

    /**
     * Reads the discount from the one-element array that onCodeFinished fills, so it gets the code
     * finished last.
     */
    private void onSubmitDiscountClick(Dialog dialog, String[] discount, String orderId, View view)
    {
        dialog.dismiss();
        submitDiscount(discount[0], orderId);
    }

    /**
     * Runs when a digit is removed from the code view: the submit button turns unclickable again
     * and the computed price is cleared until the code is completed once more.
     */
    private static void onCodeDeleted(TextView submitTV, TextView valueTV)
    {
        submitTV.setBackgroundResource(R.drawable.submit_discount_unable_bg);
        submitTV.setClickable(false);
        valueTV.setText("");
    }

    /**
     * Runs when the code is complete: enables submit, stores the code for onSubmitDiscountClick
     * and shows the price faceValue × code / 10000; a face value of "100" and a code of "9500"
     * give 100 × 9500 / 10000 = 95.0, shown as "95.0元".
     */
    private static void onCodeFinished(TextView submitTV, String[] discount, String faceValue, TextView priceTV, String code)
    {
        submitTV.setBackgroundResource(R.drawable.submit_discount_able_bg);
        submitTV.setClickable(true);
        discount[0] = code;
        priceTV.setText(Double.parseDouble(faceValue) * Double.parseDouble(code) / 10000.0 + "元");
    }

    /**
     * Maps the picked time tag to the time_type value sent to the server: position 0 gives "",
     * positions 1 to 3 give "0", "1" and "2"; any other position leaves timeType unchanged.
     */
    private boolean onTimeTagSelected(View view, int position, FlowLayout parent)
    {
        switch (position)
        {
            case 0:
                timeType = "";
                break;
            case 1:
                timeType = "0";
                break;
            case 2:
                timeType = "1";
                break;
            case 3:
                timeType = "2";
                break;
            default:
                break;
        }
        mRefreshLayout.startRefresh();
        timePopup.dismiss();
        return false;
    }

    /**
     * Sends a revoke request for one order and handles the answer like submitDiscount does, except
     * that the dialog shown is the fail_dialog layout with its detail button hidden.
     */
    private void cancelOrder(String orderId)
    {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        ApiService apiService = ApiHolder.apiClient.create(ApiService.class);
        apiService.revokeOrder(map).enqueue(new StringCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                LogUtils.i("RecordFragment", response);
                try
                {
                    JSONObject res = new JSONObject(response);
                    if (res.getInt("code") == 100001)
                    {
                        JSONObject result = res.getJSONObject("result");
                        // Shows the "success" and "fail" strings from result, with the cancel
                        // string as the title; needShow false hides the detail button.
                        showFailDialog(result.getString("success"), result.getString("fail"), orderId, getString(R.string.cancel), false);
                        EventBus.getDefault().post(new OrderChangedEvent());
                    }
                    else if (res.getInt("code") != 100101)
                    {
                        ToastUtils.showShortToast(context, res.getString("message"));
                    }
                    else
                    {
                        UserManager.handleLoginExpired(context);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e)
            {

            }
        });
    }

    /**
     * Tag click in the spu popup: a null id (the "全部" entry) gives an empty spuId, then the list
     * is refreshed and the popup closed.
     */
    private boolean onSpuTagSelected(List<SpuBean> list, View view, int position, FlowLayout parent)
    {
        spuId = list.get(position).getId() == null ? "" : String.valueOf(list.get(position).getId());
        mRefreshLayout.startRefresh();
        spuPopup.dismiss();
        return false;
    }

    /**
     * When the fragment stops being visible to the user, any open filter popup is closed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser)
        {
            if (timePopup != null && timePopup.isShowing())
            {
                timePopup.dismiss();
            }
            if (categoryPopup != null && categoryPopup.isShowing())
            {
                categoryPopup.dismiss();
            }
            if (spuPopup != null && spuPopup.isShowing())
            {
                spuPopup.dismiss();
            }
        }
    }

    /**
     * Replaces a row chart's data with six slices in the fixed order that pieColors follows, then
     * applies the shared styling and redraws; the chart is rebuilt this way every time a row is
     * bound.
     */
    private void updatePieChart(PieChart chart, int success, int trading, int repeat, int wait, int fail, int frozen)
    {
        ArrayList<PieEntry> entries = new ArrayList<>();

        entries.add(new PieEntry(success, "aaa", null));
        entries.add(new PieEntry(trading, "bbb", null));
        entries.add(new PieEntry(repeat, "ccc", null));
        entries.add(new PieEntry(wait, "ddd", null));
        entries.add(new PieEntry(fail, "ddd", null));
        entries.add(new PieEntry(frozen, "ddd", null));

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);
        dataSet.setIconsOffset(new MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);
        dataSet.setColors(pieColors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(chart));
        data.setValueTextSize(11f);
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        // Styling is applied after setData and the chart is invalidated last, so the redraw uses
        // both the new data and the settings.
        setupPieChart(chart);
        chart.highlightValues(null);
        chart.invalidate();
    }

    /**
     * Asks the user to confirm revoking one order; cancel only closes the dialog, confirm closes
     * it and calls cancelOrder.
     */
    private void showRevokeDialog(String orderId)
    {
        final Dialog dialog = new Dialog(context, R.style.loading_dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.cancel_order_dialog, null);
        dialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // The dialog is as wide as the screen less DensityUtils.dpToPx(context, 76), which leaves
        // a margin on both sides; the other dialogs here use the same width.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(context, 76));
        inflate.setLayoutParams(layoutParams);
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(view -> dismissDialog(dialog, view));

        inflate.findViewById(R.id.tv_confirm).setOnClickListener(view -> onCancelConfirmed(dialog, orderId, view));

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.mystyle);
        dialog.show();
    }

    /**
     * Builds the category popup on first use and shows it under the category tab; later calls
     * reuse the same popup and adapter over the categories list.
     */
    private void showCategoryPopup()
    {
        if (categoryPopup == null)
        {
            View contentView = inflater.inflate(R.layout.search_popup_layout, null);
            int[] locations = new int[2];
            mCategoryRL.getLocationOnScreen(locations);
            int anchorTop = locations[1];
            int screenHeight = DensityUtils.getScreenHeight(context);
            int anchorHeight = mCategoryRL.getHeight();
            // The popup height runs from the bottom of the tab to the bottom of the screen: a 1920
            // px screen with the tab at y = 300 and 120 px tall gives 1920 − 300 − 120 = 1500 px.
            categoryPopup = new SearchPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - anchorTop - anchorHeight);
            categoryTagFlow = contentView.findViewById(R.id.tag_flow);
            TagAdapter<CategoryBean> categoryTagAdapter = new TagAdapter<CategoryBean>(categories)
            {
                @Override
                public View getView(FlowLayout parent, int position, CategoryBean bean)
                {
                    // Each tag uses the TextView found inside the bs_card_item layout and shows
                    // the category name.
                    View tagLayout = inflater.inflate(R.layout.bs_card_item, null);
                    TextView tvName = tagLayout.findViewById(R.id.tv_name);
                    tvName.setText(bean.getName());
                    return tvName;

                }
            };
            categoryTagFlow.setAdapter(categoryTagAdapter);
            categoryTagFlow.setOnTagClickListener((view, position, parent) -> onCategoryTagSelected(view, position, parent));
            // The first entry ("全部") is preselected only when the popup is first built and the
            // list isn't empty.
            if (categories.size() > 0)
            {
                categoryTagAdapter.setSelectedList(0);
            }

            // A tap on the ll_bk area of the content view closes the popup, since outside touches
            // are switched off just below.
            contentView.findViewById(R.id.ll_bk).setOnClickListener(this::dismissCategoryPopup);
            categoryPopup.setOutsideTouchable(false);
            categoryPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            categoryPopup.setBackgroundDrawable(new BitmapDrawable());
            categoryPopup.showAsDropDown(mCategoryRL);
        }
        else
        {
            categoryPopup.showAsDropDown(mCategoryRL);
        }
    }

    private void dismissCategoryPopup(View view)
    {
        categoryPopup.dismiss();
    }

    /**
     * Shows the result of a discount edit: the message as title, the success and fail texts, and a
     * detail button that is visible only when needShow is true and searches for keyword when
     * tapped; the close icon and the cancel button only dismiss.
     */
    private void showSuccessDialog(String success, String fail, String keyword, String message, boolean needShow)
    {
        final Dialog dialog = new Dialog(context, R.style.loading_dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.success_dialog, null);
        dialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(context, 76));
        inflate.setLayoutParams(layoutParams);
        inflate.findViewById(R.id.iv_close).setOnClickListener(view -> dismissSuccessDialog(dialog, view));

        inflate.findViewById(R.id.tv_cancel).setOnClickListener(view -> dismissSuccessDialogConfirm(dialog, view));

        ((TextView) inflate.findViewById(R.id.tv_dialog_title)).setText(message);
        ((TextView) inflate.findViewById(R.id.tv_fail)).setText(fail);
        TextView confirmButton = inflate.findViewById(R.id.tv_detail);
        confirmButton.setVisibility(needShow ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(view -> onSuccessDialogConfirm(dialog, keyword, view));
        ((TextView) inflate.findViewById(R.id.tv_success_count)).setText(success);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.mystyle);
        dialog.show();
    }

    private static void dismissSuccessDialog(Dialog dialog, View view)
    {
        dialog.dismiss();
    }

    private static void dismissSuccessDialogConfirm(Dialog dialog, View view)
    {
        dialog.dismiss();
    }

    /**
     * Shows the result of a revoke, with the same layout of fields as showSuccessDialog but the
     * fail_dialog layout; its detail button, when visible, searches for orderId.
     */
    private void showFailDialog(String success, String fail, String orderId, String message, boolean needShow)
    {
        final Dialog dialog = new Dialog(context, R.style.loading_dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.fail_dialog, null);
        dialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(context, 76));
        inflate.setLayoutParams(layoutParams);
        inflate.findViewById(R.id.iv_close).setOnClickListener(view -> dismissFailDialog(dialog, view));
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(view -> dismissFailDialogConfirm(dialog, view));

        ((TextView) inflate.findViewById(R.id.tv_dialog_title)).setText(message);
        ((TextView) inflate.findViewById(R.id.tv_fail)).setText(fail);
        TextView confirmButton = inflate.findViewById(R.id.tv_detail);
        confirmButton.setVisibility(needShow ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(view -> onFailDialogConfirm(dialog, orderId, view));
        ((TextView) inflate.findViewById(R.id.tv_success_count)).setText(success);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.mystyle);
        dialog.show();
    }

    private static void dismissFailDialog(Dialog dialog, View view)
    {
        dialog.dismiss();
    }

    private static void dismissFailDialogConfirm(Dialog dialog, View view)
    {
        dialog.dismiss();
    }

    /**
     * Shows an order's face value, card count, order number and card name, and lets the user type
     * a discount code; the price preview and the submit button are driven by the code view's
     * finish and delete listeners.
     */
    private void showOrderDetailDialog(String faceValue, String orderNum, String sum, String name)
    {

        final Dialog dialog = new Dialog(context, R.style.loading_dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.order_detail_dialog, null);
        dialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(context, 76));
        inflate.setLayoutParams(layoutParams);
        inflate.findViewById(R.id.iv_close_detail).setOnClickListener(view -> dismissOrderDetailDialog(dialog, view));

        ((TextView) inflate.findViewById(R.id.tv_value)).setText(faceValue + "元");
        ((TextView) inflate.findViewById(R.id.tv_num)).setText(sum + "张");
        ((TextView) inflate.findViewById(R.id.tv_order_num)).setText(orderNum);
        ((TextView) inflate.findViewById(R.id.tv_card_name)).setText(name);
        TextView valueTV = inflate.findViewById(R.id.tv_able);
        VerificationCodeView codeView = inflate.findViewById(R.id.codeView);
        // Each code cell is square, one fifth of the screen width less
        // DensityUtils.dpToPx(context, 138).
        codeView.setItemSize((int) (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 138)) / 5,
                (int) (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 138)) / 5);
        TextView submitTV = inflate.findViewById(R.id.tv_submit);
        // A one-element array so the lambdas below can write and read the code; a plain local
        // String could not be reassigned from inside them.
        final String[] discount = {""};
        submitTV.setOnClickListener(view -> onSubmitDiscountClick(dialog, discount, orderNum, view));
        // Setting the listener makes the view clickable; it stays off until the code is finished.
        submitTV.setClickable(false);

        codeView.setOnCodeDeleteListener(() -> onCodeDeleted(submitTV, valueTV));

        codeView.setOnCodeFinishListener(code -> onCodeFinished(submitTV, discount, faceValue, valueTV, code));
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.mystyle);
        dialog.show();
    }

    private static void dismissOrderDetailDialog(Dialog dialog, View view)
    {
        dialog.dismiss();
    }

    /**
     * Creates the adapter and layout manager on the first call and only notifies a data change on
     * later ones, then shows or hides the empty view.
     */
    private void refreshRecordList()
    {
        if (recordAdapter == null)
        {
            // The adapter reads records directly, so loadRecords' clear and add calls show up once
            // notifyDataSetChanged runs.
            recordAdapter = new BaseRecyclerAdapter<RecordBean>(context, R.layout.record_item, records)
            {
                private void onTraceClick(RecordBean recordBean, View view)
                {
                    EventBus.getDefault().post(new SearchKeywordEvent(recordBean.getOrderNum()));
                }

                private void onRevokeClick(RecordBean recordBean, View view)
                {
                    showRevokeDialog(recordBean.getOrderNum());
                }

                private void onCopyClick(RecordBean recordBean, View view)
                {
                    AppUtils.copyToClipboard(context, recordBean.getOrderNum());
                }

                @Override
                protected void convert(BaseViewHolder holder, RecordBean recordBean, int position)
                {
                    // Binds one row: chart and six counters, title, time, count, money and order
                    // number, then the expand state and the action buttons; listeners are set
                    // again on every bind so they capture the current item and position.
                    PieChart pieChart = (PieChart) holder.findViewById(R.id.pc);
                    updatePieChart(pieChart, recordBean.getSuccess(), recordBean.getTrading(), recordBean.getDiscrepancy(), recordBean.getWait(), recordBean.getFail(), recordBean.getFrozen());
                    holder.setText(R.id.tv_success, recordBean.getSuccess() + "");
                    holder.setText(R.id.tv_trading, recordBean.getTrading() + "");
                    holder.setText(R.id.tv_repeat, recordBean.getDiscrepancy() + "");
                    holder.setText(R.id.tv_wait, recordBean.getWait() + "");
                    holder.setText(R.id.tv_fail, recordBean.getFail() + "");
                    holder.setText(R.id.tv_frozen, recordBean.getFrozen() + "");
                    holder.setText(R.id.tv_title, recordBean.getTitle());
                    holder.setText(R.id.tv_time, recordBean.getTime());
                    holder.setText(R.id.tv_sum_recordAdapter, recordBean.getSum() + "张");
                    holder.setText(R.id.tv_money, recordBean.getMoney() + "元");
                    holder.setText(R.id.tv_order_num, "货单号：" + recordBean.getOrderNum());
                    LinearLayout detailLL = (LinearLayout) holder.findViewById(R.id.ll_detail);
                    // The detail panel and arrow follow the item's expand flag, which toggleExpand
                    // sets before asking for a rebind.
                    detailLL.setVisibility(recordBean.isExpand() ? View.VISIBLE : View.GONE);
                    ImageView expandIV = (ImageView) holder.findViewById(R.id.iv_expand);
                    expandIV.setImageResource(recordBean.isExpand() ? R.drawable.up_arrow_btn_effect : R.drawable.down_arrow_btn_effect);
                    expandIV.setOnClickListener(view -> toggleExpand(position, recordBean, view));

                    LinearLayout traceLL = (LinearLayout) holder.findViewById(R.id.ll_trace);
                    traceLL.setOnClickListener(view -> onTraceClick(recordBean, view));
                    LinearLayout orderDetailLL = (LinearLayout) holder.findViewById(R.id.ll_detail2);
                    // The discount-edit entry appears only for orders with at least one card still
                    // waiting.
                    if (recordBean.getWait() > 0)
                    {
                        orderDetailLL.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        orderDetailLL.setVisibility(View.GONE);
                    }
                    orderDetailLL.setOnClickListener(view -> onDetailClick(recordBean, view));
                    LinearLayout revokeLL = (LinearLayout) holder.findViewById(R.id.ll_revoke);
                    // The revoke entry follows the is_show_revoke flag read from the server.
                    revokeLL.setVisibility(recordBean.isDeleteAble() ? View.VISIBLE : View.GONE);
                    revokeLL.setOnClickListener(view -> onRevokeClick(recordBean, view));

                    TextView copyTV = (TextView) holder.findViewById(R.id.tv_copy);

                    copyTV.setOnClickListener(view -> onCopyClick(recordBean, view));
                }

                // Keeps at most one row expanded at a time. With row 2 open, tapping row 5
                // collapses and rebinds row 2, sets expandedPosition to 5 and opens row 5; tapping
                // row 5 again only flips it closed.
                private void toggleExpand(int position, RecordBean item, View view)
                {
                    if (expandedPosition != -1 && expandedPosition != position)
                    {
                        records.get(expandedPosition).setExpand(false);
                        notifyItemChanged(expandedPosition);
                    }
                    expandedPosition = position;
                    item.setExpand(!item.isExpand());
                    notifyItemChanged(expandedPosition);
                }

                private void onDetailClick(RecordBean recordBean, View view)
                {
                    showOrderDetailDialog(recordBean.getFaceValue(), recordBean.getOrderNum(), recordBean.getSum(), recordBean.getName() + " - " + recordBean.getPName());
                }
            };
            // These setup steps run only once, together with the adapter's creation.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            mRV.setLayoutManager(linearLayoutManager);
            mRV.setAdapter(recordAdapter);
            // 300 ms change and move animations are used when rows are rebound after expanding or
            // collapsing.
            mRV.getItemAnimator().setMoveDuration(300L);
            mRV.getItemAnimator().setChangeDuration(300L);
        }
        else
        {
            recordAdapter.notifyDataSetChanged();
        }
        // The empty view follows the list size after each load that is answered.
        if (records.size() == 0)
        {
            mNoneDataLL.setVisibility(View.VISIBLE);
        }
        else
        {
            mNoneDataLL.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the time popup on first use over timeOptions and shows it under the time tab; it
     * works like showCategoryPopup except that each tag is the inflated bs_card_item view itself.
     */
    private void showTimePopup()
    {
        if (timePopup == null)
        {
            View contentView = inflater.inflate(R.layout.search_popup_layout, null);
            int[] locations = new int[2];
            mTimeRL.getLocationOnScreen(locations);
            int anchorTop = locations[1];
            int screenHeight = DensityUtils.getScreenHeight(context);
            int anchorHeight = mTimeRL.getHeight();
            timePopup = new SearchPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - anchorTop - anchorHeight);
            timeTagFlow = contentView.findViewById(R.id.tag_flow);
            TagAdapter<String> timeTagAdapter = new TagAdapter<String>(timeOptions)
            {
                @Override
                public View getView(FlowLayout parent, int position, String timeOption)
                {
                    TextView tvName = (TextView) inflater.inflate(R.layout.bs_card_item, null);
                    tvName.setText(timeOption);
                    return tvName;
                }
            };
            timeTagFlow.setAdapter(timeTagAdapter);
            // The listener maps only positions 0 to 3, which matches the four entries added in
            // initTimeOptions.
            timeTagFlow.setOnTagClickListener((view, position, parent) -> onTimeTagSelected(view, position, parent));
            if (timeOptions.size() > 0)
            {
                timeTagAdapter.setSelectedList(0);
            }

            contentView.findViewById(R.id.ll_bk).setOnClickListener(this::dismissTimePopup);

            timePopup.setOutsideTouchable(false);
            timePopup.setBackgroundDrawable(new BitmapDrawable());
            timePopup.showAsDropDown(mTimeRL);
        }
        else
        {
            timePopup.showAsDropDown(mTimeRL);
        }
    }

    private void dismissTimePopup(View view)
    {
        timePopup.dismiss();
    }

    /**
     * Builds the spu popup from the given list when none is cached, then shows it under the spu
     * tab; the spus argument is ignored while a cached popup exists.
     */
    private void showSpuPopup(List<SpuBean> spus)
    {
        if (spuPopup == null)
        {
            View contentView = inflater.inflate(R.layout.search_popup_layout, null);
            int[] locations = new int[2];
            mSpuRL.getLocationOnScreen(locations);
            int anchorTop = locations[1];
            int screenHeight = DensityUtils.getScreenHeight(context);
            int anchorHeight = mSpuRL.getHeight();
            spuPopup = new SearchPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - anchorTop - anchorHeight);
            spuTagFlow = contentView.findViewById(R.id.tag_flow);
            TagAdapter<SpuBean> spuTagAdapter = new TagAdapter<SpuBean>(spus)
            {
                @Override
                public View getView(FlowLayout parent, int position, SpuBean bean)
                {
                    View tagLayout = inflater.inflate(R.layout.bs_card_item, null);
                    TextView tvName = tagLayout.findViewById(R.id.tv_name);
                    tvName.setText(bean.getName());
                    return tvName;

                }
            };
            spuTagFlow.setAdapter(spuTagAdapter);
            // The click handler captures this spus list, so positions are resolved against the
            // list the popup was built with.
            spuTagFlow.setOnTagClickListener((view, position, parent) -> onSpuTagSelected(spus, view, position, parent));
            if (spus.size() > 0)
            {
                spuTagAdapter.setSelectedList(0);
            }

            contentView.findViewById(R.id.ll_bk).setOnClickListener(this::dismissSpuPopup);
            spuPopup.setOutsideTouchable(false);
            spuPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            spuPopup.setBackgroundDrawable(new BitmapDrawable());

        }
        spuPopup.showAsDropDown(mSpuRL);
    }

    private void dismissSpuPopup(View view)
    {
        spuPopup.dismiss();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.record_fragment;
    }

    /**
     * Loads data only for a logged-in user: the first records page is requested, then the category
     * list is rebuilt with a leading "全部" entry whose null id stands for no category filter.
     */
    @Override
    public void loadInitialData()
    {
        if (UserManager.user != null)
        {
            loadRecords();

            // The categories are copied from RemoteDataUtil right after loadRemoteData is called;
            // the list is cleared first so repeated calls don't add duplicate entries.
            RemoteDataUtil.loadRemoteData();
            categories.clear();
            CategoryBean allCategory = new CategoryBean();
            allCategory.setId(null);
            allCategory.setName("全部");
            allCategory.setSort(0);
            categories.add(allCategory);
            categories.addAll(RemoteDataUtil.getCategories());
        }
    }

    /**
     * Fills the time choices in the order that onTimeTagSelected maps to time_type values; this
     * method doesn't clear the list first, so a second call would add the four labels again.
     */
    @Override
    public void initTimeOptions()
    {
        timeOptions.add("全部");
        timeOptions.add("今天");
        timeOptions.add("近三天");
        timeOptions.add("近一个月");
    }

    /**
     * Wires the three filter tabs to their toggles and the refresh layout to loadRecords for both
     * reload and load-more.
     */
    @Override
    public void initListener()
    {

        mTimeRL.setOnClickListener(this::toggleTimePopup);

        mSpuRL.setOnClickListener(this::toggleSpuPopup);

        mCategoryRL.setOnClickListener(this::toggleCategoryPopup);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter()
        {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout)
            {
                // The page counter increases here and a failed load gives it back; loadRecords
                // resets it for a reload.
                pageNumber++;
                refreshType = 2;
                loadRecords();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout)
            {
                // Pull-to-refresh also clears orderId, so an order filter set by RecordFilterEvent
                // is dropped on the next refresh.
                pageNumber = 1;
                refreshType = 1;
                orderId = "";
                loadRecords();
            }
        });
    }

    /**
     * Registers with EventBus and prepares the refresh layout and slice colours; pieColors must be
     * filled before any row is bound.
     */
    @Override
    public void initView()
    {
        EventBus.getDefault().register(this);
        AppUtils.setupRefreshLayout(mRefreshLayout, context);

        pieColors.add(ContextCompat.getColor(context, R.color.green));
        pieColors.add(ContextCompat.getColor(context, R.color.darkGray));
        pieColors.add(ContextCompat.getColor(context, R.color.red));
        pieColors.add(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        pieColors.add(ContextCompat.getColor(context, R.color.megenta));
        pieColors.add(ContextCompat.getColor(context, R.color.gray));
    }

    /**
     * Reloads the first page whenever a search keyword is posted, including the ones this fragment
     * posts from its trace and dialog buttons; the keyword itself isn't used here.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onEvent(SearchKeywordEvent event)
    {
        refreshType = 1;
        loadRecords();
    }

    /**
     * Reloads the first page with the current filters when a ConfirmEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfirmEvent event)
    {
        refreshType = 1;
        loadRecords();
    }

    /**
     * Unregisters from EventBus, pairing the register call in initView.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the order filter from the event and reloads the first page; the filter stays in effect
     * until onRefresh clears it.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEvent(RecordFilterEvent event)
    {
        refreshType = 1;
        orderId = event.getOrderId();
        loadRecords();
    }

    /**
     * Reloads the first page after an order changes, including the changes this fragment posts
     * after a revoke or a discount edit.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderChangedEvent event)
    {
        refreshType = 1;
        loadRecords();
    }
}
