/*
 * Shows the details of one card whose id arrives in the launching intent, and lets the user submit
 * a recycling discount for it. start packs the id under "DETAILBEAN", initData reads it back and
 * calls loadCardDetail, whose response is parsed into cardDetail and rendered by fillCardDetail,
 * which also derives faceValueAmount. The fast-recycle row opens a dialog where a completed code
 * updates a price preview from faceValueAmount, and the confirm button passes that code to
 * requestDiscount. A handled discount response shows result dialogs, posts a RefreshEvent and
 * reloads the details, so the screen re-renders from the server's current state.
 */
package com.torrevan.collectcard.activity.recycle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.View.VerificationCodeView;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.bean.CardDetailBean;

import user.UserManager;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.RemoteDataUtil;
import app.util.ToastUtils;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import event.RefreshEvent;

public class CardDetailActivity extends BaseActivity {

    /**
     * These view fields are filled by CardDetailActivity_ViewBinding from the ids in their
     * annotations and reset to null by its unbind, so they must not be touched after unbinding.
     */
    @BindView(R.id.iv_top_back)
    ImageView mBackIV;
    @BindView(R.id.tv_title)
    TextView mTitleTV;
    @BindView(R.id.status_tv)
    TextView mStatusTv;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.card_num_tv)
    TextView mCardNumTv;
    @BindView(R.id.card_secret_tv)
    TextView mCardSecretTv;
    @BindView(R.id.true_number_tv)
    TextView mTrueNumberTv;
    @BindView(R.id.account_number_tv)
    TextView mAccountNumberTv;
    @BindView(R.id.goods_time_tv)
    TextView mGoodsTimeTv;
    @BindView(R.id.goods_num_tv)
    TextView mGoodsNumTv;
    @BindView(R.id.carrier_tv)
    TextView mCarrierTv;
    @BindView(R.id.card_product_tv)
    TextView mCardProductTv;
    @BindView(R.id.card_area_tv)
    TextView mCardAreaTv;
    @BindView(R.id.face_tv)
    TextView mFaceTv;
    @BindView(R.id.recycle_price_tv)
    TextView mRecyclePriceTv;
    @BindView(R.id.fast_recycle_ll)
    LinearLayout mFastRecycleLL;
    @BindView(R.id.status_iv)
    ImageView mStatusIV;
    @BindView(R.id.recycle_ll)
    LinearLayout mRecycleLL;
    /**
     * Card id taken from the intent and sent as card_id on every detail load.
     */
    private String cardId;
    /**
     * Null until the first successful load; showRecycleDialog and requestDiscount both read it, so
     * they depend on a finished load.
     */
    private CardDetailBean cardDetail;

    /**
     * Holds 0.0 until fillCardDetail parses the face value, and is overwritten on every reload.
     */
    private double faceValueAmount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_detail;
    }

    @Override
    public void initTitle() {
        mTitleTV.setText(R.string.string_keyinputrecycleleft);
    }

    @Override
    public void initData() {
        // The key must match the one start writes; getExtras() returns null when no extras were
        // passed, so this screen has to be opened with the id set.
        cardId = (String) getIntent().getExtras().get("DETAILBEAN");
        loadCardDetail();
    }

    @Override
    public void initListener() {
        mBackIV.setOnClickListener(this::onBackClick);
        mFastRecycleLL.setOnClickListener(this::onFastRecycleClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onFastRecycleClick(View view) {
        showRecycleDialog();
    }

    /**
     * Builds the discount dialog from dialog_fast_recycle, fills its summary from cardDetail and
     * wires the code input: finishing the code enables confirm and prices it, deleting a digit
     * disables it again.
     */
    private void showRecycleDialog() {
        final Dialog recycleDialog = new Dialog(mContext, R.style.style_dialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.dialog_fast_recycle, null);
        recycleDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The dialog width is the screen width in pixels less a 76dp margin as converted by
        // DensityUtils.dpToPx.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(mContext, 76));
        contentView.setLayoutParams(layoutParams);

        ImageView closeIV = contentView.findViewById(R.id.recycle_close_iv);
        closeIV.setOnClickListener(view -> dismissRecycleDialog(recycleDialog, view));

        TextView goodsNameTv = contentView.findViewById(R.id.goods_name_tv);
        goodsNameTv.setText(cardDetail.getName());

        TextView numberTv = contentView.findViewById(R.id.number_tv);
        // The dialog always covers a single card, so the count is fixed.
        numberTv.setText("1张");

        TextView cardNumberTv = contentView.findViewById(R.id.card_number_tv);
        cardNumberTv.setText(cardDetail.getCardNo());

        TextView conductTv = contentView.findViewById(R.id.conduct_tv);
        conductTv.setText(getString(R.string.string_excommon));

        TextView areaTv = contentView.findViewById(R.id.area_tv);
        areaTv.setText(AppUtils.getProvinceName(cardDetail.getProvinceCode()));

        TextView priceTv = contentView.findViewById(R.id.price_tv);

        // Five code cells share the screen width minus the margins
        VerificationCodeView codeView = contentView.findViewById(R.id.vv);
        // The cast is applied before the division, so the width is truncated first and then
        // integer-divided; the same value is passed for both dimensions, which makes each cell
        // square.
        codeView.setItemSize((int) (DensityUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(mContext, 138)) / 5,
                (int) (DensityUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(mContext, 138)) / 5);
        final TextView discountTv = contentView.findViewById(R.id.confirm_tv);

        // A one-element array lets the confirm lambda read what the finish lambda wrote, since
        // lambdas can only capture effectively final locals; it holds "" until a code is finished.
        String[] discountArray = {""};
        discountTv.setOnClickListener(view -> confirmDiscount(recycleDialog, discountArray, view));
        // This must follow setOnClickListener, which makes a view clickable again; confirm stays
        // disabled until applyDiscount enables it.
        discountTv.setClickable(false);

        // Deleting any digit after completion disables confirm and clears the preview.
        codeView.setOnCodeDeleteListener(() -> resetDiscountView(discountTv, priceTv));

        // The finished code string becomes both the preview input and the value confirm later
        // sends.
        codeView.setOnCodeFinishListener(s -> applyDiscount(discountTv, discountArray, priceTv, s));

        // Outside taps do not dismiss; only the close icon and the confirm button do.
        recycleDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = recycleDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_anim);
        recycleDialog.show();

    }

    /**
     * Enables confirm, stores the code for confirmDiscount and previews the price as
     * faceValueAmount × code ÷ 10000; for example, a face value of 100 and a code parsing to 9500
     * give 95.0, shown as "95.0元". A code that is not a number makes parseDouble throw.
     */
    private void applyDiscount(TextView discountTv, String[] discountArray, TextView priceTv, String discount) {
        discountTv.setBackgroundResource(R.drawable.shape_30a5ff_e0e0e0_cor20);
        discountTv.setClickable(true);

        discountArray[0] = discount;

        Double priceValue = Double.parseDouble(discount);
        LogUtils.i("CardDetailActivity", faceValueAmount + "");
        priceTv.setText(faceValueAmount * priceValue / 10000 + "元");
    }

    /**
     * Undoes applyDiscount after a deleted digit: grey background, confirm disabled and the
     * preview back to zero, so a partial code cannot be confirmed.
     */
    private static void resetDiscountView(TextView discountTv, TextView priceTv) {
        discountTv.setBackgroundResource(R.drawable.shape_e0e0e0_cor20);
        discountTv.setClickable(false);
        priceTv.setText("0.0元");
    }

    /**
     * Dismisses before the request, so the result dialogs from requestDiscount appear on their
     * own; it sends the last finished code.
     */
    private void confirmDiscount(Dialog recycleDialog, String[] discountArray, View view) {
        recycleDialog.dismiss();
        requestDiscount(discountArray[0]);
    }

    private static void dismissRecycleDialog(Dialog recycleDialog, View view) {
        recycleDialog.dismiss();
    }

    /**
     * Entry point for other screens; the extra key written here is the one initData reads.
     */
    public static void start(Activity activity, String cardId) {
        Intent intent = new Intent(activity, CardDetailActivity.class);
        intent.putExtra("DETAILBEAN", cardId);
        activity.startActivity(intent);
    }

    private void fillCardDetail() {
        mStatusTv.setText(cardDetail.getBusinessState());
        mGoodsTimeTv.setText(cardDetail.getBeginTime());
        mCardNumTv.setText(cardDetail.getCardNo());
        mCardSecretTv.setText(cardDetail.getCardPwd());
        // Commas are removed first so parseDouble accepts grouped values: "1,000元" becomes
        // "1000元", then the final character is cut off, giving 1000.0.
        if (cardDetail.getFaceValue().contains(",")) {
            String faceValue = cardDetail.getFaceValue().replaceAll(",", "");
            faceValueAmount = Double.parseDouble(faceValue.substring(0, faceValue.length() - 1));
        }else {
            // Same cut of the final character without comma handling; "50元" gives 50.0.
            faceValueAmount = Double.parseDouble(cardDetail.getFaceValue().substring(0, cardDetail.getFaceValue().length() - 1));
        }
        mTrueNumberTv.setText(cardDetail.getRealFaceValue());
        mAccountNumberTv.setText(cardDetail.getRealCost());
        mTimeTv.setText(cardDetail.getEndTime());
        mGoodsNumTv.setText(cardDetail.getOrderNo());
        mCardProductTv.setText(cardDetail.getName());
        mCarrierTv.setText(cardDetail.getCategoryType());
        mFaceTv.setText(cardDetail.getFaceValue());
        mRecyclePriceTv.setText(cardDetail.getCost());
        mCardAreaTv.setText(AppUtils.getProvinceName(cardDetail.getProvinceCode()));

        int cardStateCode = cardDetail.getCardStateCode();
        // Fast recycling is only offered for card states 0, 1 and 7
        if (cardStateCode == 0 || cardStateCode == 1 || cardStateCode == 7) {
            mFastRecycleLL.setVisibility(View.VISIBLE);
        } else {
            mFastRecycleLL.setVisibility(View.GONE);
        }

        // Every state other than 0 gets grey status text and the ic_no_status icon.
        if (cardStateCode != 0){
            mStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.color_666666));
            mStatusIV.setImageResource(R.drawable.ic_no_status);
        }
    }

    /**
     * Posts card_id, order_id and the chosen discount to editDiscount; card_id comes from
     * cardDetail.getId() rather than from the intent's cardId.
     */
    private void requestDiscount(String discount) {

        Map<String, String> map = new HashMap<>();

        map.put("card_id", String.valueOf(cardDetail.getId()));
        map.put("order_id", cardDetail.getOrderNo());
        map.put("discount", discount);

        // A new ApiService is created from the shared ApiHolder client on each request.
        ApiService apiService = ApiHolder.apiClient.create(ApiService.class);
        apiService.editDiscount(map).enqueue(new StringCallback() {
            @Override
            public void onError(Throwable e) {
                // Network failures only show a toast; the dialog is already closed, so the user
                // has to reopen it and enter the code again.
                ToastUtils.showShortToast(mContext, "网络异常");
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("CardDetailActivity", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // For code 100001 the success and error flags are checked independently, so
                    // both dialogs appear if both are 1 and neither appears if both are 0; in
                    // every case a RefreshEvent is posted and the details reload.
                    if (code == 100001) {
                        JSONObject resultJson = jsonObject.getJSONObject("result");
                        if (resultJson.getInt("success") == 1) {
                            showSuccessDialog(getString(R.string.string_imgset_success));
                        }
                        if (resultJson.getInt("error") == 1) {
                            showFailDialog(getString(R.string.string_imgset_failed));
                        }

                        EventBus.getDefault().post(new RefreshEvent());
                        loadCardDetail();
                    } else if (code == 100101) {
                        //登录
                        UserManager.handleLoginExpired(mContext);
                    } else {
                        // Any other code shows the server's message text.
                        ToastUtils.showShortToast(mContext,jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON or missing keys end here with only a stack trace, so no
                    // dialog, event or reload follows.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the record for cardId; only code 100001 updates the screen, 100101 goes to
     * login-expiry handling, and other codes are ignored, leaving the previous content in place.
     */
    private void loadCardDetail() {

        Map<String, String> map = new HashMap<>();
        map.put("card_id", cardId);
        LogUtils.i("CardDetailActivity", map.toString());
        ApiService api = ApiHolder.apiClient.create(ApiService.class);
        api.getRecordDetail(map).enqueue(new StringCallback() {
            @Override
            public void onError(Throwable e) {
                // Load failures are only logged, so the screen keeps its earlier values, or stays
                // unfilled on the first load.
                LogUtils.i("CardDetailActivity", e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("CardDetailActivity", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 100001) {
                        JSONObject resultJson = jsonObject.getJSONObject("result");
                        // cardDetails is read as a string and turned into a CardDetailBean by
                        // RemoteDataUtil.fromJson.
                        String cardDetails = resultJson.getString("cardDetails");
                        cardDetail = RemoteDataUtil.fromJson(cardDetails, CardDetailBean.class);
                        // Runs on every successful load, including the reload after a discount, so
                        // the views and faceValueAmount follow the latest response.
                        fillCardDetail();
                    } else if (code == 100101) {
                        UserManager.handleLoginExpired(mContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Result dialog for a failed discount; it shares dialog_layout_result with showSuccessDialog
     * and differs only in its icon and button text.
     */
    private void showFailDialog(String title) {
        final Dialog errorDialog = new Dialog(mContext, R.style.style_dialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.dialog_layout_result, null);
        errorDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(mContext, 76));
        contentView.setLayoutParams(layoutParams);

        ImageView closeIV = contentView.findViewById(R.id.iv_close);
        // The close icon and the button close the dialog, and outside taps are ignored.
        closeIV.setOnClickListener(view -> dismissErrorDialog(errorDialog, view));
        ImageView statusIv = contentView.findViewById(R.id.result_iv);
        statusIv.setImageResource(R.drawable.api_nt_reset10);

        TextView titleTv = contentView.findViewById(R.id.title_tv);
        titleTv.setText(title);


        TextView applyBtn = contentView.findViewById(R.id.apply_btn);
        applyBtn.setText(R.string.string_imgset_confirm);
        applyBtn.setVisibility(View.VISIBLE);
        applyBtn.setOnClickListener(view -> dismissErrorDialog(errorDialog, view));

        errorDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = errorDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_anim);
        errorDialog.show();
    }

    private static void dismissErrorDialog(Dialog errorDialog, View view) {
        errorDialog.dismiss();
    }

    /**
     * Success counterpart of showFailDialog, with the same width, centering and dismiss behaviour.
     */
    private void showSuccessDialog(String title) {
        final Dialog successDialog = new Dialog(mContext, R.style.style_dialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.dialog_layout_result, null);
        successDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(mContext, 76));
        contentView.setLayoutParams(layoutParams);

        ImageView closeIV = contentView.findViewById(R.id.iv_close);
        closeIV.setOnClickListener(view -> dismissSuccessDialog(successDialog, view));
        ImageView statusIv = contentView.findViewById(R.id.result_iv);
        statusIv.setImageResource(R.drawable.api_t_reset10);

        TextView titleTv = contentView.findViewById(R.id.title_tv);
        titleTv.setText(title);


        TextView applyBtn = contentView.findViewById(R.id.apply_btn);
        applyBtn.setText(R.string.string_imgset_ok);
        applyBtn.setVisibility(View.VISIBLE);
        applyBtn.setOnClickListener(view -> dismissSuccessDialog(successDialog, view));

        successDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = successDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_anim);
        successDialog.show();
    }

    private static void dismissSuccessDialog(Dialog successDialog, View view) {
        successDialog.dismiss();
    }
}
