/*
 * Agent home screen with four tab pages in a ViewPager linked to a sliding tab strip. initData
 * builds the fragment list and an adapter whose page titles come from the static tabTitles at the
 * same position. The two lists must keep the same length and order, or getPageTitle would show a
 * wrong title or run past the end of the titles.
 */
package com.torrevan.collectcard.activity.marketing;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.fragment.marketing.MarketingAccountFragment;
import com.torrevan.collectcard.fragment.marketing.MarketingIncomeFragment;
import com.torrevan.collectcard.fragment.marketing.MarketingNoticeFragment;
import com.torrevan.collectcard.fragment.marketing.MarketingToolsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MarketingHomeActivity extends BaseActivity {

    @BindView(R.id.top_st)
    SlidingTabLayout mTopST;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.back_iv)
    ImageView backIv;
    /**
     * Appended to and never cleared, so initData must run only once per activity instance.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Titles in page order, matching the fragments added in initData one for one.
     */
    private static List<String> tabTitles;

    static {
        tabTitles = Stream.of(
                "账户概览",
                "推广工具",
                "佣金收益",
                "公告")
                .collect(Collectors.toList());
    }

    @Override
    public void initData() {
        fragments.add(new MarketingAccountFragment());
        fragments.add(new MarketingToolsFragment());
        fragments.add(new MarketingIncomeFragment());
        fragments.add(new MarketingNoticeFragment());
        // The adapter hands out the same fragment instances held in fragments, and its count comes
        // from that list.
        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

        });
        // The adapter is set before linking, so the tab strip can read the page count and titles
        // from it.
        mTopST.setViewPager(mVp);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        backIv.setOnClickListener(this::onBackClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_marketing_home;
    }

    private void onBackClick(View view) {
        finish();
    }

}
