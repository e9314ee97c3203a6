/*
 * Runs a four-level drill-down picker (category, then spu, then province, then product) inside one
 * ListView, with one adapter and one header tab per level. A row click at the current level clears
 * every deeper list and selection, then fills the next level: spus come synchronously from
 * RemoteDataUtil, and provinces and products come from asynchronous ApiService calls. The adapters
 * read the shared list fields and selected indices directly, so each change to them is followed by
 * notifyDataSetChanged or setAdapter. A product click reports the chosen beans to the
 * CardSelectListener, and the tabs jump back to any level that has rows.
 */
package cardselector;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.bean.CategoryBean;
import com.torrevan.collectcard.bean.ProductBean;
import com.torrevan.collectcard.bean.ProvinceBean;
import com.torrevan.collectcard.bean.SpuBean;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.RemoteDataUtil;
import app.util.ToastUtils;

import androidx.core.content.ContextCompat;
import anim.CustomInterpolator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own list click listener, so one handler works out from tabState which level a
 * clicked position belongs to.
 */
public class CardSelector implements AdapterView.OnItemClickListener {

    private View rootView;
    private TextView tabCategory;
    private TextView tabSpu;
    private TextView tabProvince;
    private TextView tabProduct;
    private View indicator;
    private ListView listView;
    private final Context context;
    /**
     * The deeper levels are set to null when a higher-level click clears them, and replaced with a
     * fresh list when the next level loads. Every adapter treats null as zero rows.
     */
    private List<SpuBean> spus = new ArrayList<>();
    private List<ProvinceBean> provinces = new ArrayList<>();
    private List<ProductBean> products = new ArrayList<>();
    /**
     * Fetched once in the constructor and final, so the category level never reloads.
     */
    private final List<CategoryBean> categories;
    /**
     * Each index is the position of the chosen row in its list, or -1 when nothing is chosen
     * there. A click at one level resets every deeper index to -1.
     */
    private int selectedCategory = -1;
    private int selectedSpu = -1;
    private int selectedProvince = -1;
    private int selectedProduct = -1;
    /**
     * May stay null, in which case notifySelected does nothing.
     */
    private CardSelectListener listener;
    //0:类别 1:面额 3:购卡地区 4:产品
    private int tabState = 0;

    /**
     * Swapping which adapter the ListView holds is how the visible level changes; tabState records
     * which one is set.
     */
    private CategoryAdapter categoryAdapter;
    private SpuAdapter spuAdapter;
    private ProvinceAdapter provinceAdapter;
    private ProductAdapter productAdapter;


    /**
     * Views are built before adapters because initAdapters attaches the category adapter to the
     * listView that initViews creates.
     */
    public CardSelector(Context context) {
        this.context = context;
        initViews();
        initAdapters();
        categories = RemoteDataUtil.getCategories();
    }


    private void initAdapters() {
        categoryAdapter = new CategoryAdapter();
        spuAdapter = new SpuAdapter();
        provinceAdapter = new ProvinceAdapter();
        productAdapter = new ProductAdapter();
        categoryAdapter.notifyDataSetChanged();
        // The category level is the starting screen, which matches tabState's initial value of 0.
        listView.setAdapter(categoryAdapter);
    }

    private void initViews() {
        // Inflated with no parent; the caller places it, as CardSelectorDialog does with
        // setContentView.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_card_selector, null);
        listView = rootView.findViewById(R.id.list_sel);
        indicator = rootView.findViewById(R.id.view_current);

        tabCategory = rootView.findViewById(R.id.tab_category);
        tabSpu = rootView.findViewById(R.id.tab_spu);
        tabProvince = rootView.findViewById(R.id.tab_province);
        tabProduct = rootView.findViewById(R.id.tab_product);

        // Each tab only switches back to a level whose data is already held. No tab click triggers
        // a reload.
        tabSpu.setOnClickListener(new SpuTabClickListener());
        tabProvince.setOnClickListener(new ProvinceTabClickListener());
        tabProduct.setOnClickListener(new ProductTabClickListener());
        tabCategory.setOnClickListener(new CategoryTabClickListener());

        listView.setOnItemClickListener(this);

        // Queues the first indicator move, under the category tab.
        refresh();
    }

    /**
     * Runs on every animation frame. Setting the layout params again makes the new width take
     * effect, because changing lp.width alone requests no new layout.
     */
    private void updateIndicatorWidth(ViewGroup.LayoutParams lp, ValueAnimator valueAnimator) {
        lp.width = (int) valueAnimator.getAnimatedValue();
        indicator.setLayoutParams(lp);
    }

    /**
     * Animates the indicator under the tab that matches tabState; any other value leaves the
     * indicator where it is.
     */
    private void updateIndicatorForTab() {
        switch (tabState) {
            case 0: {
                createIndicatorAnimator(tabCategory).start();
            }
            break;
            case 1: {
                createIndicatorAnimator(tabSpu).start();
            }
            break;
            case 3: {
                createIndicatorAnimator(tabProvince).start();
            }
            break;
            case 4: {
                createIndicatorAnimator(tabProduct).start();
            }
            break;
            default:
                break;
        }
    }

    /**
     * A tab shows only when its level has rows, so deeper tabs vanish as soon as a higher click
     * nulls their lists. The current level's tab is disabled, so clicking it again does nothing.
     */
    private void updateTabs() {
        tabCategory.setVisibility(ListUtil.isNotEmpty(categories) ? View.VISIBLE : View.GONE);
        tabSpu.setVisibility(ListUtil.isNotEmpty(spus) ? View.VISIBLE : View.GONE);
        tabProvince.setVisibility(ListUtil.isNotEmpty(provinces) ? View.VISIBLE : View.GONE);
        tabProduct.setVisibility(ListUtil.isNotEmpty(products) ? View.VISIBLE : View.GONE);
        tabCategory.setEnabled(tabState != 0);
        tabSpu.setEnabled(tabState != 1);
        tabProvince.setEnabled(tabState != 3);
        tabProduct.setEnabled(tabState != 4);
    }

    /**
     * Builds the indicator animation without starting it: the indicator slides to the tab's x plus
     * 15 dp and resizes to the tab's measured width, with both running together under
     * CustomInterpolator. If dpToPx(15) gives 30, a tab at x=200 moves the indicator to 230.
     */
    private AnimatorSet createIndicatorAnimator(TextView tab) {
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(indicator, "X",
                indicator.getX(), tab.getX() + DensityUtils.dpToPx(context,15.0F));
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        // Starts from the current layout width, so a width left part-way by an earlier run becomes
        // the new starting point.
        ValueAnimator widthAnimator = ValueAnimator.ofInt(lp.width, tab.getMeasuredWidth());
        widthAnimator.addUpdateListener(animation -> updateIndicatorWidth(lp, animation));
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new CustomInterpolator());
        set.playTogether(moveAnimator, widthAnimator);
        return set;
    }

    /**
     * Looks up each chosen bean by its stored index and reports only when a product has been
     * picked. With no listener or no product, the call has no effect.
     */
    private void notifySelected() {
        if (listener != null) {
            CategoryBean category = null;
            SpuBean spu = null;
            ProvinceBean province = null;
            ProductBean product = null;
            // A -1 index means nothing is chosen at that level, so that bean stays null.
            if ((categories != null) && (selectedCategory != -1)) category = categories.get(selectedCategory);
            if ((spus != null) && (selectedSpu != -1)) spu = spus.get(selectedSpu);
            if ((provinces != null) && (selectedProvince != -1)) province = provinces.get(selectedProvince);
            if ((products != null) && (selectedProduct != -1)) product = products.get(selectedProduct);
            if (product != null) {
                listener.onSelected(category, spu, province, product);
            }
        }
    }

    //1.点击类别，加载面额 tabState=1
    private void loadSpus(int categoryId) {
        // The fetch is synchronous. ListUtil.isNotEmpty below covers a null result as well as an
        // empty one.
        spus = RemoteDataUtil.getSpusByCategory(categoryId);
        // Notified before the possible setAdapter so the spu adapter's row count matches the new
        // list.
        spuAdapter.notifyDataSetChanged();
        // When spus exist, the list switches to that level; otherwise the view stays on the
        // category level.
        if (ListUtil.isNotEmpty(spus)) {
            listView.setAdapter(spuAdapter);
            tabState = 1;
        } else {
            notifySelected();
        }
        // Tabs and indicator are refreshed on both paths, so tab visibility follows the new spus.
        updateTabs();
        refresh();
    }

    //2.面额[字段useScope!=0]加载购卡地区 tabState=3
    private void loadProvinces(int spuId){
        Map<String, String> params = new HashMap<>();
        params.put("spu_id",String.valueOf(spuId));
        ApiHolder.apiClient.create(ApiService.class)
                .getProvinceBySpu(params)
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("CardSelector",e.getMessage());
                        ToastUtils.showShortToast(context,"网络异常");
                    }
                    @Override
                    public void onSuccess(String msg) {
                        LogUtils.i("CardSelector",msg);
                        // A reply for an spu that is no longer the selected one is dropped.
                        if (selectedSpu == -1 || spus.get(selectedSpu).getId() != spuId) return;
                        try {
                            JSONObject jsonObject=new JSONObject(msg);
                            // Code 100001 marks success. Any other code shows the server's message
                            // and leaves provinces as it was, which is null after an spu click, so
                            // the empty branch below runs.
                            if (jsonObject.getInt("code")==100001){
                                provinces = new ArrayList<>();
                                JSONArray jsonArray=jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is written back out as JSON text and parsed
                                    // with Gson's default field naming, unlike products, which use
                                    // underscore naming.
                                    ProvinceBean  bean=new Gson().fromJson(jsonArray.getString(i), ProvinceBean.class);
                                    provinces.add(bean);
                                }
                            }else{
                                ToastUtils.showShortToast(context,jsonObject.getString("message"));
                            }
                            // A non-empty result moves the view to the province level with
                            // tabState 3.
                            if (ListUtil.isNotEmpty(provinces)) {
                                listView.setAdapter(provinceAdapter);
                                tabState = 3;
                            } else {
                                notifySelected();
                            }
                            updateTabs();
                            refresh();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //3.购卡地区加载产品 tabState=4
    private void loadProducts(int category_id,int spu_id,ProvinceBean provinceBean){
        // Asks for products of one category, spu and province. A province with code 0, such as the
        // nationwide entry built in onItemClick, leaves province_code out of the request.
        Map<String, String> params = new HashMap<>();
        params.put("category_id",String.valueOf(category_id));
        params.put("spu_id",String.valueOf(spu_id));
        if (provinceBean.getCode()!=0){
            params.put("province_code",String.valueOf(provinceBean.getCode()));
        }
        // Only page 1, with page_size 20, is requested; no further pages are fetched.
        params.put("page","1");
        params.put("page_size","20");
        LogUtils.i("CardSelector","category_id = "+category_id+"  spu_id = "+spu_id+" province_code = "+provinceBean.getCode());
        ApiHolder.apiClient.create(ApiService.class)
            .getProduct(params)
            .enqueue(new StringCallback() {
                @Override
                public void onError(Throwable e) {
                    LogUtils.i("CardSelector",e.getMessage());
                    ToastUtils.showShortToast(context,"网络异常");
                }

                @Override
                public void onSuccess(String msg) {
                    LogUtils.i("CardSelector",msg);
                    // A reply for a province that is no longer the selected one is dropped.
                    if (selectedProvince == -1 || provinces.get(selectedProvince) != provinceBean) return;
                    try {
                        JSONObject jsonObject=new JSONObject(msg);
                        // Products are read from result.page, whereas provinces came from result
                        // directly. A code other than 100001 leaves the view unchanged and shows
                        // no message.
                        if (jsonObject.getInt("code")==100001){
                            products = new ArrayList<>();
                            JSONObject result=jsonObject.getJSONObject("result");
                            JSONArray jsonArray=result.getJSONArray("page");
                            GsonBuilder gsonBuilder=new GsonBuilder();
                            // Maps camelCase bean fields to lower_case_with_underscores JSON keys.
                            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ProductBean  bean = gsonBuilder.create().fromJson(jsonArray.getString(i), ProductBean.class);
                                products.add(bean);
                            }
                            // Sorted ascending by the sort value, so a product with sort 1 is
                            // listed before one with sort 3, whatever order the server sent.
                            products.sort(Comparator.comparingInt(ProductBean::getSort));
                            productAdapter.notifyDataSetChanged();
                            // A non-empty list moves the view to the product level. An empty one
                            // shows a no-data toast and the view stays on the province level.
                            if (ListUtil.isNotEmpty(products)) {
                                listView.setAdapter(productAdapter);
                                tabState = 4;
                            } else {
                                ToastUtils.showShortToast(context,"暂无数据！");
                                notifySelected();
                            }
                            updateTabs();
                            refresh();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list of whichever adapter is currently set, and tabState says which
        // one that is.
        if(tabState==0){
            //1、点击类别，加载面额 tabState=1
            CategoryBean cate = categoryAdapter.getItem(position);
            // Every deeper level is cleared before loading, so their tabs hide and stale rows
            // cannot be picked. The adapters are notified because they read these fields directly.
            spus = null;
            provinces = null;
            products = null;
            spuAdapter.notifyDataSetChanged();
            provinceAdapter.notifyDataSetChanged();
            productAdapter.notifyDataSetChanged();
            // Recorded before loadSpus so the category row highlights and the spu tab belongs to
            // this row.
            selectedCategory = position;
            selectedSpu = -1;
            selectedProvince = -1;
            selectedProduct = -1;
            // Redraws the category rows so the check mark moves to the new row.
            categoryAdapter.notifyDataSetChanged();
            loadSpus(cate.getId());

        }else if(tabState==1){
            //2、点击面额，加载购卡地区 tabState=3
            SpuBean spu = spuAdapter.getItem(position);
            provinces = null;
            products = null;
            provinceAdapter.notifyDataSetChanged();
            productAdapter.notifyDataSetChanged();
            selectedSpu = position;
            selectedProvince = -1;
            selectedProduct = -1;
            spuAdapter.notifyDataSetChanged();
            //获取省份
            if(spu.getUseScope()!=0){
                loadProvinces(spu.getId());
            }else{
                provinces = new ArrayList<>();
                ProvinceBean provinceBean=new ProvinceBean();
                provinceBean.setName("全国");
                provinceBean.setCode(0);
                provinces.add(provinceBean);
                if (ListUtil.isNotEmpty(provinces)) {
                    listView.setAdapter(provinceAdapter);
                    tabState = 3;
                } else {
                    notifySelected();
                }
                updateTabs();
                refresh();
            }
        }else if(tabState==3){
            //3、购卡地区加载产品 tabState=4
            ProvinceBean provinceBean = provinceAdapter.getItem(position);
            // Logs the clicked province before its products are requested.
            LogUtils.i("CardSelector",provinceBean.toString());

            products = null;
            productAdapter.notifyDataSetChanged();
            selectedProvince = position;
            selectedProduct = -1;
            provinceAdapter.notifyDataSetChanged();
            // The spu supplies both the category id and the spu id. selectedSpu is set here
            // because the province level is reachable only after an spu click.
            SpuBean spuBean=spus.get(selectedSpu);
            loadProducts(spuBean.getCategoryId(),spuBean.getId(),provinceBean);
        }else if(tabState==4){
            // Only product clicks report; the stored index lets notifySelected fetch the bean.
            selectedProduct = position;
            productAdapter.notifyDataSetChanged();
            notifySelected();
        }
    }

    /**
     * Posting to the root view makes the indicator read tab positions and widths later than the
     * calling code, which gives updateTabs' visibility changes a chance to be laid out first.
     */
    private void refresh() {
        rootView.post(this::updateIndicatorForTab);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Only the latest listener set receives reports.
     */
    public void setSelectedListener(CardSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Rows come straight from the categories field. The selected row is matched by id rather than
     * by position, and is drawn bold, recoloured, disabled and check-marked.
     */
    private class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero rows, which is how a cleared level shows as empty.
            return categories == null ? 0 : categories.size();
        }

        @Override
        public CategoryBean getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryHolder h;
            // A recycled row reuses its holder from the tag; a new row is inflated against the
            // parent without being attached to it.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_selector, parent, false);
                h = new CategoryHolder();
                h.name = convertView.findViewById(R.id.item_name);
                h.check = convertView.findViewById(R.id.item_checked);
                convertView.setTag(h);
            } else {
                h = (CategoryHolder) convertView.getTag();
            }
            CategoryBean bean = getItem(position);
            h.name.setText(bean.getName());
            // A row counts as selected when its id equals the id of the row at selectedCategory.
            boolean selected = (selectedCategory != -1) && (categories.get(selectedCategory).getId() == bean.getId());
            h.name.setEnabled(!selected);
            h.name.setTextColor(selected ? ContextCompat.getColor(context, R.color.card_tab_background) : ContextCompat.getColor(context, R.color.choose_tv_color));
            h.name.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            h.check.setVisibility(selected ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class CategoryHolder {
            TextView name;
            ImageView check;
        }
    }

    /**
     * Same row layout and highlighting as the categories, fed from spus.
     */
    private class SpuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return spus == null ? 0 : spus.size();
        }

        @Override
        public SpuBean getItem(int position) {
            return spus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpuHolder h;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_selector, parent, false);
                h = new SpuHolder();
                h.name = convertView.findViewById(R.id.item_name);
                h.check = convertView.findViewById(R.id.item_checked);
                convertView.setTag(h);
            } else {
                h = (SpuHolder) convertView.getTag();
            }
            SpuBean bean = getItem(position);
            h.name.setText(bean.getName());
            boolean selected = (selectedSpu != -1) && (spus.get(selectedSpu).getId() == bean.getId());
            h.name.setEnabled(!selected);
            h.name.setTextColor(selected ? ContextCompat.getColor(context, R.color.card_tab_background) : ContextCompat.getColor(context, R.color.choose_tv_color));
            h.name.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            h.check.setVisibility(selected ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class SpuHolder {
            TextView name;
            ImageView check;
        }
    }

    /**
     * Matches the selected province by code and also uses the code as item id, so the nationwide
     * entry has id 0.
     */
    private class ProvinceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return provinces == null ? 0 : provinces.size();
        }

        @Override
        public ProvinceBean getItem(int position) {
            return provinces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProvinceHolder h;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_selector, parent, false);
                h = new ProvinceHolder();
                h.name = convertView.findViewById(R.id.item_name);
                h.check = convertView.findViewById(R.id.item_checked);
                convertView.setTag(h);
            } else {
                h = (ProvinceHolder) convertView.getTag();
            }
            ProvinceBean bean = getItem(position);
            h.name.setText(bean.getName());
            boolean selected = (selectedProvince != -1) && (provinces.get(selectedProvince).getCode() == bean.getCode());
            h.name.setEnabled(!selected);
            h.check.setVisibility(selected ? View.VISIBLE : View.GONE);
            h.name.setTextColor(selected ? ContextCompat.getColor(context, R.color.card_tab_background) : ContextCompat.getColor(context, R.color.choose_tv_color));
            h.name.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

            return convertView;
        }

        class ProvinceHolder {
            TextView name;
            ImageView check;
        }
    }

    /**
     * Uses its own row layout for face value, discount and price. The selected product is marked
     * only by swapping the background drawable.
     */
    private class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return products == null ? 0 : products.size();
        }

        @Override
        public ProductBean getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductHolder h;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
                h = new ProductHolder();
                h.faceValue = convertView.findViewById(R.id.item_tv_faceValue);
                h.background = convertView.findViewById(R.id.item_layout_background);
                h.discount = convertView.findViewById(R.id.item_tv_discount);
                h.price = convertView.findViewById(R.id.item_tv_price);
                convertView.setTag(h);
            } else {
                h = (ProductHolder) convertView.getTag();
            }
            ProductBean bean = getItem(position);
            // For example, face value 100, discount 9.5 and sale price 95 display as 100元, 9.5折
            // and ¥95.
            h.faceValue.setText(bean.getFaceValue()+"元");
            h.discount.setText(bean.getSklDiscount()+"折");
            h.price.setText("\u00A5"+bean.getSalePrice());
            // A product counts as selected when its id equals the id of the product at
            // selectedProduct.
            boolean selected = (selectedProduct != -1) && (products.get(selectedProduct).getId() == bean.getId());
            h.background.setBackgroundResource(selected?R.drawable.fragment_main_ktxm_item_select:R.drawable.fragment_main_ktxm_item_unselect);
            return convertView;
        }

        class ProductHolder {
            TextView faceValue;
            LinearLayout background;
            TextView discount;
            TextView price;
        }
    }

    /**
     * The tab listeners switch adapter and scroll, without loading anything. They depend on
     * updateTabs hiding any tab whose list is empty.
     */
    private class SpuTabClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            tabState = 1;
            listView.setAdapter(spuAdapter);
            if (selectedSpu != -1) {
                // Scrolls so the previously chosen row is in view when returning to the level.
                listView.setSelection(selectedSpu);
            }
            updateTabs();
            refresh();
        }
    }

    private class ProductTabClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            tabState = 4;
            listView.setAdapter(productAdapter);
            if (selectedProduct != -1) {
                // Brings the chosen product back into view when returning to this level.
                listView.setSelection(selectedProduct);
            }
            updateTabs();
            refresh();
        }
    }

    private class CategoryTabClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            tabState = 0;
            listView.setAdapter(categoryAdapter);
            if (selectedCategory != -1) {
                // Brings the chosen category back into view when returning to this level.
                listView.setSelection(selectedCategory);
            }
            updateTabs();
            refresh();
        }
    }

    private class ProvinceTabClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            tabState = 3;
            listView.setAdapter(provinceAdapter);
            if (selectedProvince != -1) {
                // Brings the chosen province back into view when returning to this level.
                listView.setSelection(selectedProvince);
            }
            updateTabs();
            refresh();
        }
    }
}
