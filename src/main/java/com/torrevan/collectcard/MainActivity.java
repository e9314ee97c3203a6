/*
 * Hosts a four-page pager under a bottom radio-button tab bar and keeps the two in step both ways:
 * selecting a page checks its button, and checking a button moves the pager. The trade-record and
 * mine tabs need a non-null UserManager.user; otherwise they open login and restore the button of
 * the page still shown. Other screens steer the pager through EventBus events and showRecycleTab,
 * whose stored target is posted as a CategorySelectEvent when the recycle tab is checked. initData
 * builds the pager and registers for events, and onDestroy unregisters.
 */
package com.torrevan.collectcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.torrevan.collectcard.View.NoScrollViewPager;
import com.torrevan.collectcard.activity.recycle.PassCardActivity;
import com.torrevan.collectcard.activity.user.account.LoginActivity;
import com.torrevan.collectcard.base.BaseStatusBarActivity;
import com.torrevan.collectcard.fragment.ClassifyFragment;
import com.torrevan.collectcard.fragment.HomePagerFragment;
import com.torrevan.collectcard.fragment.MineFragment;
import com.torrevan.collectcard.fragment.TradeRecordFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import user.UserManager;

import adapter.TradePagerAdapter;

import event.CategorySelectEvent;
import event.HomeTabEvent;
import event.HomeTabMessageEvent;
import event.SearchKeywordEvent;
import event.UserUpdateEvent;

public class MainActivity extends BaseStatusBarActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.vp)
    NoScrollViewPager mVp;
    @BindView(R.id.rb_collect_card)
    RadioButton mCollectCardRB;
    @BindView(R.id.rb_recycle_card)
    RadioButton mRecycleCardRB;
    @BindView(R.id.rb_trade_record)
    RadioButton mTradeRecordRB;
    @BindView(R.id.rb_mine)
    RadioButton mMineRB;
    @BindView(R.id.main_tabs)
    RadioGroup mMainTabRG;
    @BindView(R.id.iv_pass_card)
    ImageView mPassCardIV;

    /**
     * The order of these pages fixes the indices used by onPageSelected, onCheckedChanged and the
     * event handlers: 0 home, 1 classify, 2 trade record, 3 mine.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TradePagerAdapter pagerAdapter;

    private void setupPager() {
        fragments.add(new HomePagerFragment());
        fragments.add(new ClassifyFragment());
        fragments.add(new TradeRecordFragment());
        fragments.add(new MineFragment());
        pagerAdapter = new TradePagerAdapter(getSupportFragmentManager(), fragments);
        mVp.setAdapter(pagerAdapter);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a page change onto the tab bar, and checking a button fires
                // onCheckedChanged, so a setCurrentItem call also runs that tab's logic; for
                // example, arriving at page 1 posts a CategorySelectEvent.
                switch (position) {
                    case 0:
                        mCollectCardRB.setChecked(true);
                        break;
                    case 1:
                        mRecycleCardRB.setChecked(true);
                        break;
                    case 2:
                        mTradeRecordRB.setChecked(true);
                        break;
                    case 3:
                        mMineRB.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initListener() {
        mMainTabRG.setOnCheckedChangeListener(this);
        mPassCardIV.setOnClickListener(this::onPassCardClick);
    }

    private void onPassCardClick(View v) {
        // A null user means not signed in, so the pass card screen opens only for a signed-in
        // user.
        if (UserManager.user == null) {
            LoginActivity.start(mActivity);
            return;
        }

        PassCardActivity.start(mActivity, null, null);
    }

    @Override
    public void disableScroll() {
        mVp.setNoScroll(true);
    }

    /**
     * Pending classify target, posted in CategorySelectEvent each time the recycle tab is checked.
     * It defaults to tab 1 with no id and goes back to that when the collect tab is checked.
     */
    private int targetTab = 1;
    private Integer targetId = null;

    /**
     * Stores the target before switching to page 1, so that onPageSelected checks the recycle
     * button and posts it. For example, showRecycleTab(2, 7) from another page leads to
     * CategorySelectEvent(2, 7).
     */
    public void showRecycleTab(int targetTab, Integer targetId) {
        this.targetTab = targetTab;
        this.targetId = targetId;
        mVp.setCurrentItem(1);
    }

    @Override
    public void initData() {
        setStatusBarDark(mActivity, true);
        setupPager();
        // Paired with the unregister in onDestroy, so the @Subscribe methods below receive events
        // only between these two points.
        EventBus.getDefault().register(mActivity);

        StatService.setAppKey("YOUR_BAIDU_APP_KEY");
        StatService.setAuthorizedState(mContext, true);
        StatService.start(mContext);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_collect_card:
                // Leaving for page 0 clears any pending target, so a later plain tap on the
                // recycle tab posts the default (1, null).
                targetTab = 1;
                targetId = null;
                // Passing false makes tab taps switch without the scroll animation, while the
                // event handlers below use the animated single-argument form.
                mVp.setCurrentItem(0, false);
                break;
            case R.id.rb_recycle_card:
                // Posting here, before the switch, means the target goes out on every check of
                // this tab, whether it was tapped or set from onPageSelected.
                EventBus.getDefault().post(new CategorySelectEvent(targetTab, targetId));
                mVp.setCurrentItem(1, false);
                break;
            case R.id.rb_trade_record: //交易记录
                // When signed out, login opens and this tab's check is undone by re-checking the
                // button of the current page 0 or 1. Re-checking the recycle button runs this
                // method again and posts another CategorySelectEvent.
                if (UserManager.user == null) {
                    LoginActivity.start(mActivity);
                    mTradeRecordRB.setChecked(false);
                    switch (mVp.getCurrentItem()) {
                        case 0:
                            mCollectCardRB.setChecked(true);
                            break;
                        case 1:
                            mRecycleCardRB.setChecked(true);
                            break;
                        default:
                            break;
                    }
                } else {
                    mVp.setCurrentItem(2, false);
                }
                break;
            case R.id.rb_mine:
                // Signed-out handling matches the trade-record tab above.
                if (UserManager.user == null) {
                    LoginActivity.start(mActivity);
                    mMineRB.setChecked(false);
                    switch (mVp.getCurrentItem()) {
                        case 0:
                            mCollectCardRB.setChecked(true);
                            break;
                        case 1:
                            mRecycleCardRB.setChecked(true);
                            break;
                        default:
                            break;
                    }
                } else {
                    mVp.setCurrentItem(3, false);
                    // Posted after every switch to the mine page, so UserUpdateEvent subscribers
                    // are told each time it is shown.
                    EventBus.getDefault().post(new UserUpdateEvent());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same mActivity object registered in initData, so no event reaches this
        // screen after it is destroyed.
        EventBus.getDefault().unregister(mActivity);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Both home-tab events do the same thing: an animated move to page 0, which then checks the
     * collect button and clears the pending target.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeTabMessageEvent event) {
        mVp.setCurrentItem(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeTabEvent event) {
        mVp.setCurrentItem(0);
    }

    /**
     * Moving to page 2 checks the trade-record button through onPageSelected, so the sign-in check
     * in onCheckedChanged also runs for this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchKeywordEvent event) {
        mVp.setCurrentItem(2);
    }
}
