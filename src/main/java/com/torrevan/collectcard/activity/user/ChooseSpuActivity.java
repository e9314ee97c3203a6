/*
 * Lists the card versions and returns the one the user picks to the screen that opened it.
 * initData reads an optional preselected SpuBean from the intent, then loadSpuList builds spuList
 * from RemoteDataUtil and calls setupAdapter. spuList always starts with a synthetic "all card
 * types" entry. setupAdapter builds the adapter on the first call and only refreshes it after
 * that. The row whose name matches the preselected item shows a check mark, and tapping any row
 * sends that SpuBean back with result code 100 and finishes the activity.
 */
package com.torrevan.collectcard.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.bean.SpuBean;

import adapter.BaseRecyclerAdapter;
import holder.BaseViewHolder;
import app.util.RemoteDataUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择卡片版本
 */
public class ChooseSpuActivity extends BaseActivity {

    @BindView(R.id.mBackIV)
    ImageView mBackIV;
    @BindView(R.id.mRV)
    RecyclerView mRV;
    @BindView(R.id.mTitleTV)
    TextView mTitleTV;
    private List<SpuBean> spuList = new ArrayList<>();
    private SpuBean selectedSpu;

    /**
     * 获取卡片版本
     */
    private void loadSpuList() {
        // The list comes back directly from the call, so initData waits here until
        // getSpusByCategory returns. A null result is the only failure signal.
        List<SpuBean> spus = RemoteDataUtil.getSpusByCategory(null);
        if (null == spus) {
            ToastUtils.showShortToast(mContext, "网络异常！");
        }
        // Clearing first keeps repeated loads from duplicating rows.
        spuList.clear();
        // The first row is built locally: its name comes from a string resource and its sort is 0.
        // Picking it returns a SpuBean with only those two fields set by this code.
        SpuBean spuBean = new SpuBean();
        spuBean.setName(getString(R.string.all_card_types));
        spuBean.setSort(0);
        spuList.add(spuBean);
        // A null result still yields a one-row list holding just the "all" entry. For example,
        // three versions from RemoteDataUtil give four rows, with the "all" entry first.
        spuList.addAll(spus == null ? new ArrayList<>() : spus);
        setupAdapter();
    }

    private BaseRecyclerAdapter<SpuBean> adapter;
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<SpuBean>(mContext, R.layout.rv_spu_item, spuList) {

                @Override
                protected void convert(BaseViewHolder holder, final SpuBean spuBean, int position) {
                    holder.setText(R.id.mNameTV, spuBean.getName());
                    ImageView checkIV = holder.getView(R.id.checkIV);
                    // Rows are matched to the preselected item by name only, so two entries with
                    // the same name both show the check mark. Without a preselected item none does.
                    if (selectedSpu != null && selectedSpu.getName().equals(spuBean.getName())) {
                        checkIV.setVisibility(View.VISIBLE);
                    } else {
                        checkIV.setVisibility(View.GONE);
                    }

                    holder.getItemView().setOnClickListener(v -> selectSpu(spuBean, v));
                }

                private void selectSpu(SpuBean spuBean, View view) {
                    Intent intent = new Intent();
                    intent.putExtra("SPU", spuBean);
                    // The caller reads the picked SpuBean from the "SPU" extra together with
                    // result code 100.
                    setResult(100, intent);
                    finish();
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            mRV.setLayoutManager(layoutManager);
            mRV.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
            mRV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListener() {
        mBackIV.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        // The value stored under the "NAME" extra is cast to SpuBean, so a value of any other type
        // throws ClassCastException here. It is read before loadSpuList so the first bind can
        // already place the check mark.
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedSpu = (SpuBean) getIntent().getExtras().get("NAME");
        }
        loadSpuList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_spu;
    }

    @Override
    public void initTitle() {
        mTitleTV.setText(R.string.card_version);
    }
}
