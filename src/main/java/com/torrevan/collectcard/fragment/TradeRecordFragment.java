/*
 * Hosts two child pages in a pager and keeps them in step with a tab strip and a search popup:
 * index 0 is RecordFragment and index 1 is DetailFragment. The popup, its submit handler and its
 * clear handler all read the pager's current index to pick a page. That index decides which
 * keyword field is read or written and which filter event (RecordFilterEvent or DetailFilterEvent)
 * goes out on EventBus. A SearchKeywordEvent from elsewhere moves to the detail page and forwards
 * the keyword as a DetailSearchEvent. initData registers this fragment on EventBus and onDestroy
 * unregisters it, so events reach onEvent only between those two calls.
 */
package com.torrevan.collectcard.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.githang.statusbar.StatusBarTools;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.View.NoScrollViewPager;
import com.torrevan.collectcard.bean.CollectTabEntity;
import com.torrevan.collectcard.fragment.record.DetailFragment;
import com.torrevan.collectcard.fragment.record.RecordFragment;

import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import widget.SearchPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import adapter.TradePagerAdapter;

import base.BaseFragment;

import event.DetailFilterEvent;
import event.DetailSearchEvent;
import event.RecordFilterEvent;
import event.SearchKeywordEvent;

/**
 * A simple {@link Fragment} subclass.
 */
public class TradeRecordFragment extends BaseFragment {


    /**
     * Each header label has an underline view beside it; selectTab colours the labels and shows or
     * hides these views.
     */
    @BindView(R.id.recordTV)
    TextView mRecordTV;
    @BindView(R.id.recordView)
    View mRecordView;
    @BindView(R.id.record_LL)
    LinearLayout mRecordLL;
    @BindView(R.id.detailTV)
    TextView mDetailTV;
    @BindView(R.id.detailView)
    View mDetailView;
    @BindView(R.id.detail_LL)
    LinearLayout mDetailLL;
    @BindView(R.id.searchIV)
    ImageView mSearchIV;
    /**
     * Swipe paging stays under the NoScrollViewPager's own flag until enablePagerScroll clears it.
     */
    @BindView(R.id.VP)
    NoScrollViewPager mVP;

    @BindView(R.id.commonTabLayout)
    CommonTabLayout mCommonTabLayout;
    @BindView(R.id.topView)
    View mTopView;

    /**
     * Replaced each time showSearchPopup runs, so the dismiss calls in the submit and clear
     * handlers close the most recently shown popup.
     */
    private SearchPopupWindow popupWindow;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * The order pages are added here fixes their indices, and every switch on getCurrentItem
     * assumes 0 is records and 1 is detail.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TradePagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_record;
    }

    @Override
    public void initView() {
        initViewPager();
    }

    private void initViewPager() {
        fragments.add(new RecordFragment());
        fragments.add(new DetailFragment());

        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new TradePagerAdapter(getChildFragmentManager(), fragments);
        mVP.setAdapter(pagerAdapter);

        mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.logObject("onPageScrolled" + position);
                // The tab indicator moves once the page settles (offset 0), so during a swipe it
                // stays on the page dragged from; mid-drag, position is already the left page.
                if (positionOffset == 0) {
                    mCommonTabLayout.setCurrentTab(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.logObject("onPageSelected" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                LogUtils.logObject("onTabSelect" + position);
                // Selecting the detail tab first posts a DetailSearchEvent with an empty keyword;
                // selecting tab 0 posts nothing before switching.
                if (position == 1) {
                    EventBus.getDefault().post(new DetailSearchEvent(""));
                }
                // This scrolls with animation, and the scroll listener sets the same tab again
                // once the offset returns to 0.
                mVP.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                LogUtils.logObject("onTabReselect" + position);
            }
        });

    }

    /**
     * Clears the pager's no-scroll flag so that swipes can change pages.
     */
    @Override
    public void enablePagerScroll() {
        mVP.setNoScroll(false);
    }

    @Override
    public void initListener() {
        mRecordLL.setOnClickListener(this::onRecordClick);
        mDetailLL.setOnClickListener(this::onDetailClick);
        mSearchIV.setOnClickListener(this::onSearchClick);
    }

    @Override
    public void initData() {
        // Must run before onEvent can receive SearchKeywordEvent; it is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);

        // Two titled tabs with zero icon ids; their order has to match the fragments list for tab
        // and page indices to line up.
        tabEntities.add(new CollectTabEntity("货单记录", 0, 0));
        tabEntities.add(new CollectTabEntity("交易明细", 0, 0));
        mCommonTabLayout.setTabData(tabEntities);

        // The top spacer's height is set to the status bar height taken from StatusBarTools.
        mTopView.getLayoutParams().height = StatusBarTools.getStatusBarHeight(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, events posted on EventBus no longer reach onEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Jumps without animation, then gives the chosen label dark blue text and a visible underline.
     * The other label turns gray and its underline goes INVISIBLE, so it keeps its layout space;
     * any position other than 0 or 1 only moves the pager.
     */
    private void selectTab(int pos) {
        mVP.setCurrentItem(pos, false);
        switch (pos) {
            case 0:
                mRecordTV.setTextColor(ContextCompat.getColor(context, R.color.color_common_dark_blue));
                mRecordView.setVisibility(View.VISIBLE);
                mDetailView.setVisibility(View.INVISIBLE);
                mDetailTV.setTextColor(ContextCompat.getColor(context, R.color.color_dark_gray));
                break;

            case 1:
                mDetailTV.setTextColor(ContextCompat.getColor(context, R.color.color_common_dark_blue));
                mDetailView.setVisibility(View.VISIBLE);
                mRecordView.setVisibility(View.INVISIBLE);
                mRecordTV.setTextColor(ContextCompat.getColor(context, R.color.color_dark_gray));
                break;
        }
    }

    /**
     * The last submitted keyword for each page: null until the first search or clear, and "" after
     * a blank submit or a clear.
     */
    private String recordSearchKeyword;
    private String detailSearchKeyword;

    private void showSearchPopup() {
        // The popup content is inflated fresh for each opening, with no parent.
        View view = inflater.inflate(R.layout.reocrd_search_popup_input, null);

        EditText searchET = view.findViewById(R.id.searchET);
        TextView clearTV = view.findViewById(R.id.clearTV);

        int index = mVP.getCurrentItem();
        switch (index) {
            case 0:
                // A blank keyword (null or empty) shows the page's hint; otherwise the previous
                // keyword is pre-filled.
                if (StringUtils.isBlank(recordSearchKeyword)) {
                    searchET.setHint("输入货单号搜索");
                } else {
                    searchET.setText(recordSearchKeyword);
                }
                break;

            case 1:
                if (StringUtils.isBlank(detailSearchKeyword)) {
                    searchET.setHint("输入货单号或卡号搜索");
                } else {
                    searchET.setText(detailSearchKeyword);
                }
                break;
        }

        searchET.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(searchET, v,
                actionId, event));

        clearTV.setOnClickListener(this::onSearchClearClick);

        // The popup fills the screen width and the full screen height, and it is anchored below
        // the search icon.
        final int screenHeight = DensityUtils.getScreenHeight(context);

        popupWindow = new SearchPopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        popupWindow.setOutsideTouchable(false);
        // It is made focusable so the EditText can get keyboard input, and ADJUST_RESIZE lets the
        // window resize when the keyboard opens.
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(mSearchIV);
    }

    /**
     * Returns true to consume a search or enter action and false for any other action id, leaving
     * that to the editor. Input is trimmed first, so "  123 " is stored and posted as "123", and
     * whitespace-only input posts an empty filter.
     */
    private boolean onSearchEditorAction(EditText searchET, TextView v, int actionId, KeyEvent event) {
        // action id 0 is also reported for the enter key
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            String keyword = searchET.getText().toString().trim();

            int index = mVP.getCurrentItem();

            switch (index) {
                case 0:
                    if (StringUtils.isBlank(keyword)) {
                        recordSearchKeyword = "";
                    } else {
                        recordSearchKeyword = keyword;
                    }
                    EventBus.getDefault().post(new RecordFilterEvent(recordSearchKeyword));
                    break;

                case 1:
                    if (StringUtils.isBlank(keyword)) {
                        detailSearchKeyword = "";
                    } else {
                        detailSearchKeyword = keyword;
                    }
                    EventBus.getDefault().post(new DetailFilterEvent(detailSearchKeyword));
                    break;
            }

            // The popup closes after the event is posted, whichever page is current.
            popupWindow.dismiss();
            return true;
        }
        return false;
    }


    /**
     * Resets only the current page's keyword and posts that page's filter event with an empty
     * string. popupWindow is set because the clear button exists only inside the shown popup.
     */
    private void onSearchClearClick(View v) {
        int index = mVP.getCurrentItem();
        switch (index) {
            case 0:
                recordSearchKeyword = "";
                EventBus.getDefault().post(new RecordFilterEvent(""));
                break;

            case 1:
                detailSearchKeyword = "";
                EventBus.getDefault().post(new DetailFilterEvent(""));
                break;
        }
        popupWindow.dismiss();
    }



    /**
     * Posts the keyword before changing pages, then sets both the pager and the tab strip to index
     * 1 directly. It does not call selectTab and does not store the keyword in
     * detailSearchKeyword.
     */
    public void showDetailSearch(String keyword) {
        EventBus.getDefault().post(new DetailSearchEvent(keyword));
        mVP.setCurrentItem(1);
        mCommonTabLayout.setCurrentTab(1);
    }

    private void onRecordClick(View v) {
        selectTab(0);
    }

    private void onDetailClick(View v) {
        selectTab(1);
    }

    private void onSearchClick(View v) {
        showSearchPopup();
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchKeywordEvent event) {
        showDetailSearch(event.getKeyword());
    }
}
