/*
 * Builds the home tab. It shows a five-column category grid from cached categories, loads hot spus
 * into a horizontal container and notice titles into a marquee, and sizes three step images from
 * the screen width. Scrolling toggles the top image. Taps go to notices, two web pages, the
 * marketing screens, or MainActivity.showRecycleTab with a category id and an optional spu id. The
 * login expiry is checked once listeners are set, and a stored login is restored on a marketing
 * tap. initView reads categories before starting the hot-spu request, whose callback needs them
 * for labels.
 */
package com.torrevan.collectcard.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torrevan.collectcard.MainActivity;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.View.CustomScrollView;
import com.torrevan.collectcard.View.MyMarqueeView;
import com.torrevan.collectcard.activity.NoticeActivity;
import com.torrevan.collectcard.activity.marketing.MarketingHomeActivity;
import com.torrevan.collectcard.activity.marketing.MarketingLandingActivity;
import com.torrevan.collectcard.activity.user.account.LoginActivity;
import com.torrevan.collectcard.bean.CategoryBean;
import com.torrevan.collectcard.bean.SpuBean;
import com.torrevan.collectcard.bean.UserBean;
import com.torrevan.collectcard.global.WebViewActivity;

import adapter.BaseRecyclerAdapter;
import adapter.GridSpaceItemDecoration;
import base.BaseFragment;
import common.ClickUtil;
import holder.BaseViewHolder;
import user.UserManager;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.PrefsUtils;
import app.util.RemoteDataUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePagerFragment extends BaseFragment {

    @BindView(R.id.top_csv)
    CustomScrollView mTopCsv;

    @BindView(R.id.imageView_main)
    ImageView mTopIV;
    @BindView(R.id.imageView_marketing)
    ImageView marketingIV;

    @BindView(R.id.visible_view)
    View mVisibleView;

    @BindView(R.id.ll_notice)
    LinearLayout mNoticeLL;

    @BindView(R.id.marqueeView)
    MyMarqueeView mMV;

    @BindView(R.id.ll_q)
    LinearLayout mQLL;

    @BindView(R.id.ll_new_hand)
    LinearLayout mNewHandLL;

    @BindView(R.id.iv_step1)
    ImageView mStep1;

    @BindView(R.id.iv_step2)
    ImageView mStep2;

    @BindView(R.id.iv_step3)
    ImageView mStep3;

    @BindView(R.id.vp)
    RecyclerView mCategoryRv;

    @BindView(R.id.ll_container)
    LinearLayout mContainerLl;

    /**
     * Set by setupCategoryGrid; its null check is only used to configure the grid once.
     */
    private BaseRecyclerAdapter<CategoryBean> categoryAdapter;

    /**
     * Read in initView. Serves as the grid's data and as the lookup for each hot spu's category
     * label.
     */
    private List<CategoryBean> categories;

    /**
     * Replaced by each successful hot-spu response; onSpuClick indexes into it with the position
     * captured when the views were built.
     */
    private List<SpuBean> spus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_pager;
    }

    @Override
    public void initView() {
        categories = RemoteDataUtil.getCategories();
        loadHotSpus();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Integer math left to right: on a 1080 px screen the outer width is 1080*32/100 = 345,
        // and the height is 345*102/121 = 290.
        params.width = DensityUtils.getScreenWidth(context) * 32 / 100;
        params.height = DensityUtils.getScreenWidth(context)  * 32 / 100 * 102/121;

        // The middle image is wider, 36 % (388 px on a 1080 px screen), but keeps the outer
        // images' height.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.width = DensityUtils.getScreenWidth(context) * 36 / 100;
        params2.height = DensityUtils.getScreenWidth(context)  * 32 / 100 * 102/121;

        mStep1.setLayoutParams(params);
        mStep2.setLayoutParams(params2);
        mStep3.setLayoutParams(params);

        setupCategoryGrid();
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
        loadNotices();
    }

    @Override
    public void initListener() {
        mTopCsv.setCallbacks((l, t, oldl, oldt) -> onScrollChanged(l, t, oldl, oldt));
        mNoticeLL.setOnClickListener(v -> onNoticeClick(v));
        mNewHandLL.setOnClickListener(v -> onNewHandClick(v));
        mQLL.setOnClickListener(v -> onQaClick(v));
        marketingIV.setOnClickListener(v -> onMarketingClick(v));

        checkLoginExpiry();
    }

    /**
     * While any part of mVisibleView is visible on screen the top image is hidden; once it scrolls
     * fully out of view the image is shown.
     */
    private void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        Rect rect = new Rect();
        mTopCsv.getHitRect(rect);
        if (mVisibleView.getLocalVisibleRect(rect))
            mTopIV.setVisibility(View.GONE);
        else
            mTopIV.setVisibility(View.VISIBLE);
    }






    /**
     * Requests page 1 with up to 15 notices of type_code 0. A network error is only logged, with
     * no toast.
     */
    private void loadNotices() {
        Map<String, String> params = new HashMap<>();
        params.put("curr_page", "1");
        params.put("page_size", "15");
        params.put("type_code", "0");
        ApiHolder.apiClient.create(ApiService.class).getNotices(params)
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("HomePagerFragment", e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("HomePagerFragment", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");

                            if(code == 100001)
                            {
                                JSONObject result = jsonObject.getJSONObject("result");
                                // Only each entry's title is kept, in server order, for the
                                // marquee.
                                JSONArray objs = result.getJSONArray("order_list");
                                List<String> list = new ArrayList<>();

                                for(int i=0; i<objs.length(); i++)
                                {
                                    list.add(objs.getJSONObject(i).getString("title"));
                                }
                                mMV.showNotices(list);
                            } else {
                                ToastUtils.showShortToast(context, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Requests the spus flagged hot and rebuilds the container on success; a network error is only
     * logged.
     */
    private void loadHotSpus()
    {
        Map<String, String> params = new HashMap<>();
        params.put("is_hot", "1");
        ApiHolder.apiClient.create(ApiService.class).getSpus(params)
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("HomePagerFragment", e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("HomePagerFragment", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");

                            if(code == 100001) {
                                JSONArray objs = jsonObject.getJSONArray("result");
                                spus = RemoteDataUtil.parseList(objs, SpuBean.class);
                                showSpuList();
                            } else {
                                ToastUtils.showShortToast(context, jsonObject.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Inflates one card per hot spu into mContainerLl, with cover, category label and name, wiring
     * each card's tap to its index.
     */
    private void showSpuList() {

        // Cleared first so a repeated response replaces the cards instead of appending a second
        // set.
        mContainerLl.removeAllViews();
        for(int i=0; i<spus.size(); i++) {
            View spuView = inflater.inflate(R.layout.item_home_pager_spu, null);
            ImageView cover = spuView.findViewById(R.id.iv_brand);
            TextView category = spuView.findViewById(R.id.tv_category);
            TextView title = spuView.findViewById(R.id.tv_spu_name);

            Glide.with(context)
                    .load(spus.get(i).getBrandUrlBig())
                            .into(cover);
            // The label comes from the first category whose id equals the spu's category id; with
            // no match the text stays as the layout sets it.
            for (CategoryBean c : categories) {
                if(c.getId().equals(spus.get(i).getCategoryId())) {
                    category.setText(c.getName());
                    break;
                }
            }
            title.setText(spus.get(i).getName());

            // The loop variable changes, so a final copy gives each card's lambda its own index.
            final int index = i;
            spuView.setOnClickListener(v -> onSpuClick(index, v));

            // addView supplies the LinearLayout params the parentless inflated view lacked, so the
            // 8 dp right margin can only be set after it.
            mContainerLl.addView(spuView);
            ((LinearLayout.LayoutParams) spuView.getLayoutParams()).setMargins(0,0,(int)DensityUtils.dpToPx(context,8),0);

        }
    }

    /**
     * expiresAt is in seconds and is compared with the current epoch seconds. A refresh starts
     * once expiry is 1800 s away or closer: with expiresAt 10000, now 8300 refreshes (8200 <=
     * 8300), while now 8100 does not.
     */
    private void checkLoginExpiry()
    {
        UserBean user = UserManager.user;
        if(user != null) {
            if((user.getExpiresAt() - 30 * 60) <= System.currentTimeMillis() / 1000)
                UserManager.refreshLogin(context);
        }
    }

    private void onNoticeClick(View v) {
        Intent intent = new Intent(context, NoticeActivity.class);
        startActivity(intent);
    }

    private void onNewHandClick(View v) {
        WebViewActivity.start(context, "https://m.cardshop.example/mine/instructions?from=app", "新手必读");
    }

    private void onQaClick(View v) {
        WebViewActivity.start(context, "https://m.cardshop.example/mine/qa?from=app", "常见问题");
    }

    private void onMarketingClick(View v) {

        // Taps within 300 ms of the last recorded one in ClickUtil.lastClickTime are ignored;
        // otherwise the time is recorded.
        if (System.currentTimeMillis() - ClickUtil.lastClickTime < 300L) {
            return;
        }
        ClickUtil.lastClickTime = System.currentTimeMillis();

        if(UserManager.user == null)
        {
            // No user in memory, so the serialized user saved under the "user" preference is
            // tried; a blank value goes straight to login.
            String userStr = (String)PrefsUtils.getPref("user", null);
            if(StringUtils.isBlank(userStr)) {
                LoginActivity.start(context);
                return;
            }
            UserBean user = (UserBean) (AppUtils.deserialize(userStr));
            UserManager.user = user;
            // The restored user is kept only if more than 30 minutes remain before expiry, the
            // same margin checkLoginExpiry uses. Otherwise it is cleared from memory and
            // preferences and login opens.
            if(UserManager.user != null && (UserManager.user.getExpiresAt() - 30*60) > System.currentTimeMillis() / 1000)
            {
                //do nothing
            } else
            {
                UserManager.user = null;
                PrefsUtils.removePref("user");
                LoginActivity.start(context);
                return;
            }
        }
        // Reached only with a non-null UserManager.user. isAgent 1 opens the marketing home; any other
        // value opens the landing page.
        if (UserManager.user.getIsAgent() != 1)
        {
            Intent intent = new Intent(context, MarketingLandingActivity.class);
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(context, MarketingHomeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Passes both the spu's category id and its own id to MainActivity, so the recycle tab can
     * receive the spu as well as the category.
     */
    private void onSpuClick(int index, View v) {
        ((MainActivity)context).showRecycleTab(spus.get(index).getCategoryId(), spus.get(index).getId());
    }

    /**
     * Five columns with 10 dp spacing. The manager and decoration are set only while
     * categoryAdapter is still null, so a rebuild does not add a second decoration.
     */
    private void setupCategoryGrid() {
        if(categoryAdapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(context,5);
            mCategoryRv.setLayoutManager(layoutManager);
            mCategoryRv.addItemDecoration(new GridSpaceItemDecoration(5, (int) DensityUtils.dpToPx(context, 10), false));
        }

        categoryAdapter = new BaseRecyclerAdapter<CategoryBean>(context, R.layout.item_home_pager_category, categories) {
            @Override
            protected void convert(final BaseViewHolder holder, CategoryBean po, int position) {
                ImageView cover = (ImageView) holder.findViewById(R.id.iv_cover);
                Glide.with(context).load(po.getIconUrl()).into(cover);

                ((TextView) holder.findViewById(R.id.tv_title)).setText(po.getName());

                holder.getItemView().setOnClickListener(v -> selectCategory(po, v));
            }

            // Passes the category id with null for the spu id, so no spu is named for
            // preselection.
            private void selectCategory(CategoryBean category, View v)
            {
                ((MainActivity)context).showRecycleTab(category.getId(), null);
            }
        };
        mCategoryRv.setAdapter(categoryAdapter);
    }
}
