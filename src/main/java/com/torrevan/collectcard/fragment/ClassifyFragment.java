/*
 * Lets a logged-in user narrow down to a product in three steps: a category list drives an spu
 * grid; tapping an spu either opens a province dialog or goes straight to a product dialog;
 * picking a product opens PassCardActivity. Neither list is filled until a CategorySelectEvent
 * arrives on the main thread. setSelectedCategory then rereads the categories, flags one, and
 * setupCategoryList rebuilds both lists. Provinces and products come from two server calls whose
 * callbacks open the dialogs, and only response code 100001 counts as success. The EventBus
 * registration made in initView is dropped in onDestroy.
 */
package com.torrevan.collectcard.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.activity.recycle.PassCardActivity;
import com.torrevan.collectcard.activity.user.account.LoginActivity;
import com.torrevan.collectcard.bean.CategoryBean;
import com.torrevan.collectcard.bean.ProductBean;
import com.torrevan.collectcard.bean.ProvinceBean;
import com.torrevan.collectcard.bean.SpuBean;

import adapter.BaseRecyclerAdapter;
import adapter.GridSpaceItemDecoration;
import base.BaseFragment;
import androidx.core.content.ContextCompat;
import event.CategorySelectEvent;
import holder.BaseViewHolder;
import user.UserManager;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.RemoteDataUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Comparator;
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
 * Recycle tab with the category list (mRv), the spu grid (mSpuRv), and bottom dialogs to pick a
 * province and then a product. Category and spu preselection arrive through CategorySelectEvent.
 */
public class ClassifyFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView mRv;

    @BindView(R.id.vp2)
    RecyclerView mSpuRv;

    /**
     * Each show...Dialog call builds a new Dialog and overwrites its field, so the dismiss helpers
     * and the pick handlers act on the most recently shown one.
     */
    private Dialog productDialog;
    private Dialog provinceDialog;

    /**
     * Null until the first showSpuGrid call; the null check is only used to set up the layout
     * manager and spacing once.
     */
    private BaseRecyclerAdapter<SpuBean> spuAdapter;

    private List<CategoryBean> categories = new ArrayList<>();

    /**
     * Replaced, not mutated, whenever a category is chosen; showSpuGrid wraps whatever list is
     * current at that moment.
     */
    private List<SpuBean> spus = new ArrayList<>();

    /**
     * Index into categories of the flagged row. setSelectedCategory resets it and category taps
     * move it; selectCategory relies on it pointing at the row that currently holds the flag.
     */
    private Integer selectedCategoryIndex = 0;

    /**
     * Shared by loadProvinces, which clears and refills it, and by the province dialog adapter,
     * which wraps this same list instance.
     */
    private List<ProvinceBean> provinces = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    public void initView() {
        // Unregistered again in onDestroy. EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    /**
     * Fetches the provinces for one spu and opens the province dialog whenever the response parses
     * as JSON. On a network error only a toast appears, and no dialog.
     */
    private void loadProvinces(SpuBean spu)
    {
        Map<String, String> params = new HashMap<>();
        params.put("spu_id", String.valueOf(spu.getId()));
        ApiHolder.apiClient.create(ApiService.class).getProvinces(params)
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("ClassifyFragment", e.getMessage());
                        ToastUtils.showShortToast(requireActivity(), "网络异常");
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("ClassifyFragment", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");

                            // Only code 100001 fills the province list. Any other code shows
                            // the server's message instead.
                            provinces.clear();
                            if(code == 100001) {
                                JSONArray objs = jsonObject.getJSONArray("result");
                                provinces.addAll(RemoteDataUtil.parseListSnake(objs, ProvinceBean.class));
                            } else {
                                ToastUtils.showShortToast(context, jsonObject.getString("message"));
                            }

                            // Runs for any code. After a failure code the dialog lists nothing.
                            showProvinceDialog(spu);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Requests page 1 with at most 20 products for the spu. province_code is sent only for spus
     * with use scope 1. For other scopes the callers pass a ProvinceBean built with code 0, whose
     * name is used only in the dialog title.
     */
    private void loadProducts(SpuBean spu, ProvinceBean province)
    {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", String.valueOf(spu.getCategoryId()));
        params.put("spu_id", String.valueOf(spu.getId()));
        if(spu.getUseScope() == 1)
            params.put("province_code", String.valueOf(province.getCode()));
        params.put("page", "1");
        params.put("page_size", "20");
        ApiHolder.apiClient.create(ApiService.class).getProducts(params)
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("ClassifyFragment", e.getMessage());
                        ToastUtils.showShortToast(requireActivity(), "网络异常");
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("ClassifyFragment", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");

                            // Any other code shows the server's message, as in loadProvinces.
                            if(code == 100001) {
                                JSONObject result = jsonObject.getJSONObject("result");
                                List<ProductBean> products = RemoteDataUtil.parseListSnake(result.getJSONArray("page"), ProductBean.class);
                                // Orders rows ascending by their sort value before display, e.g.
                                // sort values 3, 1, 2 become 1, 2, 3.
                                products.sort(Comparator.comparingInt(ProductBean::getSort));
                                showProductDialog(spu, products, province);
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
     * Rereads the categories from RemoteDataUtil, flags each one whose id equals categoryId, and
     * keeps the last matching index. With ids 3, 7, 9 and categoryId 7 the index becomes 1. With
     * no match every flag is cleared and the index stays 0, so setupCategoryList finds no flagged
     * row and leaves the spu grid as it was.
     */
    private void setSelectedCategory(int categoryId, Integer spuId)
    {
        categories = RemoteDataUtil.getCategories();

        if(categories == null) {
            ToastUtils.showShortToast(requireActivity(), "网络异常");
            return;
        }
        selectedCategoryIndex = 0;
        for(int i=0; i<categories.size(); i++) {
            if(categories.get(i).getId().equals(categoryId)) {
                categories.get(i).setSelect(true);
                selectedCategoryIndex = i;
            }
            else
                categories.get(i).setSelect(false);
        }
        setupCategoryList(spuId);
    }

    /**
     * Builds a fresh adapter over the current spus on every call. When spuSelectedId is given and
     * a user is logged in, it also starts the province or product load for each spu with that id,
     * as if it had been tapped.
     */
    private void showSpuGrid(Integer spuSelectedId) {
        // The layout manager and spacing decoration are set only on the first call; otherwise
        // every rebuild would add another spacing decoration to the same RecyclerView.
        if(spuAdapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(context,2);
            mSpuRv.setLayoutManager(layoutManager);
            mSpuRv.addItemDecoration(new GridSpaceItemDecoration(2, (int) DensityUtils.dpToPx(context, 10), false));
        }

        spuAdapter = new BaseRecyclerAdapter<SpuBean>(context, R.layout.item_spu_list, spus) {
            @Override
            protected void convert(final BaseViewHolder holder, SpuBean po, int position) {
                ImageView cover = (ImageView) holder.findViewById(R.id.iv_cover);
                Glide.with(context).load(po.getBackgroundUrl()).into(cover);

                ((TextView) holder.findViewById(R.id.tv_range)).setText(po.getUseScope() == 0 ? "全国通用" : "分省使用");
                ((TextView) holder.findViewById(R.id.tv_title)).setText(po.getName());

                holder.getItemView().setOnClickListener(v -> pickSpu(holder, po, v));
            }

            // Without a logged-in user this only opens the login screen. Otherwise use scope 1
            // goes through the province dialog first, and any other scope loads products at once
            // with a ProvinceBean of code 0.
            private void pickSpu(BaseViewHolder holder, SpuBean spu, View v)
            {
                holder.getItemView().setClickable(false);
                if(UserManager.user != null) {
                    if(spu.getUseScope() == 1)
                        loadProvinces(spu);
                    else
                    {
                        ProvinceBean province = new ProvinceBean();
                        province.setCode(0);
                        province.setName("全国");
                        loadProducts(spu, province);
                    }
                } else {
                    LoginActivity.start(context);
                }
                holder.getItemView().setClickable(true);
            }
        };
        mSpuRv.setAdapter(spuAdapter);

        // Preselection needs a logged-in user; unlike a tap, it does not open the login screen
        // when there is none.
        if(spuSelectedId != null && UserManager.user != null)
        {
            for(int i=0; i<spus.size(); i++) {
                if(spus.get(i).getId().equals(spuSelectedId)) {
                    if(spus.get(i).getUseScope() == 1)
                        loadProvinces(spus.get(i));
                    else
                    {
                        ProvinceBean province = new ProvinceBean();
                        province.setCode(0);
                        province.setName("全国");
                        loadProducts(spus.get(i), province);
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread because the handler rebuilds RecyclerView adapters and may open
     * dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CategorySelectEvent event) {
        setSelectedCategory(event.getCategoryId(), event.getSpuId());
    }

    /**
     * Category list. The selected category's spus fill the spu grid, with spuId passed along; a
     * tapped category fills it again, with no spu to open.
     */
    private void setupCategoryList(Integer spuId) {
        // Each row's colour, weight and underline visibility come only from its category's select
        // flag, so moving the flag and notifying the row is enough to restyle it.
        BaseRecyclerAdapter<CategoryBean> categoryAdapter = new BaseRecyclerAdapter<CategoryBean>(context, R.layout.item_category_list, categories) {
            @Override
            protected void convert(final BaseViewHolder holder, CategoryBean po, int position) {
                TextView category = (TextView) holder.findViewById(R.id.tv_category_name);
                category.setText(po.getName());

                category.setTextColor(po.getSelect() ? ContextCompat.getColor(context, R.color.red) : ContextCompat.getColor(context, R.color.dark));
                category.setTypeface(po.getSelect() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

                holder.findViewById(R.id.line).setVisibility(po.getSelect() ? View.VISIBLE : View.INVISIBLE);

                // position is the adapter position passed to this bind; the listener is set again
                // on each bind, so a recycled row gets the position it is currently showing.
                holder.getItemView().setOnClickListener(v -> selectCategory(position, v));
            }

            private void selectCategory(int position, View v)
            {
                // Tapping the row that is already selected does nothing. Otherwise the flag moves
                // from the old index to the new one, and both positions go to notifyItemChanged.
                if(selectedCategoryIndex != position) {
                    categories.get(selectedCategoryIndex).setSelect(false);
                    notifyItemChanged(selectedCategoryIndex);
                    selectedCategoryIndex = position;
                    categories.get(selectedCategoryIndex).setSelect(true);
                    notifyItemChanged(selectedCategoryIndex);
                    spus = RemoteDataUtil.getSpusByCategory(categories.get(position).getId());
                    showSpuGrid(null);
                }
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(categoryAdapter);
        // Each flagged category loads its spus and rebuilds the grid. With the single flag set by
        // setSelectedCategory, the grid shows that category and receives spuId.
        for (CategoryBean po : categories) {
            if(po.getSelect()) {
                spus = RemoteDataUtil.getSpusByCategory(po.getId());
                showSpuGrid(spuId);
            }
        }
    }


    /**
     * Builds a new bottom dialog listing the products in the order given, titled with the spu name
     * and province name joined by a dash, so spu "A" and province "B" give "A-B". Picking a row
     * opens PassCardActivity with the spu and product, then dismisses the dialog.
     */
    private void showProductDialog(SpuBean spu, List<ProductBean> products, ProvinceBean province) {
        productDialog = new Dialog(context, R.style.BottomDialog );
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_spu_list, null);
        productDialog.setContentView(dialogView);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        // setContentView must come first: the view was inflated without a parent, so it has no
        // layout params until the dialog adds it. The width is then stretched to the full screen
        // width in pixels.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        dialogView.setLayoutParams(layoutParams);

        RecyclerView rvProduct = dialogView.findViewById(R.id.rv);

        TextView mTitle = dialogView.findViewById(R.id.tv_dialog_title);
            mTitle.setText(spu.getName() + "-" + province.getName());

        ImageView close = dialogView.findViewById(R.id.iv_close);
            close.setOnClickListener(v ->  dismissProductDialog(v));

        BaseRecyclerAdapter<ProductBean> productAdapter = new BaseRecyclerAdapter<ProductBean>(context, R.layout.item_product_list, products) {
            @Override
            protected void convert(final BaseViewHolder holder, ProductBean po, int position) {
                holder.setText(R.id.tv_faceValue, po.getFaceValue() + "元");
                holder.setText(R.id.tv_salePrice, po.getSalePrice()  + "元");
                holder.setText(R.id.tv_discount, " / " + po.getSklDiscount()  + "折");

                holder.getItemView().setOnClickListener(v -> pickProduct(spu, po, v));
            }

            private void pickProduct(SpuBean spu, ProductBean product, View v)
            {
                PassCardActivity.start(context, spu, product);
                productDialog.dismiss();
            }
        };
        rvProduct.setLayoutManager(new LinearLayoutManager(context));
        rvProduct.setAdapter(productAdapter);
        productDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        //设置弹出窗体的位置
        productDialog.getWindow().setGravity(Gravity.BOTTOM);
        productDialog.getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
        productDialog.show();
    }

    /**
     * Uses the same bottom-dialog layout as the product dialog, listing the shared provinces list.
     * Each row's icon is hidden, and picking a name closes this dialog and loads products for that
     * spu and province.
     */
    private void showProvinceDialog(SpuBean spu) {
        provinceDialog = new Dialog(context, R.style.BottomDialog );
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_spu_list, null);
        provinceDialog.setContentView(dialogView);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        dialogView.setLayoutParams(layoutParams);

        RecyclerView rvProvince = dialogView.findViewById(R.id.rv);

        TextView mTitle = dialogView.findViewById(R.id.tv_dialog_title);
        mTitle.setText("请选择");

        ImageView close = dialogView.findViewById(R.id.iv_close);
        close.setOnClickListener(v ->  dismissProvinceDialog(v));

        BaseRecyclerAdapter<ProvinceBean> provinceAdapter = new BaseRecyclerAdapter<ProvinceBean>(context, R.layout.item_province_list, provinces) {
            @Override
            protected void convert(final BaseViewHolder holder, ProvinceBean po, int position) {
                ImageView iv = (ImageView) holder.findViewById(R.id.iv_iv);
                iv.setVisibility(View.GONE);


                TextView province = (TextView) holder.findViewById(R.id.tv_name);
                province.setText(po.getName());

                // The listener sits on the name view rather than the whole row, so only taps
                // landing on that view pick a province.
                province.setOnClickListener(v -> pickProvince(spu, po, v));
            }

            private void pickProvince(SpuBean spu, ProvinceBean province, View v)
            {
                provinceDialog.dismiss();

                loadProducts(spu, province);
            }
        };
        rvProvince.setLayoutManager(new LinearLayoutManager(context));
        rvProvince.setAdapter(provinceAdapter);
        provinceDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        //设置弹出窗体的位置
        provinceDialog.getWindow().setGravity(Gravity.BOTTOM);
        provinceDialog.getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
        provinceDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this call no further CategorySelectEvent is delivered to the fragment.
        EventBus.getDefault().unregister(this);
    }

    private void dismissProductDialog(View v) {
        productDialog.dismiss();
    }

    private void dismissProvinceDialog(View v) {
        provinceDialog.dismiss();
    }
}
