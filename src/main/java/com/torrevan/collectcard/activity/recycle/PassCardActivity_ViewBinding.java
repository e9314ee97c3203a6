/*
 * Binds PassCardActivity's view fields to the views found under a given root and clears them again
 * on unbind. The constructor assigns every field from its id, all but two as required lookups, and
 * unbind nulls the same set and refuses a second call. Several fields are named differently from
 * their ids, so the id in each lookup, not the field name, decides which view a field gets.
 */
package com.torrevan.collectcard.activity.recycle;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.gongwen.marqueen.SimpleMarqueeView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.View.VerificationCodeView;

import butterknife.internal.Utils;

/**
 * Keeps the activity only until unbind; a null target means the bindings were already released.
 */
public class PassCardActivity_ViewBinding implements Unbinder {
    private PassCardActivity target;

    /**
     * Required lookups throw IllegalStateException naming the quoted field when an id is absent or
     * the view has another class, so every id here except two must exist in each layout the
     * activity inflates.
     */
    public PassCardActivity_ViewBinding(PassCardActivity target, View source) {
        this.target = target;

        target.mBackIV = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'mBackIV'", ImageView.class);
        // Besides plain widgets, the lookups check against library types such as
        // VerificationCodeView, RoundedImageView, RecyclerView, WebView and SimpleMarqueeView, and
        // each view in the layout must be an instance of its listed class.
        target.mVV = Utils.findRequiredViewAsType(source, R.id.vv, "field 'mVV'", VerificationCodeView.class);
        target.mReChooseLL = Utils.findRequiredViewAsType(source, R.id.reChoose_ll, "field 'mReChooseLL'", LinearLayout.class);
        // findOptionalViewAsType returns null instead of throwing when the id is absent, so
        // mSinglePassView and mLotPassView may be null and code using them has to check.
        target.mSinglePassView = Utils.findOptionalViewAsType(source, R.id.single_pass_view, "field 'mSinglePassView'", View.class);
        target.mSinglePassLl = Utils.findRequiredViewAsType(source, R.id.single_pass_ll, "field 'mSinglePassLl'", LinearLayout.class);
        target.mLotPassView = Utils.findOptionalViewAsType(source, R.id.lot_pass_view, "field 'mLotPassView'", View.class);
        target.mLotPassLl = Utils.findRequiredViewAsType(source, R.id.lot_pass_ll, "field 'mLotPassLl'", LinearLayout.class);
        target.mSingleLl = Utils.findRequiredViewAsType(source, R.id.single_ll, "field 'mSingleLl'", LinearLayout.class);
        target.mLotLl = Utils.findRequiredViewAsType(source, R.id.lot_ll, "field 'mLotLl'", LinearLayout.class);
        // mQRIV and mQRIV1 are separate views, bound from qr_iv and qr_iv1.
        target.mQRIV = Utils.findRequiredViewAsType(source, R.id.qr_iv, "field 'mQRIV'", ImageView.class);
        target.mTipsTV = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTV'", TextView.class);
        target.mQRIV1 = Utils.findRequiredViewAsType(source, R.id.qr_iv1, "field 'mQRIV1'", ImageView.class);
        target.mTopIv = Utils.findRequiredViewAsType(source, R.id.top_iv, "field 'mTopIv'", RoundedImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'mPriceTv'", TextView.class);
        target.mDiscountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'mDiscountTv'", TextView.class);
        target.mFaceValueTV = Utils.findRequiredViewAsType(source, R.id.face_value_tv, "field 'mFaceValueTV'", TextView.class);
        // The id differs from the field name here: mCardNoLL comes from card_number_ll.
        target.mCardNoLL = Utils.findRequiredViewAsType(source, R.id.card_number_ll, "field 'mCardNoLL'", LinearLayout.class);
        target.mNoneChooseLL = Utils.findRequiredViewAsType(source, R.id.noneChoose_ll, "field 'mNoneChooseLL'", LinearLayout.class);
        // mSubmitTV is typed and checked as a Button and is bound from btn_submit.
        target.mSubmitTV = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mSubmitTV'", Button.class);
        target.mCardNoEt = Utils.findRequiredViewAsType(source, R.id.cardNo_et, "field 'mCardNoEt'", EditText.class);
        target.mCardPwdET = Utils.findRequiredViewAsType(source, R.id.cardPwd_et, "field 'mCardPwdET'", EditText.class);
        target.mNoErrorTipsTv = Utils.findRequiredViewAsType(source, R.id.noErrorTips_tv, "field 'mNoErrorTipsTv'", TextView.class);
        target.mPwdErrorTipsTv = Utils.findRequiredViewAsType(source, R.id.pwdErrorTips_tv, "field 'mPwdErrorTipsTv'", TextView.class);
        // mDiscountErrorTipsTV is the view with id discount_tv1, separate from mDiscountTv above.
        target.mDiscountErrorTipsTV = Utils.findRequiredViewAsType(source, R.id.discount_tv1, "field 'mDiscountErrorTipsTV'", TextView.class);
        target.mAfterTV = Utils.findRequiredViewAsType(source, R.id.after_tv, "field 'mAfterTV'", TextView.class);
        target.mRV = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRV'", RecyclerView.class);
        target.mCountTV = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'mCountTV'", TextView.class);
        // mWv is bound from passDes_wv.
        target.mWv = Utils.findRequiredViewAsType(source, R.id.passDes_wv, "field 'mWv'", WebView.class);
        target.mNoCountTV = Utils.findRequiredViewAsType(source, R.id.noCount_tv, "field 'mNoCountTV'", TextView.class);
        target.mPwdCountTV = Utils.findRequiredViewAsType(source, R.id.pwdCount_tv, "field 'mPwdCountTV'", TextView.class);
        target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", SimpleMarqueeView.class);
        target.mSimLl = Utils.findRequiredViewAsType(source, R.id.sim_ll, "field 'mSimLl'", LinearLayout.class);
        target.mShowTV = Utils.findRequiredViewAsType(source, R.id.show_tv, "field 'mShowTV'", TextView.class);
    }

    @Override
    public void unbind() {
        PassCardActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field, the optional ones included, is nulled so the activity holds no view
        // references after unbinding.
        target.mBackIV = null;
        target.mVV = null;
        target.mReChooseLL = null;
        target.mSinglePassView = null;
        target.mSinglePassLl = null;
        target.mLotPassView = null;
        target.mLotPassLl = null;
        target.mSingleLl = null;
        target.mLotLl = null;
        target.mQRIV = null;
        target.mTipsTV = null;
        target.mQRIV1 = null;
        target.mTopIv = null;
        target.mTitleTv = null;
        target.mPriceTv = null;
        target.mDiscountTv = null;
        target.mFaceValueTV = null;
        target.mCardNoLL = null;
        target.mNoneChooseLL = null;
        target.mSubmitTV = null;
        target.mCardNoEt = null;
        target.mCardPwdET = null;
        target.mNoErrorTipsTv = null;
        target.mPwdErrorTipsTv = null;
        target.mDiscountErrorTipsTV = null;
        target.mAfterTV = null;
        target.mRV = null;
        target.mCountTV = null;
        target.mWv = null;
        target.mNoCountTV = null;
        target.mPwdCountTV = null;
        target.marqueeView = null;
        target.mSimLl = null;
        target.mShowTV = null;
    }
}
