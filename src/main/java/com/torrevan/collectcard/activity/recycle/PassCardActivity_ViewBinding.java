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

import binding.ViewBindUtil;

/**
 * Binds PassCardActivity's views. All of them are required except mSinglePassView and
 * mLotPassView.
 */
public class PassCardActivity_ViewBinding implements Unbinder {
    private PassCardActivity target;

    public PassCardActivity_ViewBinding(PassCardActivity target, View source) {
        this.target = target;

        target.mBackIV = ViewBindUtil.findRequiredView(source, R.id.iv_top_back, "field 'mBackIV'", ImageView.class);
        // This is the same custom code-entry view used in the recycle dialog.
        target.mVV = ViewBindUtil.findRequiredView(source, R.id.vv, "field 'mVV'", VerificationCodeView.class);
        target.mReChooseLL = ViewBindUtil.findRequiredView(source, R.id.reChoose_ll, "field 'mReChooseLL'", LinearLayout.class);
        // This view is looked up as optional and without a type. The field may be absent in a
        // layout, so code using it has to allow for that.
        target.mSinglePassView = ViewBindUtil.findOptionalView(source, R.id.single_pass_view, "field 'mSinglePassView'");
        target.mSinglePassLl = ViewBindUtil.findRequiredView(source, R.id.single_pass_ll, "field 'mSinglePassLl'", LinearLayout.class);
        // This is optional for the same reason as mSinglePassView, so the same care applies when
        // using it.
        target.mLotPassView = ViewBindUtil.findOptionalView(source, R.id.lot_pass_view, "field 'mLotPassView'");
        target.mLotPassLl = ViewBindUtil.findRequiredView(source, R.id.lot_pass_ll, "field 'mLotPassLl'", LinearLayout.class);
        target.mSingleLl = ViewBindUtil.findRequiredView(source, R.id.single_ll, "field 'mSingleLl'", LinearLayout.class);
        target.mLotLl = ViewBindUtil.findRequiredView(source, R.id.lot_ll, "field 'mLotLl'", LinearLayout.class);
        target.mQRIV = ViewBindUtil.findRequiredView(source, R.id.qr_iv, "field 'mQRIV'", ImageView.class);
        target.mTipsTV = ViewBindUtil.findRequiredView(source, R.id.tv_tips, "field 'mTipsTV'", TextView.class);
        // Bound to the second QR image id, qr_iv1. This is separate from mQRIV.
        target.mQRIV1 = ViewBindUtil.findRequiredView(source, R.id.qr_iv1, "field 'mQRIV1'", ImageView.class);
        target.mTopIv = ViewBindUtil.findRequiredView(source, R.id.top_iv, "field 'mTopIv'", RoundedImageView.class);
        target.mTitleTv = ViewBindUtil.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mPriceTv = ViewBindUtil.findRequiredView(source, R.id.price_tv, "field 'mPriceTv'", TextView.class);
        target.mDiscountTv = ViewBindUtil.findRequiredView(source, R.id.discount_tv, "field 'mDiscountTv'", TextView.class);
        target.mFaceValueTV = ViewBindUtil.findRequiredView(source, R.id.face_value_tv, "field 'mFaceValueTV'", TextView.class);
        target.mCardNoLL = ViewBindUtil.findRequiredView(source, R.id.card_number_ll, "field 'mCardNoLL'", LinearLayout.class);
        target.mNoneChooseLL = ViewBindUtil.findRequiredView(source, R.id.noneChoose_ll, "field 'mNoneChooseLL'", LinearLayout.class);
        // Despite the "TV" suffix, this field is bound as a Button.
        target.mSubmitTV = ViewBindUtil.findRequiredView(source, R.id.btn_submit, "field 'mSubmitTV'", Button.class);
        target.mCardNoEt = ViewBindUtil.findRequiredView(source, R.id.cardNo_et, "field 'mCardNoEt'", EditText.class);
        target.mCardPwdET = ViewBindUtil.findRequiredView(source, R.id.cardPwd_et, "field 'mCardPwdET'", EditText.class);
        target.mNoErrorTipsTv = ViewBindUtil.findRequiredView(source, R.id.noErrorTips_tv, "field 'mNoErrorTipsTv'", TextView.class);
        target.mPwdErrorTipsTv = ViewBindUtil.findRequiredView(source, R.id.pwdErrorTips_tv, "field 'mPwdErrorTipsTv'", TextView.class);
        // The field name does not follow its id here. The discount error tips text is bound to
        // discount_tv1.
        target.mDiscountErrorTipsTV = ViewBindUtil.findRequiredView(source, R.id.discount_tv1, "field 'mDiscountErrorTipsTV'", TextView.class);
        target.mAfterTV = ViewBindUtil.findRequiredView(source, R.id.after_tv, "field 'mAfterTV'", TextView.class);
        // The list view is bound here. Its adapter and layout manager have to be set by the
        // activity.
        target.mRV = ViewBindUtil.findRequiredView(source, R.id.recycler_view, "field 'mRV'", RecyclerView.class);
        target.mCountTV = ViewBindUtil.findRequiredView(source, R.id.count_tv, "field 'mCountTV'", TextView.class);
        target.mWv = ViewBindUtil.findRequiredView(source, R.id.passDes_wv, "field 'mWv'", WebView.class);
        target.mNoCountTV = ViewBindUtil.findRequiredView(source, R.id.noCount_tv, "field 'mNoCountTV'", TextView.class);
        target.mPwdCountTV = ViewBindUtil.findRequiredView(source, R.id.pwdCount_tv, "field 'mPwdCountTV'", TextView.class);
        // The marquee view comes from an external library and is bound like any other view.
        target.marqueeView = ViewBindUtil.findRequiredView(source, R.id.marqueeView, "field 'marqueeView'", SimpleMarqueeView.class);
        target.mSimLl = ViewBindUtil.findRequiredView(source, R.id.sim_ll, "field 'mSimLl'", LinearLayout.class);
        target.mShowTV = ViewBindUtil.findRequiredView(source, R.id.show_tv, "field 'mShowTV'", TextView.class);
    }

    /**
     * Nulls every field bound in the constructor, including the two optional ones. Keep this list
     * in step with the constructor.
     */
    @Override
    public void unbind() {
        PassCardActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
