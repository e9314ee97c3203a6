/*
 * Shows a paged list of card trade records filtered by four drop-down filters: time, category,
 * product (SPU) and trade status. Each filter popup is built on its first opening and then reused.
 * Picking a tag writes one filter field and calls startRefresh, whose onRefresh handler resets to
 * page 1 and calls requestDetailList. EventBus search, filter and confirm events also restart at
 * page 1. The request sends every filter field. Its callback flattens each order's card list into
 * DetailBean rows in detailList, which showDetailList binds to the RecyclerView, and loadMode
 * decides whether a response replaces the list or appends to it.
 */
package com.torrevan.collectcard.fragment.record;

import android.graphics.drawable.BitmapDrawable;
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

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.activity.recycle.CardDetailActivity;
import com.torrevan.collectcard.bean.CategoryBean;
import com.torrevan.collectcard.bean.DetailBean;
import com.torrevan.collectcard.bean.SpuBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import adapter.BaseRecyclerAdapter;
import base.BaseFragment;
import common.ClickUtil;
import androidx.core.content.ContextCompat;
import event.ConfirmEvent;
import event.DetailFilterEvent;
import event.DetailSearchEvent;
import holder.BaseViewHolder;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.RemoteDataUtil;
import app.util.StringUtils;
import widget.SearchPopupWindow;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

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

public class DetailFragment extends BaseFragment
{
	/**
	 * Each filter has a clickable row (RL), a label (TV) and an arrow (IV). The four click
	 * handlers restyle all four labels and arrows together, so exactly one filter shows as
	 * selected.
	 */
	@BindView(R.id.rl_time)
	RelativeLayout mTimeRL;
	@BindView(R.id.tv_time)
	TextView mTimeTV;
	@BindView(R.id.iv_time)
	ImageView mTimeIV;
	@BindView(R.id.refresh_layout)
	TwinklingRefreshLayout mRefreshLayout;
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
	@BindView(R.id.rl_status)
	RelativeLayout mStatusRL;
	@BindView(R.id.tv_trade_status)
	TextView mTradeStatusTV;
	@BindView(R.id.iv_trade_status)
	ImageView mTradeStatusIV;
	@BindView(R.id.rv)
	RecyclerView mRV;
	@BindView(R.id.ll_none_data)
	LinearLayout mNoneDataLL;
	@BindView(R.id.ll_time)
	LinearLayout mTimeLL;
	@BindView(R.id.ll_category)
	LinearLayout mCategoryLL;
	@BindView(R.id.ll_spu)
	LinearLayout mSpuLL;
	@BindView(R.id.ll_trade_status)
	LinearLayout mTradeStatusLL;
	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_detail;
	}
	
	/**
	 * Each popup stays null until its show method first runs, and is reused after that. spuPopup
	 * is the one exception: it is reset to null when the category changes, so it is rebuilt with
	 * that category's products.
	 */
	private SearchPopupWindow timePopup;
	private SearchPopupWindow spuPopup;
	private SearchPopupWindow categoryPopup;
	private SearchPopupWindow statusPopup;
	/**
	 * Created by the first showDetailList call over the detailList object itself, so later changes
	 * to that list appear after notifyDataSetChanged.
	 */
	private BaseRecyclerAdapter<DetailBean> detailAdapter;
	private TagFlowLayout spuFlowLayout;
	private TagFlowLayout categoryFlowLayout;
	private TagFlowLayout timeFlowLayout;
	private TagFlowLayout statusFlowLayout;
	// 1 = 下拉刷新, 2 = 加载更多
	private int loadMode = 1;
	/**
	 * Sent as "page". It is reset to 1 by every refresh, search or confirm path, incremented by
	 * load-more and given back when that load-more fails or is dropped.
	 */
	private int pageNum = 1;
	/**
	 * Shared by the response parser and the adapter. A successful refresh clears it and then
	 * refills it; a load-more appends to it.
	 */
	private List<DetailBean> detailList=new ArrayList<>();
	/**
	 * loadCategories fills this list with a "全部" entry first. The category popup's adapter is
	 * built over it when that popup is created.
	 */
	private List<CategoryBean> categoryList = new ArrayList<>();
	/**
	 * Tag positions in these lists are mapped to request codes in onTimeTagSelected and
	 * onStatusTagSelected, so the order of entries must match those switches.
	 */
	private List<String> timeOptions=new ArrayList<>();
	private List<String> statusOptions=new ArrayList<>();
	
	/**
	 * Filter values sent as-is in the request map. An empty string stands for the "全部" choice of
	 * that filter.
	 */
	private String spuId = "";
	private String categoryId = "";
	private String timeType = "";
	private String cardState = "";
	/**
	 * total_items from the last successful response. It is compared with detailList's size to
	 * switch load-more on or off.
	 */
	private int totalItems;
	/**
	 * Cleared by pull-to-refresh and set by search and filter events. While it is non-blank,
	 * requestDetailList skips its 100 ms throttle.
	 */
	private String searchKey = "";

	/**
	 * Registers for EventBus events; onDestroy unregisters.
	 */
	@Override
	public void initView()
	{
		EventBus.getDefault().register(this);
		//设置下拉刷新
		AppUtils.setupRefreshLayout(mRefreshLayout,context);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		mRV.setLayoutManager(layoutManager);
	}
	
	/**
	 * The order of labels here fixes the tag positions that the selection switches turn into
	 * timeType and cardState codes.
	 */
	@Override
	public void initData()
	{
		timeOptions.add("全部");
		timeOptions.add("今天");
		timeOptions.add("近三天");
		timeOptions.add("近一个月");
		
		statusOptions.add("全部");
		statusOptions.add("待售中");
		statusOptions.add("交易中");
		statusOptions.add("交易成功");
		statusOptions.add("面额不符");
		statusOptions.add("交易失败");
	}

	@Override
	public void initListener()
	{
		mTimeRL.setOnClickListener((v)->onTimeClick(v));
		mCategoryRL.setOnClickListener((v)->onCategoryClick(v));
		mSpuRL.setOnClickListener((v)->onSpuClick(v));
		mStatusRL.setOnClickListener((v)->onStatusClick(v));
		
		mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter()
		{
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout)
			{
				// Tag selections reach this handler through startRefresh, so every filter change
				// restarts at page 1 and drops any search keyword.
				pageNum = 1;
				loadMode = 1;
				searchKey = "";
				requestDetailList();
			}
			
			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout)
			{
				// The page is advanced before the request is sent. endFailedLoad moves it back if
				// the request is dropped or fails.
				pageNum++;
				loadMode = 2;
				requestDetailList();
			}
		});
	}
	
	/**
	 * Requests directly instead of through startRefresh, so no refresh spinner is started here.
	 * loadMode 1 still makes a successful reply clear the list and call finishRefreshing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DetailSearchEvent event) {
		loadMode = 1;
		pageNum = 1;
		searchKey = event.getKeyword();
		requestDetailList();
	}
	
	/**
	 * Reloads page 1 with the current filters and keeps the current searchKey.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ConfirmEvent event) {
		loadMode = 1;
		pageNum = 1;
		requestDetailList();
	}
	
	/**
	 * When the fragment becomes hidden, any open filter popup is closed so it does not stay over
	 * another screen.
	 */
	@Override
	public void onVisibleChanged(boolean visible)
	{
		super.onVisibleChanged(visible);
		if(!visible)
		{
			//隐藏全部弹窗
			if(timePopup!=null && timePopup.isShowing())timePopup.dismiss();
			if(statusPopup!=null && statusPopup.isShowing())statusPopup.dismiss();
			if (spuPopup != null && spuPopup.isShowing()) spuPopup.dismiss();
			if (categoryPopup != null && categoryPopup.isShowing()) categoryPopup.dismiss();
		}
	}
	
	/**
	 * The list is rebuilt in place. The first entry has a null id, which onCategoryTagSelected
	 * turns into an empty categoryId, so position 0 removes the category filter.
	 */
	@Override
	public void loadCategories() {
		
		categoryList.clear();
		CategoryBean categoryBean = new CategoryBean();
		categoryBean.setId(null);
		categoryBean.setName("全部");
		categoryBean.setSort(0);
		categoryList.add(categoryBean);
		categoryList.addAll(RemoteDataUtil.getCategories());
	}
	
	/**
	 * Highlights the time header and resets the other three headers. It toggles the time popup,
	 * then closes any other open popup so only one is showing.
	 */
	private void onTimeClick(View v)
	{
		mTimeTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_text_sel_color));
		mTimeIV.setImageResource(R.drawable.select_down);
		mCategoryTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_item_text_normal));
		mCategoryIV.setImageResource(R.drawable.select_up);
		mSpuTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_item_text_normal));
		mSpuIV.setImageResource(R.drawable.select_up);
		mTradeStatusTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_item_text_normal));
		mTradeStatusIV.setImageResource(R.drawable.select_up);
		
		//如果显示中，则隐藏
		if(timePopup!=null && timePopup.isShowing())
		{
			timePopup.dismiss();
		}
		else
		{
			showTimePopup();
		}
		if(spuPopup!=null && spuPopup.isShowing()) spuPopup.dismiss();
		if(categoryPopup!=null && categoryPopup.isShowing()) categoryPopup.dismiss();
		if(statusPopup!=null && statusPopup.isShowing()) statusPopup.dismiss();
	}
	
	/**
	 * Same pattern as onTimeClick, applied to the category header and popup.
	 */
	private void onCategoryClick(View v) {
		
		mTimeTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_item_text_normal));
		mTimeIV.setImageResource(R.drawable.select_up);
		mCategoryTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_text_sel_color));
		mCategoryIV.setImageResource(R.drawable.select_down);
		mSpuTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_item_text_normal));
		mSpuIV.setImageResource(R.drawable.select_up);
		mTradeStatusTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_item_text_normal));
		mTradeStatusIV.setImageResource(R.drawable.select_up);
		
		//如果显示中，则隐藏
		if(timePopup!=null && timePopup.isShowing())
		{
			timePopup.dismiss();
		}
		if(statusPopup!=null && statusPopup.isShowing()) statusPopup.dismiss();
		if(categoryPopup!=null && categoryPopup.isShowing()){
			categoryPopup.dismiss();
		} else {
			showCategoryPopup();
		}
		if(spuPopup!=null && spuPopup.isShowing()) spuPopup.dismiss();
	}
	
	/**
	 * Same pattern, except that when the SPU popup is already open the click only closes it.
	 * Otherwise it builds a product list for the current category on every click, although
	 * showSpuPopup uses that list only when it creates the popup.
	 */
	private void onSpuClick(View v)
	{
		mTimeTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_item_text_normal));
		mTimeIV.setImageResource(R.drawable.select_up);
		mCategoryTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_item_text_normal));
		mCategoryIV.setImageResource(R.drawable.select_up);
		mSpuTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_text_sel_color));
		mSpuIV.setImageResource(R.drawable.select_down);
		mTradeStatusTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_item_text_normal));
		mTradeStatusIV.setImageResource(R.drawable.select_up);
		
		//如果显示中，则隐藏
		if(timePopup!=null && timePopup.isShowing())
		{
			timePopup.dismiss();
		}
		
		if(statusPopup!=null && statusPopup.isShowing()) statusPopup.dismiss();
		if(categoryPopup!=null && categoryPopup.isShowing())categoryPopup.dismiss();
		if(spuPopup!=null && spuPopup.isShowing()){
			spuPopup.dismiss();
			return;
		}
		List<SpuBean> options = new ArrayList<SpuBean>();
		SpuBean spuBean = new SpuBean();
		spuBean.setId(null);
		spuBean.setName("全部");
		spuBean.setSort(0);
		options.add(spuBean);
		// A blank categoryId asks for products of all categories. Otherwise the id is parsed back
		// to an Integer, for example "12" becomes 12. The id was stored with String.valueOf, so
		// the parse can succeed.
		options.addAll(RemoteDataUtil.getSpusByCategory(StringUtils.isBlank(this.categoryId)?null:Integer.valueOf(this.categoryId)));
		showSpuPopup(options);
	}
	
	/**
	 * Same pattern for the trade-status header: if its popup is open the click only closes it,
	 * otherwise it opens it.
	 */
	private void onStatusClick(View v)
	{
		mTimeTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_item_text_normal));
		mTimeIV.setImageResource(R.drawable.select_up);
		mCategoryTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_item_text_normal));
		mCategoryIV.setImageResource(R.drawable.select_up);
		mSpuTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_item_text_normal));
		mSpuIV.setImageResource(R.drawable.select_up);
		mTradeStatusTV.setTextColor(ContextCompat.getColor(context,R.color.pay_record_text_sel_color));
		mTradeStatusIV.setImageResource(R.drawable.select_down);
		
		//如果显示中，则隐藏
		if(timePopup!=null && timePopup.isShowing())timePopup.dismiss();
		if(categoryPopup!=null && categoryPopup.isShowing())categoryPopup.dismiss();
		if(spuPopup!=null && spuPopup.isShowing())spuPopup.dismiss();
		if(statusPopup!=null && statusPopup.isShowing())
		{
			statusPopup.dismiss();
			return;
		}
		showStatusPopup();
	}
	
	/**
	 * Builds the popup on the first call and only shows it on later calls.
	 */
	private void showCategoryPopup()
	{
		if (categoryPopup == null) {
		View popupView = inflater.inflate(R.layout.popup_filter_list,null);
		
		int[] location = new int[2];
		mCategoryRL.getLocationOnScreen(location);
		int y = location[1];
		// Fills the space from under the header to the bottom of the screen. For example, screen
		// 1920, header top 300 and header height 120 give 1920 - 300 - 120 = 1500.
		int popupHeight = DensityUtils.getScreenHeight(context) - y - mCategoryRL.getHeight();
		categoryPopup=new SearchPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
		categoryFlowLayout = popupView.findViewById(R.id.option_flow_layout);
		TagAdapter<CategoryBean> adapter = new TagAdapter<CategoryBean>(this.categoryList)
		{
			@Override
			public View getView(FlowLayout parent, int position, CategoryBean s)
			{
				View view= inflater.inflate(R.layout.item_option, null);
				TextView tv = view.findViewById(R.id.item_option_tv);
				tv.setText(s.getName());
				return tv;
			}
		};
		categoryFlowLayout.setAdapter(adapter);
		categoryFlowLayout.setOnTagClickListener((view, position, parent) -> onCategoryTagSelected(view, position, parent));
		// Position 0 ("全部") is preselected only when the popup is created. Later choices stay
		// marked because the same popup is reused.
		if(categoryList.size()>0){
			adapter.setSelectedList(0);
		}
			//按钮点击
			LinearLayout popupBtn = popupView.findViewById(R.id.popup_btn);
		// The popup's button closes it without changing any filter.
		popupBtn.setOnClickListener(v -> {
			dismissCategoryPopup(v); });
			categoryPopup.setOutsideTouchable(false);
			categoryPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			categoryPopup.setBackgroundDrawable(new BitmapDrawable());
			categoryPopup.showAsDropDown(mCategoryRL);
		} else {
			categoryPopup.showAsDropDown(mCategoryRL);
		}
	}

	private void dismissCategoryPopup(View v){
		categoryPopup.dismiss();}

	/**
	 * Turns the chosen category into an id string, using "" for the null-id "全部" entry. A
	 * different category drops spuPopup so the next SPU click builds it from the new product list.
	 * spuId is cleared even when the same category is picked again.
	 */
	private boolean onCategoryTagSelected(View view, int position, FlowLayout parent) {
		String id = this.categoryList.get(position).getId()==null?"":String.valueOf(this.categoryList.get(position).getId());
		if (!id.equals(categoryId)) {
			spuPopup = null;
			categoryId = id;
		}
		spuId = "";
		// Triggers onRefresh, which reloads page 1 with the new filter.
		mRefreshLayout.startRefresh();
		categoryPopup.dismiss();
		return false;
	}
	
	/*
	 * 显示商品
	 */
	private void showSpuPopup(List<SpuBean> spuList) {
		// spuList is captured only at creation. Later calls ignore their argument and reuse the
		// captured list, and onSpuTagSelected resolves positions against that same list.
		if (spuPopup == null) {
			View popupView = inflater.inflate(R.layout.popup_filter_list,null);
			
			int[] location = new int[2];
			mSpuRL.getLocationOnScreen(location);
			int y = location[1];
			int popupHeight = DensityUtils.getScreenHeight(context) - y - mSpuRL.getHeight();
			spuPopup=new SearchPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
			spuFlowLayout = popupView.findViewById(R.id.option_flow_layout);
			TagAdapter<SpuBean> adapter = new TagAdapter<SpuBean>(spuList)
			{
				@Override
				public View getView(FlowLayout parent, int position, SpuBean s)
				{
					View view= inflater.inflate(R.layout.item_option, null);
					TextView tv = view.findViewById(R.id.item_option_tv);
					tv.setText(s.getName());
					return tv;
				}
			};
			spuFlowLayout.setAdapter(adapter);
			// Tag positions are looked up in the list captured here.
			spuFlowLayout.setOnTagClickListener((view, position, parent) -> onSpuTagSelected(spuList, view, position, parent));
			if(spuList.size()>0){
				adapter.setSelectedList(0);
			}
			//按钮点击
			LinearLayout popupBtn = popupView.findViewById(R.id.popup_btn);
			popupBtn.setOnClickListener(v -> {
				dismissSpuPopup(v); });
			spuPopup.setOutsideTouchable(false);
			spuPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			spuPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		spuPopup.showAsDropDown(mSpuRL);
	}

	private void dismissSpuPopup(View v) {spuPopup.dismiss();};
	/**
	 * A null id (the "全部" entry) becomes an empty spuId, which means no product filter.
	 */
	private boolean onSpuTagSelected(List<SpuBean> spuList, View view, int position, FlowLayout parent) {
		spuId = spuList.get(position).getId()==null?"":String.valueOf(spuList.get(position).getId());
		mRefreshLayout.startRefresh();
		spuPopup.dismiss();
		return false;
	}
	//交易状态
	private void showStatusPopup()
	{
		// Built once and reused, in the same way as the category popup.
		if (statusPopup == null) {
		View popupView = inflater.inflate(R.layout.popup_filter_list,null);
		
		int[] location = new int[2];
		mStatusRL.getLocationOnScreen(location);
		int y = location[1];
		int popupHeight = DensityUtils.getScreenHeight(context) - y - mStatusRL.getHeight();
		statusPopup=new SearchPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
		statusFlowLayout = popupView.findViewById(R.id.option_flow_layout);
		TagAdapter<String> adapter = new TagAdapter<String>(this.statusOptions)
		{
			@Override
			public View getView(FlowLayout parent, int position, String s)
			{
				TextView tv = (TextView)inflater.inflate(R.layout.item_option, null);
				tv.setText(s);
				return tv;
			}
		};
		statusFlowLayout.setAdapter(adapter);
		statusFlowLayout.setOnTagClickListener((view, position, parent) -> onStatusTagSelected(view, position, parent));
		if(statusOptions.size()>0){
			adapter.setSelectedList(0);
		}
			//按钮点击
			LinearLayout popupBtn = popupView.findViewById(R.id.popup_btn);
		popupBtn.setOnClickListener(v -> {
			dismissStatusPopup(v); });
			statusPopup.setOutsideTouchable(false);
			statusPopup.setBackgroundDrawable(new BitmapDrawable());
			statusPopup.showAsDropDown(mStatusRL);
		} else {
			statusPopup.showAsDropDown(mStatusRL);
		}
	}

	private void dismissStatusPopup(View v){
		statusPopup.dismiss();}

	/**
	 * Maps tag positions to server state codes, which are not in display order. For example,
	 * position 2 ("交易中") sends "5" and position 3 ("交易成功") sends "1". Any other position leaves
	 * cardState as it was but still refreshes.
	 */
	private boolean onStatusTagSelected(View view, int position, FlowLayout parent) {
		switch (position) {
			case 0:
				cardState = "";
				break;
			case 1:
				cardState = "0";
				break;
			case 2:
				cardState = "5";
				break;
			case 3:
				cardState = "1";
				break;
			case 4:
				cardState = "2";
				break;
			case 5:
				cardState = "3";
				break;
			default:
				break;
		}
		mRefreshLayout.startRefresh();
		statusPopup.dismiss();
		return false;
	}
	
	// 时间
	private void showTimePopup()
	{
		// Built once and reused, in the same way as the other popups.
		if (timePopup == null) {
			View popupView = inflater.inflate(R.layout.popup_filter_list,null);
			
			int[] location = new int[2];
			mTimeRL.getLocationOnScreen(location);
			int y = location[1];
			int popupHeight = DensityUtils.getScreenHeight(context) - y - mTimeRL.getHeight();
			timePopup=new SearchPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
			timeFlowLayout = popupView.findViewById(R.id.option_flow_layout);
			TagAdapter<String> adapter = new TagAdapter<String>(this.timeOptions)
			{
				@Override
				public View getView(FlowLayout parent, int position, String s)
				{
					TextView tv = (TextView)inflater.inflate(R.layout.item_option, null);
					tv.setText(s);
					return tv;
				}
			};
			timeFlowLayout.setAdapter(adapter);
			timeFlowLayout.setOnTagClickListener((view, position, parent) -> onTimeTagSelected(view, position, parent));
			if(timeOptions.size()>0){
				adapter.setSelectedList(0);
			}
			//按钮点击
			LinearLayout popupBtn = popupView.findViewById(R.id.popup_btn);
			popupBtn.setOnClickListener(v -> {dismissTimePopup(v); });
			timePopup.setOutsideTouchable(false);
			timePopup.setBackgroundDrawable(new BitmapDrawable());
			timePopup.showAsDropDown(mTimeRL);
		} else {
			timePopup.showAsDropDown(mTimeRL);
		}
	}

	private void dismissTimePopup(View v) {
		timePopup.dismiss();
	}

	/**
	 * Position 0 ("全部") clears the time filter. Positions 1 to 3 send "0" to "2", so "近三天" at
	 * position 2 sends "1".
	 */
	private boolean onTimeTagSelected(View view, int position, FlowLayout parent) {
		switch (position) {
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
	
	// 请求数据
	private void requestDetailList() {
		//100毫秒内禁止重复请求(有搜索关键字时除外)
		if((System.currentTimeMillis() - ClickUtil.lastClickTime)<100 && StringUtils.isBlank(searchKey)){
			// Requests within 100 ms of the previous one are dropped unless a search keyword is
			// set. The timestamp lives on the ClickUtil class, so any other update to it counts
			// against the same 100 ms window. A dropped request ends its spinner as a failed one.
			endFailedLoad();
			return;
		}
		// The timestamp is updated only after the check passes, so a dropped request does not
		// extend the window.
		ClickUtil.lastClickTime = System.currentTimeMillis();
		
		// All filter fields are sent, even when empty, along with a fixed page_size of 15.
		Map<String,String> map = new HashMap<>();
		map.put("category_id", categoryId);
		map.put("spu_id", spuId);
		map.put("card_state", cardState);
		map.put("time_type", timeType);
		map.put("page", pageNum+"");
		map.put("page_size", "15");
		map.put("search_key", searchKey);
		
		LogUtils.i("DetailFragment",map.toString());
		ApiHolder.apiClient.create(ApiService.class).getRecordList(map).enqueue(new StringCallback()
		{
			@Override
			public void onSuccess(String response)
			{
				// On a refresh the list is cleared only when the reply arrives, so the old rows
				// stay visible while it loads.
				if(loadMode==1)
				{
					mRefreshLayout.finishRefreshing();
					detailList.clear();
				}
				else if(loadMode==2)
				{
					mRefreshLayout.finishLoadmore();
				}
				try
				{
					// A missing key throws JSONException, which stops parsing. Rows added before
					// it stay in the list, and showDetailList still runs.
					JSONObject rootObject = new JSONObject(response);
					int code = rootObject.getInt("code");
					// Only code 100001 is parsed. Any other code adds no rows, and showDetailList
					// shows the list as held, which a refresh has cleared.
					if(code==100001)
					{
						totalItems = rootObject.getJSONObject("result").getJSONObject("page").getInt("total_items");
						JSONArray orderArray=rootObject.getJSONObject("result").getJSONArray("order_list");
						// An order can hold several cards, and each card becomes one row that
						// repeats the order's product, face value, area and order number. For
						// example, two orders with 3 and 1 cards give 4 rows.
						for(int i=0;i<orderArray.length();i++)
						{
							JSONObject orderObject = orderArray.getJSONObject(i);
							JSONArray cardArray = orderObject.getJSONArray("card_info_list");
							for(int j=0;j<cardArray.length();j++)
							{
								JSONObject cardObject = cardArray.getJSONObject(j);
								DetailBean detailBean = new DetailBean();
								detailBean.setName(orderObject.getString("product_name"));
								detailBean.setFaceValue(orderObject.getLong("face_value"));
								detailBean.setBussinessState(cardObject.getString("business_state"));
								detailBean.setCardNum(cardObject.getString("card_no"));
								detailBean.setCardSecret(cardObject.getString("card_pwd"));
								detailBean.setMstate(cardObject.getInt("card_state_code"));
								detailBean.setCost(cardObject.getString("cost"));
								detailBean.setRealCost(cardObject.getString("real_cost"));
								detailBean.setRealFaceValue(cardObject.getString("realFaceValue"));
								detailBean.setAddTime(cardObject.getString("addTime"));
								detailBean.setDeliveryTime(cardObject.getString("deliveryTime"));
								detailBean.setId(cardObject.getString("id"));
								detailBean.setProduct(orderObject.getString("product_name"));
								detailBean.setArea(orderObject.getString("province_name"));
								detailBean.setOrderNum(orderObject.getString("order_no"));

								detailList.add(detailBean);
							}
						}
						//全部加载完后禁止加载更多
						if(detailList.size()==totalItems){
							mRefreshLayout.setEnableLoadmore(false);
						}else{
							mRefreshLayout.setEnableLoadmore(true);
						}
					}
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
				// Runs after every successful reply, whatever the code, so the empty-state view
				// always matches the list.
				showDetailList();
			}
			
			@Override
			public void onError(Throwable e)
			{
				// The list is left as it was.
				endFailedLoad();
			}
		});
	}

	/** Ends the running spinner of a request that got no reply, and gives back a load-more page. */
	private void endFailedLoad()
	{
		// loadMode decides which spinner to end. Only a load-more moves the page back.
		if(loadMode==1)
		{
			mRefreshLayout.finishRefreshing();
		}
		else if(loadMode==2)
		{
			pageNum--;
			mRefreshLayout.finishLoadmore();
		}
	}
	
	//加载交易记录
	private void showDetailList()
	{
		// The adapter is created once over detailList. Later calls only notify it of changes.
		if(detailAdapter==null)
		{
			detailAdapter = new BaseRecyclerAdapter<DetailBean>(context, R.layout.item_pay_detail, detailList)
			{
				@Override
				protected void convert(BaseViewHolder holder,final DetailBean item,final int position)
				{
					// Hides the divider under the last row.
					holder.getView(R.id.item_divider).setVisibility(position==detailList.size()-1? View.GONE:View.VISIBLE);
					holder.setText(R.id.detail_product, item.getName());
					holder.setText(R.id.face_value, "¥"+item.getFaceValue());
					holder.setText(R.id.card_num, item.getCardNum() );
					holder.setText(R.id.card_secret, item.getCardSecret());
					holder.setText(R.id.state, item.getBussinessState());
					TextView stateTV = holder.getView(R.id.state);
					// For state codes 1 to 3, the business_state text set just above is replaced
					// by string resources and matching colors. Code 0 keeps the server text and
					// sets its own color.
					switch (item.getMstate())
					{
						case 0:
							stateTV.setTextColor(ContextCompat.getColor(DetailFragment.this.context,R.color.pay_record_state_0));
							stateTV.setText(item.getBussinessState());
							break;
						case 1:
							stateTV.setTextColor(ContextCompat.getColor(DetailFragment.this.context,R.color.pay_record_text_sel_color));
							stateTV.setText(R.string.detail_state_1);
							break;
						case 2:
							stateTV.setTextColor(ContextCompat.getColor(DetailFragment.this.context,R.color.pay_record_state_2));
							stateTV.setText(R.string.detail_state_2);
							break;
						case 3:
							stateTV.setTextColor(ContextCompat.getColor(DetailFragment.this.context,R.color.pay_record_state_3));
							stateTV.setText(R.string.detail_state_3);
							break;
					}
					// Opens the card detail screen for this row's card id.
					holder.getItemView().setOnClickListener(v -> openCardDetail(item, v));
				}
				
				private void openCardDetail(DetailBean item, View v)
				{
					CardDetailActivity.start(DetailFragment.this.context,item.getId());
				}
				
			};
			mRV.setAdapter(detailAdapter);
		}
		else
		{
			detailAdapter.notifyDataSetChanged();
		}
		// The empty-state view follows the list size after each response.
		if(detailList.size()==0)
		{
			mNoneDataLL.setVisibility(View.VISIBLE);
		}
		else
		{
			mNoneDataLL.setVisibility(View.GONE);
		}
	}

	/**
	 * Unregisters from EventBus, pairing with the registration in initView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Restarts at page 1 with the event's keyword, the same way as DetailSearchEvent.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DetailFilterEvent event) {
		loadMode = 1;
		pageNum = 1;
		searchKey = event.getKeyword();
		requestDetailList();
	}
}
