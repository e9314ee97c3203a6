/*
 * Lets the user sell a prepaid card for a chosen product at a discount they set, entering either
 * one card number/password pair or a batch of up to 50 lines, and submits it to the server. The
 * product comes from the launch intent or from a picker dialog, and bindProductInfo then fills the
 * header and resets the discount to the product's guide discount. onSubmit checks the input
 * against the product's regular expressions, shows a low-discount warning when needed, then a
 * confirmation dialog whose confirm button sends the request. Scanning fills the number or
 * password field through a permission chain, an activity result or an AddCardEvent. A successful
 * submission clears the inputs and shows an order dialog.
 */
package com.torrevan.collectcard.activity.recycle;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.View.VerificationCodeView;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.bean.CategoryBean;
import com.torrevan.collectcard.bean.ProductBean;
import com.torrevan.collectcard.bean.ProvinceBean;
import com.torrevan.collectcard.bean.SpuBean;

import common.ClickUtil;

import user.UserManager;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.PriceFormat;
import app.util.ToastUtils;

import cardselector.CardSelectorDialog;

import adapter.BaseRecyclerAdapter;
import holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import event.AddCardEvent;
import event.CardPassedEvent;
import event.SearchKeywordEvent;

/**
 * Form state lives in passMode, spu, card, discount and cardList. Most click handlers share the
 * static ClickUtil.lastClickTime, so a tap within 300 ms of any other debounced tap is ignored,
 * even when it lands on a different control.
 */
public class PassCardActivity extends BaseActivity {
    @BindView(R.id.iv_top_back)
    ImageView mBackIV;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.noneChoose_ll)
    LinearLayout mNoneChooseLL;
    @BindView(R.id.reChoose_ll)
    LinearLayout mReChooseLL;
    @BindView(R.id.sim_ll)
    LinearLayout mSimLl;
    @BindView(R.id.show_tv)
    TextView mShowTV;
    @BindView(R.id.top_iv)
    RoundedImageView mTopIv;
    @BindView(R.id.marqueeView)
    SimpleMarqueeView<String> marqueeView;
    @BindView(R.id.discount_tv)
    TextView mDiscountTv;
    @BindView(R.id.price_tv)
    TextView mPriceTv;
    @BindView(R.id.tv_tips)
    TextView mTipsTV;
    @BindView(R.id.face_value_tv)
    TextView mFaceValueTV;
    @BindView(R.id.vv)
    VerificationCodeView mVV;
    @BindView(R.id.discount_tv1)
    TextView mDiscountErrorTipsTV;
    @BindView(R.id.btn_submit)
    Button mSubmitTV;
    @BindView(R.id.qr_iv)
    ImageView mQRIV;
    @BindView(R.id.cardNo_et)
    EditText mCardNoEt;
    @BindView(R.id.cardPwd_et)
    EditText mCardPwdET;
    @BindView(R.id.noErrorTips_tv)
    TextView mNoErrorTipsTv;
    @BindView(R.id.pwdErrorTips_tv)
    TextView mPwdErrorTipsTv;
    @BindView(R.id.card_number_ll)
    LinearLayout mCardNoLL;
    @BindView(R.id.count_tv)
    TextView mCountTV;
    @BindView(R.id.qr_iv1)
    ImageView mQRIV1;
    @BindView(R.id.after_tv)
    TextView mAfterTV;
    @BindView(R.id.passDes_wv)
    WebView mWv;
    @BindView(R.id.single_pass_ll)
    LinearLayout mSinglePassLl;
    @BindView(R.id.noCount_tv)
    TextView mNoCountTV;
    @BindView(R.id.single_ll)
    LinearLayout mSingleLl;
    @BindView(R.id.lot_pass_ll)
    LinearLayout mLotPassLl;
    @BindView(R.id.single_pass_view)
    View mSinglePassView;
    @BindView(R.id.lot_pass_view)
    View mLotPassView;
    @BindView(R.id.lot_ll)
    LinearLayout mLotLl;
    @BindView(R.id.pwdCount_tv)
    TextView mPwdCountTV;
    @BindView(R.id.recycler_view)
    RecyclerView mRV;
    /**
     * 1 shows the single-card form and 2 the batch list; onSubmit reads it to choose which input
     * to check and how to build the payload.
     */
    private int passMode = 1;
    /**
     * Holds the input rules used throughout: the only-password flag, the number and password
     * regular expressions, remarks and background image. It is replaced together with card
     * whenever the picker returns a choice.
     */
    private SpuBean spu;
    /**
     * The priced product: its guide discount, face value, sale price and id drive the displayed
     * prices, the discount limit and the request. It is null until the intent or the picker
     * supplies one, which checkPermissionAndScan tests for.
     */
    private ProductBean card;
    private String news;
    /**
     * Digits from the code view, or the guide discount written by bindProductInfo. It is null
     * until one of these runs, and onSubmit refuses to continue in that case.
     */
    private String discount; //折扣
    CardSelectorDialog picker;
    /**
     * Each entry is one non-empty line from the batch editor, either "number,password" or a
     * password alone. onSaveCards keeps the list at 50 entries or fewer.
     */
    private List<String> cardList = new ArrayList<>();
    /**
     * Positions in cardList that failed the checks in the latest batch submit; cleared and
     * refilled on every attempt and read by showInvalidCardsDialog.
     */
    private List<Integer> invalidIndexes = new ArrayList<>();
    /**
     * 100 stands for the card-number field and 200 for the password field. The value stays set
     * while the scanner runs, so onActivityResult knows which field to fill.
     */
    private int scanTarget; //扫描目标是卡号还是卡密

    /**
     * Puts the product and its SPU in the extras under "CARD" and "SPU", which initListener reads
     * back, and plays the enter animation that the overridden finish() pairs with an exit one.
     */
    public static void start(Activity context, SpuBean spu, ProductBean product) {
        Intent intent = new Intent(context, PassCardActivity.class);
        intent.putExtra("CARD", product);
        intent.putExtra("SPU", spu);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.animated_002, R.anim.anim_keep);
    }

    @Override
    public void initData() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pass;
    }

    @Override
    public void initView() {
        mRV.setNestedScrollingEnabled(false);
        mVV.setHint("0000");
        // Each code cell is square with side (screen width − 80dp) / 5; on a 1080 px screen at
        // density 3 that is (1080 − 240) / 5 = 168 px.
        mVV.setItemSize((int) (DensityUtils.getScreenWidth(mActivity) - DensityUtils.dpToPx(mActivity, 80)) / 5, (int) (DensityUtils.getScreenWidth(mActivity) - DensityUtils.dpToPx(mActivity, 80)) / 5);
        // Registering here lets onMessageEvent receive AddCardEvent; onDestroy unregisters the
        // same object.
        EventBus.getDefault().register(mActivity);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initListener() {
        mBackIV.setOnClickListener(view -> onBackClick(view));
        mVV.setOnCodeDeleteListener(() -> updateAfterPrice());
        mVV.setOnCodeFinishListener(content -> onDiscountChanged(content));
        mSinglePassLl.setOnClickListener(view -> showSinglePass(view));
        mNoneChooseLL.setOnClickListener(view -> onNoneChooseClick(view));
        mReChooseLL.setOnClickListener(view -> onReChooseClick(view));
        mLotPassLl.setOnClickListener(view -> showLotPass(view));
        mLotLl.setOnClickListener(view -> onEditCardsClick(view));
        mQRIV.setOnClickListener(view -> onScanCardNoClick(view));
        mQRIV1.setOnClickListener(view -> onScanCardPwdClick(view));
        mSubmitTV.setOnClickListener(view -> onSubmit(view));
        // With a product in the extras the header binds at once. Without one the submit button is
        // greyed and unclickable and the picker opens. With no extras at all, neither branch runs.
        if (getIntent() != null && getIntent().getExtras() != null) {
            spu = (SpuBean) getIntent().getExtras().get("SPU");
            card = (ProductBean) getIntent().getExtras().get("CARD");
            if (card != null) {
                mTitleTv.setText(card.getName() + "-" + AppUtils.getProvinceName(String.valueOf(card.getProvinceCode())));
                news = getIntent().getExtras().getString("NEWS");
                bindProductInfo();
            } else {
                mNoneChooseLL.setVisibility(View.VISIBLE);
                mSubmitTV.setClickable(false);
                mSubmitTV.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.btn_disable));
                showProductPicker();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Adds the exit animation to every close path, including the back arrow and onFinishPass.
        overridePendingTransition(0, R.anim.animated_003);
    }

    private void onNoneChooseClick(View view) {

        if (System.currentTimeMillis() - ClickUtil.lastClickTime < 300) {
            return;
        }
        ClickUtil.lastClickTime = System.currentTimeMillis();
        showProductPicker();
    }

    private void onReChooseClick(View view) {
        if (System.currentTimeMillis() - ClickUtil.lastClickTime < 300) {
            return;
        }
        ClickUtil.lastClickTime = System.currentTimeMillis();
        showProductPicker();

    }

    /**
     * Switching back to single mode is not debounced, unlike the switch to batch mode. The batch
     * list is kept while hidden.
     */
    private void showSinglePass(View view) {
        mSinglePassView.setVisibility(View.VISIBLE);
        mLotPassView.setVisibility(View.INVISIBLE);
        mSingleLl.setVisibility(View.VISIBLE);
        mLotLl.setVisibility(View.GONE);
        passMode = 1;
    }

    private void showLotPass(View view) {
        if (System.currentTimeMillis() - ClickUtil.lastClickTime < 300) {
            return;
        }
        ClickUtil.lastClickTime = System.currentTimeMillis();
        mSinglePassView.setVisibility(View.INVISIBLE);
        mLotPassView.setVisibility(View.VISIBLE);
        mSingleLl.setVisibility(View.GONE);
        mLotLl.setVisibility(View.VISIBLE);
        passMode = 2;
    }

    private void onEditCardsClick(View view) {
        if (System.currentTimeMillis() - ClickUtil.lastClickTime < 300) {
            return;
        }
        ClickUtil.lastClickTime = System.currentTimeMillis();
        // Rebuilds the editor text one entry per line, so reopening the editor shows the current
        // list. onEditClick builds the same text for taps on a row.
        String cards = "";
        for (int i = 0; i < cardList.size(); i++) {
            cards += cardList.get(i) + "\n";
        }
        showCardEditDialog(cards);
    }


    private void onScanCardNoClick(View view) {
        if (System.currentTimeMillis() - ClickUtil.lastClickTime < 300) {
            return;
        }
        ClickUtil.lastClickTime = System.currentTimeMillis();
        // Set before the permission check, because the scan may only start later, after
        // onRequestPermissionsResult runs.
        scanTarget = 100;
        checkPermissionAndScan();
    }

    private void onScanCardPwdClick(View view) {
        if (System.currentTimeMillis() - ClickUtil.lastClickTime < 300) {
            return;
        }
        ClickUtil.lastClickTime = System.currentTimeMillis();
        scanTarget = 200;
        checkPermissionAndScan();
    }

    private void onSubmit(View view) {
        if (System.currentTimeMillis() - ClickUtil.lastClickTime < 300) {
            return;
        }
        ClickUtil.lastClickTime = System.currentTimeMillis();
        String cards = null;
        int count = 1;
        // discount is still null if no product was ever bound, because the code view only sets it
        // on completion.
        if (discount == null) {
            ToastUtils.showShortToast(mContext, "请先输入折扣！");
            return;
        }
        if (passMode == 1) { //先清除错误提示
            mNoErrorTipsTv.setVisibility(View.GONE);
            mPwdErrorTipsTv.setVisibility(View.GONE);
            // Dashes are removed before the check, so "1234-5678" is tested and sent as
            // "12345678". The field itself keeps the dashes.
            String cardPwd = mCardPwdET.getText().toString().trim().replaceAll("-", "");
            String cardNo = "";
            // In password-only mode cardNo stays "", so the payload becomes "&password".
            if (spu.getOnlyCardPwd() == 0) {
                cardNo = mCardNoEt.getText().toString().trim();
                // An empty number fails. A non-empty regular expression must match the whole
                // string, as String.matches requires, while an empty one skips the pattern check.
                if (TextUtils.isEmpty(cardNo) || (!TextUtils.isEmpty(spu.getCardNoExpression()) && !cardNo.matches(spu.getCardNoExpression()))) {
                    mNoErrorTipsTv.setVisibility(View.VISIBLE);
                    return;
                }
            }
            if (TextUtils.isEmpty(cardPwd) || (!TextUtils.isEmpty(spu.getCardPwdExpression()) && !cardPwd.matches(spu.getCardPwdExpression()))) {
                mPwdErrorTipsTv.setVisibility(View.VISIBLE);
                return;
            }
            cards = cardNo + "&" + cardPwd;
        } else if (passMode == 2) {
            if (cardList.size() > 0) {
                invalidIndexes.clear();
                for (int i = 0; i < cardList.size(); i++) {
                    // String.split drops trailing empty parts, so "123," yields one part and fails
                    // when a number is required. "1,2,3" yields three parts and fails too.
                    String[] split = cardList.get(i).split(",");
                    if (spu.getOnlyCardPwd() == 0) {
                        if (split.length != 2) {
                            invalidIndexes.add(i);
                        } else if (TextUtils.isEmpty(split[0]) || (!TextUtils.isEmpty(spu.getCardNoExpression()) && !split[0].matches(spu.getCardNoExpression()))) {
                            invalidIndexes.add(i);
                        } else if (TextUtils.isEmpty(split[1]) || (!TextUtils.isEmpty(spu.getCardPwdExpression()) && !split[1].matches(spu.getCardPwdExpression()))) {
                            invalidIndexes.add(i);
                        }
                    } else {
                        if (split.length != 1) {
                            invalidIndexes.add(i);
                        } else if (TextUtils.isEmpty(split[0]) || (!TextUtils.isEmpty(spu.getCardPwdExpression()) && !split[0].matches(spu.getCardPwdExpression()))) {
                            invalidIndexes.add(i);
                        }
                    }
                }
                // A single bad line blocks the whole batch; the dialog lets the user delete the
                // bad lines before trying again.
                if (invalidIndexes.size() > 0) {
                    // 展示错误卡数
                    showInvalidCardsDialog();
                    return;
                }
                cards = formatCards(spu.getOnlyCardPwd());
                count = cardList.size();
            } else {
                ToastUtils.showShortToast(mActivity, "请输入卡号/卡密");
                return;
            }
        }
        // Worked example: a guide discount of 9500 gives min = (9500 − 1000) / 1000 = 8 with
        // integer division. A typed 7800 gives 7 < 8 and triggers the warning first, while 8500
        // gives 8 and goes straight to confirmation. parseInt throws on non-digit text.
        int discountInt = Integer.parseInt(discount);
        int min = (card.getSklDiscount() - 1000) / 1000;
        if (discountInt / 1000 < min) {
            showLowDiscountDialog(cards, min, discountInt, count, spu.getOnlyCardPwd());
        } else {
            showPassDialog(cards, discountInt, count, spu.getOnlyCardPwd());
        }
    }

    /**
     * Needs spu and card both set. It shows the remarks strip only when remarks exist and the
     * number row only when a number is required. It resets the code view and discount to the guide
     * discount, recomputes the after price and re-enables submit.
     */
    private void bindProductInfo() {
        mNoneChooseLL.setVisibility(View.GONE);
        if (!AppUtils.isEmpty(spu.getRemarks())) {
            mSimLl.setVisibility(View.VISIBLE);
            setupRemarks();
        } else {
            mSimLl.setVisibility(View.GONE);
        }
        Glide.with(mActivity).load(spu.getBackgroundUrl()).into(mTopIv);
        mDiscountTv.setText("/" + card.getSklDiscount() + "折");
        mPriceTv.setText("¥" + card.getSalePrice());
        mFaceValueTV.setText(String.valueOf(card.getFaceValue()));
        if (spu.getUseScope() == 0) {
            mTipsTV.setVisibility(View.VISIBLE);
        } else {
            mTipsTV.setVisibility(View.GONE);
        }
        switch (spu.getOnlyCardPwd()) {
            case 0: // 卡号加密码
                mCardNoLL.setVisibility(View.VISIBLE);
                break;
            case 1: //只有卡密
                mCardNoLL.setVisibility(View.GONE);
                break;
        }
        mVV.removeAllViews();
        mVV.setHint(String.valueOf(card.getSklDiscount()));
        mVV.setText(String.valueOf(card.getSklDiscount()));
        discount = String.valueOf(card.getSklDiscount());
        // After price = discount × face value / 10000; a guide discount of 9500 on face value 100
        // shows 95.
        mAfterTV.setText(PriceFormat.formatPrice((Double.parseDouble(discount) * card.getFaceValue() / 10000)));
        mVV.setItemSize((int) (DensityUtils.getScreenWidth(mActivity) - DensityUtils.dpToPx(mActivity, 80)) / 5, (int) (DensityUtils.getScreenWidth(mActivity) - DensityUtils.dpToPx(mActivity, 80)) / 5);
        mSubmitTV.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.btn_normal));
        mSubmitTV.setClickable(true);
    }

    private void showProductPicker() {
        // Created on first use and reused, so the picker keeps its own state between openings.
        if (picker == null) {
            picker = new CardSelectorDialog(mContext, R.style.DialogTheme);
        }
        CardSelectorDialog.showWithListener(picker, (CategoryBean categoryBean, SpuBean spuBean, ProvinceBean provinceBean
                , ProductBean productBean) -> {
            // The dismiss is posted 100 ms later through the activity handler, while the header
            // rebinds at once with the new product.
            getHandler().postDelayed(picker::dismiss, 100);
            mTitleTv.setText(productBean.getName() + "-" + AppUtils.getProvinceName(String.valueOf(productBean.getProvinceCode())));
            spu = spuBean;
            card = productBean;
            bindProductInfo();

        });
    }

    /**
     * Only the first 50 entries are used. With flag 0, "n1,p1" becomes "n1&p1" and a line without
     * a comma is kept as is; with flag 1 the whole line gets a leading "&". List.toString wraps
     * the items in brackets and joins them with ", ", and substring strips the brackets, e.g.
     * "n1&p1, n2&p2". An empty list gives "".
     */
    private String formatCards(int onlyCardPwd) {
        List<String> arr = new ArrayList<>();
        int len = 50;
        if (cardList.size() > 50) {
            len = 50;
        } else {
            len = cardList.size();
        }
        for (int i = 0; i < len; i++) {
            String[] str = cardList.get(i).split(",");
            switch (onlyCardPwd) {
                case 0:
                    if (str.length == 1) {
                        arr.add(str[0]);
                    } else {
                        arr.add(str[0] + "&" + str[1]);
                    }
                    break;
                case 1:
                    arr.add("&" + cardList.get(i));
                    break;
            }
        }
        return arr.toString().substring(1, arr.toString().length() - 1);
    }

    /**
     * The dialog is the screen width minus 76 dp, centred, and cannot be cancelled by tapping
     * outside. The close icon only dismisses it; the button submits.
     */
    private void showPassDialog(String cards, int discountInt, int count, int onlyCardPwd) {
        Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        View dialogView = LayoutInflater.from(mActivity)
                .inflate(R.layout.dialog_confirm_pass, null);
        dialog.setContentView(dialogView);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(mActivity, 76));
        dialogView.setLayoutParams(layoutParams);
        ImageView mCloseIV = dialogView.findViewById(R.id.iv_close);
        TextView mTitleTV = dialogView.findViewById(R.id.tv_title_tip);
        TextView mFaceValueTV = dialogView.findViewById(R.id.tv_facevalue);
        TextView mMyDiscountTV = dialogView.findViewById(R.id.tv_discount);
        TextView mCountTV = dialogView.findViewById(R.id.tv_count);
        TextView mAmountTV = dialogView.findViewById(R.id.tv_amount);
        Button mSubmitTV = dialogView.findViewById(R.id.btn_submit);

        mCloseIV.setOnClickListener(view -> closePassDialog(dialog, view));
        mTitleTV.setText(spu.getName());
        mFaceValueTV.setText(String.valueOf(card.getFaceValue()));
        // 8500 is shown as "8.5折" because of the division by 1000.0.
        mMyDiscountTV.setText(discountInt / 1000.0 + "折");
        mCountTV.setText(count + "张");
        // Total for all cards, e.g. 8500 × 100 × 3 / 10000.0 = 255 for three cards of face value
        // 100.
        mAmountTV.setText(PriceFormat.formatPrice(discountInt * card.getFaceValue() * count / 10000.0));
        mSubmitTV.setOnClickListener(view -> onConfirmPass(onlyCardPwd, cards, dialog, view));
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnim);
        dialog.show();
    }



    /**
     * Debounced. The endpoint is chosen by the only-password flag, not by passMode, and the
     * discount field is sent rather than the number shown in the dialog. The dialog closes right
     * after the request is queued, before any reply arrives.
     */
    private void onConfirmPass(int onlyCardPwd, String cards, Dialog dialog, View v) {
        if (System.currentTimeMillis() - ClickUtil.lastClickTime < 300) {
            return;
        }
        ClickUtil.lastClickTime = System.currentTimeMillis();
        switch (onlyCardPwd) {
            case 0:
                submitPass(cards, discount);
                break;
            case 1:
                submitPassLot(cards, discount);
                break;
        }
        dialog.dismiss();
    }

    /**
     * Sends the product id, the joined cards under "cards[]" and the discount. When the reply code
     * is 100001 it posts CardPassedEvent and shows the order dialog with result.order_id. Code
     * 100101 is passed to UserManager.handleLoginExpired, and any other code toasts the server
     * message. A reply that is not valid JSON is only printed.
     */
    private void submitPass(String cards, String discount) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", String.valueOf(card.getId()));
        params.put("cards[]", cards);
        params.put("discount", discount);
        // card numbers and passwords are not logged
        LogUtils.i("PassCardActivity", "product_id=" + params.get("product_id") + ", discount=" + discount);
        ApiHolder.apiClient.create(ApiService.class).submitCards(params).enqueue(new StringCallback() {
            @Override
            public void onError(Throwable e) {
                // A network failure is logged and toasted, and the inputs are kept.
                LogUtils.i("PassCardActivity", e.getMessage());
                ToastUtils.showShortToast(mActivity, "网络异常");
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.i("PassCardActivity", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int returnCode = jsonObject.getInt("code");
                    if (returnCode == 100001) {
                        EventBus.getDefault().post(new CardPassedEvent());
                        JSONObject result = jsonObject.getJSONObject("result");
                        showOrderResult(result.getString("order_id"));
                    } else if (jsonObject.getInt("code") == 100101) {
                        UserManager.handleLoginExpired(mActivity);
                    } else {
                        ToastUtils.showShortToast(mActivity, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow and reply handling as submitPass, but against submitCardsPassword; onConfirmPass
     * uses it for password-only products.
     */
    private void submitPassLot(String cards, String discount) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", String.valueOf(card.getId()));
        params.put("cards[]", cards);
        params.put("discount", discount);
        // card numbers and passwords are not logged
        LogUtils.i("PassCardActivity", "product_id=" + params.get("product_id") + ", discount=" + discount);
        ApiHolder.apiClient.create(ApiService.class).submitCardsPassword(params).enqueue(new StringCallback() {
            @Override
            public void onError(Throwable e) {
                // A failure only logs and toasts here, so the form and batch list stay filled for
                // a retry.
                LogUtils.i("PassCardActivity", e.getMessage());
                ToastUtils.showShortToast(mActivity, "网络异常");
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.i("PassCardActivity", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int returnCode = jsonObject.getInt("code");
                    if (returnCode == 100001) {
                        EventBus.getDefault().post(new CardPassedEvent());
                        JSONObject result = jsonObject.getJSONObject("result");
                        showOrderResult(result.getString("order_id"));
                    } else if (jsonObject.getInt("code") == 100101) {
                        UserManager.handleLoginExpired(mActivity);
                    } else {
                        ToastUtils.showShortToast(mActivity, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Runs when the code view is fully filled. The value is stored even when too high. Above the
     * guide discount, e.g. 9500 against 9000, a warning shows and submit becomes unclickable; at
     * or below it the warning hides. Both branches refresh the after price.
     */
    private void onDiscountChanged(String dis) {
        discount = dis;
        if (card != null) {
            if (Integer.parseInt(discount) > card.getSklDiscount()) {
                // 输入折扣大于指导折扣，展示提示文字
                mDiscountErrorTipsTV.setText("折扣不可高于当前指导价！");
                mDiscountErrorTipsTV.setVisibility(View.VISIBLE);
                mSubmitTV.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.btn_disable));
                mAfterTV.setText(PriceFormat.formatPrice(Double.parseDouble(discount) * card.getFaceValue() / 10000));
                mSubmitTV.setClickable(false);
            } else {
                mDiscountErrorTipsTV.setVisibility(View.GONE);
                mSubmitTV.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.btn_normal));
                mSubmitTV.setClickable(true);
                mAfterTV.setText(PriceFormat.formatPrice(Double.parseDouble(discount) * card.getFaceValue() / 10000));
            }
        }
    }

    /**
     * Any deletion in the code view shows the sale price again. discount keeps its last completed
     * value until the view is filled again.
     */
    private void updateAfterPrice() {
        if (card != null) {
            mAfterTV.setText(PriceFormat.formatPrice(card.getSalePrice()));
        }
    }

    /**
     * Shows the floor that onSubmit computed. Continuing opens the usual confirmation with the
     * same arguments; cancelling just closes.
     */
    private void showLowDiscountDialog(String cards, int min, int discountInt, int count, int onlyCardPwd) {
        Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        View dialogView = LayoutInflater.from(mActivity)
                .inflate(R.layout.dialog_low_discount, null);
        dialog.setContentView(dialogView);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(mActivity, 76));
        dialogView.setLayoutParams(layoutParams);
        TextView mText = dialogView.findViewById(R.id.tv_desc);
        mText.setText("您提交的折扣过低（低于" + min + "折)\n是否继续提交？");
        TextView mConfirmTV = dialogView.findViewById(R.id.tv_confirm);
        TextView mCancelTV = dialogView.findViewById(R.id.tv_cancel);

        mConfirmTV.setOnClickListener(view -> onConfirmLowDiscount(cards, discountInt, count, onlyCardPwd, dialog, view));
        mCancelTV.setOnClickListener(view -> closeLowDiscountDialog(dialog, view));
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnim);
        dialog.show();
    }

    /**
     * Lists the stored lines at each invalid position. The RecyclerView here is local and hides
     * the mRV field inside this method.
     */
    private void showInvalidCardsDialog() {
        Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        View dialogView = LayoutInflater.from(mActivity)
                .inflate(R.layout.dialog_cards_invalid, null);
        dialog.setContentView(dialogView);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(mActivity, 76));
        dialogView.setLayoutParams(layoutParams);
        List<String> mErrorList = new ArrayList<>();
        for (int i = 0; i < invalidIndexes.size(); i++) {
            mErrorList.add(cardList.get(invalidIndexes.get(i)));
        }
        RecyclerView mRV = dialogView.findViewById(R.id.rv_codes);
        BaseRecyclerAdapter<String> mAdapter = new BaseRecyclerAdapter<String>(mActivity, R.layout.item_add_card, mErrorList) {
            @Override
            protected void convert(BaseViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv_card, item);
            }
        };
        mRV.setLayoutManager(new LinearLayoutManager(mActivity));
        mRV.setAdapter(mAdapter);
        TextView mConfirmTV = dialogView.findViewById(R.id.tv_delete);
        mConfirmTV.setOnClickListener(view -> onDeleteInvalidCards(mErrorList, dialog, view));
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnim);
        dialog.show();
    }


    /**
     * Removes every cardList entry whose text equals any listed bad line, so repeated copies of a
     * bad line go too. Iterator.remove avoids a ConcurrentModificationException during the loop.
     */
    private void onDeleteInvalidCards(List<String> mErrorList, Dialog dialog, View view) {
        Iterator<String> it = cardList.iterator();
        while (it.hasNext()) {
            if (mErrorList.contains(it.next())) {
                it.remove();        // 使用迭代器的remove()方法删除元素
            }
        }
        refreshCardList();
        dialog.dismiss();
    }

    /**
     * A full-width sheet at the bottom with the caret placed after the existing text. Tapping
     * outside closes it without saving.
     */
    private void showCardEditDialog(String cards) {
        Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        View dialogView = LayoutInflater.from(mActivity)
                .inflate(R.layout.dialog_add_cards, null);
        dialog.setContentView(dialogView);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        dialogView.setLayoutParams(layoutParams);
        TextView mConfirmTV = dialogView.findViewById(R.id.tv_save);
        EditText mEdit = dialogView.findViewById(R.id.et_card);
        mEdit.setText(cards);
        if (!TextUtils.isEmpty(cards)) {
            mEdit.setSelection(cards.length());
        }
        ImageView mHelpIV = dialogView.findViewById(R.id.iv_help);
        mHelpIV.setOnClickListener(v -> showUploadMoreTip(v));
        mConfirmTV.setOnClickListener(view -> onSaveCards(mEdit, dialog, view));
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.picker_view_slide_anim);
        dialog.show();
    }

    private void showUploadMoreTip(View view) {
        ToastUtils.showShortToast(mActivity, "上传更多数量的卡，请登录www.cardrecycle.example");
    }

    /**
     * Lines are split on "\n" and blank ones dropped, so "a\n\nb" gives two entries. The old list
     * is copied first so that an oversized input can be rolled back.
     */
    private void onSaveCards(EditText mEdit, Dialog dialog, View view) {
        String s = mEdit.getText().toString().trim();
        String[] split = s.split("\n");
        List<String> saved = new ArrayList<>(cardList);
        cardList.clear();
        for (int i = 0; i < split.length; i++) {
            if (!TextUtils.isEmpty(split[i]))
                cardList.add(split[i]);
        }
        // Too many lines put the saved ones back. Returning here leaves the dialog open with the
        // new lines for the user to trim.
        if (cardList.size() > 50) {
            cardList.clear();
            cardList.addAll(saved);
            ToastUtils.showShortToast(mActivity, "上传卡数不能超过50张！");
            return;
        }
        if (cardList.size() >= 0) {
            refreshCardList();
        }
        LogUtils.i("PassCardActivity", String.valueOf(cardList.size()));
        // Hides the keyboard of whichever view has focus before the sheet closes.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View currentFocusView = mActivity.getCurrentFocus();
            if (currentFocusView != null)
                imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        dialog.dismiss();
    }

    private static void closeLowDiscountDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void closePassDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void onConfirmLowDiscount(String cards, int discountInt, int count, int onlyCardPwd, Dialog dialog, View v) {
        showPassDialog(cards, discountInt, count, onlyCardPwd);
        dialog.dismiss();
    }

    /**
     * The label caps at 50, so three entries read "（3/50）", and the list hides when empty. The
     * adapter is built on the first call, over cardList or its first 50 entries; later calls only
     * notify it.
     */
    private void refreshCardList() {
        mRV.setVisibility(View.VISIBLE);
        if (cardList.size() > 50) {
            mCountTV.setText("卡号/卡密（50/50）");
        } else {
            mCountTV.setText("卡号/卡密（" + cardList.size() + "/50）");
        }

        if (cardList.size() == 0) {
            mRV.setVisibility(View.GONE);
        }
        if (cardAdapter == null) {
            cardAdapter = new BaseRecyclerAdapter<String>(mActivity, R.layout.item_add_card, cardList.size() > 50 ? cardList.subList(0, 50) : cardList) {
                @Override
                protected void convert(BaseViewHolder viewHolder, String item, int position) {
                    viewHolder.setText(R.id.tv_card, item);
                    // Tapping any row reopens the editor with the whole list.
                    viewHolder.getItemView().setOnClickListener(v -> onEditClick(v));
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            mRV.setLayoutManager(layoutManager);
            mRV.setAdapter(cardAdapter);
        } else {
            cardAdapter.notifyDataSetChanged();
        }
    }

    private BaseRecyclerAdapter<String> cardAdapter;

    private void onEditClick(View v) {
        String cards = "";
        for (int i = 0; i < cardList.size(); i++) {
            cards += cardList.get(i) + "\n";
        }
        showCardEditDialog(cards);

    }

    private static void closePermissionDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }


    /**
     * Each permission gets its own title and explanation. builder.show() creates and shows the
     * dialog, and the buttons are wired afterwards because they need the returned dialog.
     */
    private void showPermissionDialog(String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.dialog_permission, null);
        final Button mCancelBtn = dialogView.findViewById(R.id.btn_cancel);
        final Button mConfirmBtn = dialogView.findViewById(R.id.btn_confirm);
        final TextView mTitleTV = dialogView.findViewById(R.id.tv_permission_title);
        final TextView mDescTV = dialogView.findViewById(R.id.tv_permission_tip);
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                mTitleTV.setText("SD卡写入权限说明");
                mDescTV.setText("便于您使用手机相机自动识别卡密时存储临时图片，请您确认授权，否则将无法使用此功能。");
                break;
            case Manifest.permission.CAMERA:
                mTitleTV.setText("相机权限说明");
                mDescTV.setText("便于您使用手机相机对实体卡券的卡号卡密做自动识别，请您确认授权，否则将无法使用此功能。");
                break;
        }
        //显示指定内容
        builder.setView(dialogView).create();
        AlertDialog mPermissionDialog = builder.show();
        mCancelBtn.setOnClickListener(v -> closePermissionDialog(mPermissionDialog, v));
        mConfirmBtn.setOnClickListener(v -> onPermissionConfirm(mPermissionDialog, permission, v));
    }

    /**
     * Request code 1000 is for storage and 2000 for the camera; onRequestPermissionsResult matches
     * on the same codes.
     */
    private void onPermissionConfirm(AlertDialog dialog, String permission, View v) {
        dialog.dismiss();
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                break;
            case Manifest.permission.CAMERA:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.getInt("result_type") == 1) {
            String result = bundle.getString("result_string");
            // the scanned card number or password is not logged
            LogUtils.i("PassCardActivity", "scan result received");

            switch (scanTarget) {
                case 100:
                    mCardNoEt.setText(result);
                    break;
                case 200:
                    mCardPwdET.setText(result);
                    break;
            }
        } else if (bundle.getInt("result_type") == 2) {
            Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddCardEvent event) {
        LogUtils.i("PassCardActivity", "AddCardEvent");
        if (event.getType() == 100) {
            mCardNoEt.setText(event.getContent());
        } else if (event.getType() == 200) {
            mCardPwdET.setText(event.getContent());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionAndScan();
                } else {
                    ToastUtils.showShortToast(mActivity, "未开启SD卡写入权限，请去设置打开！");
                }
                break;
            case 2000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionAndScan();
                } else {
                    ToastUtils.showShortToast(mActivity, "未开启手机相应权限，请去设置打开！");
                }
                break;
        }
    }

    /**
     * The camera is checked first and storage second. Each missing permission stops here until it
     * is granted.
     */
    void checkPermissionAndScan() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog(Manifest.permission.CAMERA);
            return;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (card == null) {
            // Without a product there is nothing to scan for, so the picker opens again.
            showProductPicker();
        } else {
            // Products whose SPU id is 1, 2 or 3 use QRActivity, with scanTarget as the request
            // code; all others go to ScanActivity with the SPU and target.
            List<Integer> list = Stream.of(1, 2, 3).collect(Collectors.toList());
            if (list.contains(card.getSpuId())) {
                Intent intent = new Intent(mActivity, QRActivity.class);
                startActivityForResult(intent, scanTarget);
            } else {
                ScanActivity.start(mActivity, spu, scanTarget);
            }
        }

    }

    /**
     * The inputs are cleared before the dialog appears, so the form is empty whichever button is
     * used. The product and discount stay.
     */
    private void showOrderResult(String order) {
        resetInputs();
        Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        View dialogView = LayoutInflater.from(mActivity)
                .inflate(R.layout.dialog_detail_success, null);
        dialog.setContentView(dialogView);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(mActivity, 76));
        dialogView.setLayoutParams(layoutParams);
        ImageView mCloseIV = dialogView.findViewById(R.id.iv_success_close);

        Button mGotoOrderBtn = dialogView.findViewById(R.id.crete_order);
        Button mContinueBtn = dialogView.findViewById(R.id.button3);

        mCloseIV.setOnClickListener(view -> closeOrderDialog(dialog, view));
        mGotoOrderBtn.setOnClickListener(view -> onFinishPass(dialog, order, view));
        mContinueBtn.setOnClickListener(view -> closeDetailDialog(dialog, view));
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Posts the order id as a SearchKeywordEvent, then closes this screen.
     */
    private void onFinishPass(Dialog dialog, String order, View view) {
        dialog.dismiss();
        EventBus.getDefault().post(new SearchKeywordEvent(order));
        finish();
    }

    private static void closeOrderDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void closeDetailDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Clears both text fields and the batch list and resets the label to "（0/50）". The product,
     * discount and passMode stay as they were.
     */
    private void resetInputs() {
        mCardPwdET.setText("");
        mCardNoEt.setText("");
        if (cardList != null) {
            cardList.clear();
        }
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
        mRV.setVisibility(View.GONE);
        mCountTV.setText("卡号/卡密（0/50）");
    }

    /**
     * The marquee only scrolls while the view is single-line and selected; a repeat limit of -1
     * makes it loop forever.
     */
    private void setupRemarks() {
        mShowTV.setText(spu.getRemarks());
        mShowTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mShowTV.setSingleLine(true);
        mShowTV.setSelected(true);
        mShowTV.setFocusable(true);
        mShowTV.setFocusableInTouchMode(true);
        mShowTV.setMarqueeRepeatLimit(-1);
        mShowTV.setHorizontallyScrolling(true);
    }
}
