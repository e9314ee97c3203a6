package com.torrevan.collectcard.activity.recycle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torrevan.collectcard.R;

import binding.ViewBindUtil;

/**
 * Fills CardDetailActivity's view fields from the inflated layout, one id per field. Every id
 * listed here must exist in activity_card_detail.
 */
public class CardDetailActivity_ViewBinding implements Unbinder {
    private CardDetailActivity target;

    public CardDetailActivity_ViewBinding(CardDetailActivity target, View source) {
        this.target = target;

        // The quoted field name identifies which field was being bound if the id cannot be found.
        target.mBackIV = ViewBindUtil.findRequiredView(source, R.id.iv_top_back, "field 'mBackIV'", ImageView.class);
        target.mTitleTV = ViewBindUtil.findRequiredView(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
        target.mStatusTv = ViewBindUtil.findRequiredView(source, R.id.status_tv, "field 'mStatusTv'", TextView.class);
        target.mTimeTv = ViewBindUtil.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
        target.mCardNumTv = ViewBindUtil.findRequiredView(source, R.id.card_num_tv, "field 'mCardNumTv'", TextView.class);
        target.mCardSecretTv = ViewBindUtil.findRequiredView(source, R.id.card_secret_tv, "field 'mCardSecretTv'", TextView.class);
        target.mTrueNumberTv = ViewBindUtil.findRequiredView(source, R.id.true_number_tv, "field 'mTrueNumberTv'", TextView.class);
        target.mAccountNumberTv = ViewBindUtil.findRequiredView(source, R.id.account_number_tv, "field 'mAccountNumberTv'", TextView.class);
        target.mGoodsTimeTv = ViewBindUtil.findRequiredView(source, R.id.goods_time_tv, "field 'mGoodsTimeTv'", TextView.class);
        target.mGoodsNumTv = ViewBindUtil.findRequiredView(source, R.id.goods_num_tv, "field 'mGoodsNumTv'", TextView.class);
        target.mCarrierTv = ViewBindUtil.findRequiredView(source, R.id.carrier_tv, "field 'mCarrierTv'", TextView.class);
        target.mCardProductTv = ViewBindUtil.findRequiredView(source, R.id.card_product_tv, "field 'mCardProductTv'", TextView.class);
        target.mCardAreaTv = ViewBindUtil.findRequiredView(source, R.id.card_area_tv, "field 'mCardAreaTv'", TextView.class);
        target.mFaceTv = ViewBindUtil.findRequiredView(source, R.id.face_tv, "field 'mFaceTv'", TextView.class);
        target.mRecyclePriceTv = ViewBindUtil.findRequiredView(source, R.id.recycle_price_tv, "field 'mRecyclePriceTv'", TextView.class);
        target.mFastRecycleLL = ViewBindUtil.findRequiredView(source, R.id.fast_recycle_ll, "field 'mFastRecycleLL'", LinearLayout.class);
        target.mStatusIV = ViewBindUtil.findRequiredView(source, R.id.status_iv, "field 'mStatusIV'", ImageView.class);
        target.mRecycleLL = ViewBindUtil.findRequiredView(source, R.id.recycle_ll, "field 'mRecycleLL'", LinearLayout.class);
    }

    /**
     * Clears every field set in the constructor so the activity no longer holds its views. A field
     * added to one list must be added to the other.
     */
    @Override
    public void unbind() {
        CardDetailActivity target = this.target;
        // Unbinding is one-shot. A second call throws instead of running silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a later call hits the check above.
        this.target = null;

        target.mBackIV = null;
        target.mTitleTV = null;
        target.mStatusTv = null;
        target.mTimeTv = null;
        target.mCardNumTv = null;
        target.mCardSecretTv = null;
        target.mTrueNumberTv = null;
        target.mAccountNumberTv = null;
        target.mGoodsTimeTv = null;
        target.mGoodsNumTv = null;
        target.mCarrierTv = null;
        target.mCardProductTv = null;
        target.mCardAreaTv = null;
        target.mFaceTv = null;
        target.mRecyclePriceTv = null;
        target.mFastRecycleLL = null;
        target.mStatusIV = null;
        target.mRecycleLL = null;
    }
}
