/*
 * Attaches CardDetailActivity's annotated view fields to the views of an inflated layout and
 * detaches them again. The constructor looks up each id under source and assigns the matching
 * field; unbind later nulls the same fields and may be called only once.
 */
package com.torrevan.collectcard.activity.recycle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

/**
 * Holds the activity between binding and unbind; a null target marks the binding as already
 * released.
 */
public class CardDetailActivity_ViewBinding implements Unbinder {
    private CardDetailActivity target;

    /**
     * Every view here is required: findRequiredViewAsType throws IllegalStateException when an id
     * is missing under source or the view is not of the given class, and the quoted field name
     * goes into that message. A layout change that drops or retypes one of these ids therefore
     * fails at bind time.
     */
    public CardDetailActivity_ViewBinding(CardDetailActivity target, View source) {
        this.target = target;

        target.mBackIV = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'mBackIV'", ImageView.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
        target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'mStatusTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
        target.mCardNumTv = Utils.findRequiredViewAsType(source, R.id.card_num_tv, "field 'mCardNumTv'", TextView.class);
        target.mCardSecretTv = Utils.findRequiredViewAsType(source, R.id.card_secret_tv, "field 'mCardSecretTv'", TextView.class);
        target.mTrueNumberTv = Utils.findRequiredViewAsType(source, R.id.true_number_tv, "field 'mTrueNumberTv'", TextView.class);
        target.mAccountNumberTv = Utils.findRequiredViewAsType(source, R.id.account_number_tv, "field 'mAccountNumberTv'", TextView.class);
        target.mGoodsTimeTv = Utils.findRequiredViewAsType(source, R.id.goods_time_tv, "field 'mGoodsTimeTv'", TextView.class);
        target.mGoodsNumTv = Utils.findRequiredViewAsType(source, R.id.goods_num_tv, "field 'mGoodsNumTv'", TextView.class);
        target.mCarrierTv = Utils.findRequiredViewAsType(source, R.id.carrier_tv, "field 'mCarrierTv'", TextView.class);
        target.mCardProductTv = Utils.findRequiredViewAsType(source, R.id.card_product_tv, "field 'mCardProductTv'", TextView.class);
        target.mCardAreaTv = Utils.findRequiredViewAsType(source, R.id.card_area_tv, "field 'mCardAreaTv'", TextView.class);
        target.mFaceTv = Utils.findRequiredViewAsType(source, R.id.face_tv, "field 'mFaceTv'", TextView.class);
        target.mRecyclePriceTv = Utils.findRequiredViewAsType(source, R.id.recycle_price_tv, "field 'mRecyclePriceTv'", TextView.class);
        target.mFastRecycleLL = Utils.findRequiredViewAsType(source, R.id.fast_recycle_ll, "field 'mFastRecycleLL'", LinearLayout.class);
        target.mStatusIV = Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'mStatusIV'", ImageView.class);
        target.mRecycleLL = Utils.findRequiredViewAsType(source, R.id.recycle_ll, "field 'mRecycleLL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CardDetailActivity target = this.target;
        // A second unbind throws instead of passing silently, because the first call cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the view hierarchy, so the views
        // can be collected after unbinding.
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
