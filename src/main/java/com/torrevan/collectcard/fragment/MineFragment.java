/*
 * Shows the user's account page: profile, balance, certification status and today's card
 * statistics, with entry points to withdraw, bills, bank cards, settings and support screens. Data
 * comes only through loadUserInfo and loadTodayCount, which are started by EventBus events and,
 * for the statistics, by a card-type choice returned from ChooseSpuActivity. Their success
 * callbacks fill customerInfo and the labels through refreshUserView and showStat. refreshUserView
 * also sets confirmStatus, which decides where the status label leads, while the withdraw and
 * bank-card clicks check the certification flag kept in UserManager.user and show a dialog when it
 * is not 1. initData creates selectedSpu, which loadTodayCount dereferences, and registers for the
 * events that onDestroy unregisters.
 */
package com.torrevan.collectcard.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import base.BaseFragment;

import com.githang.statusbar.StatusBarTools;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.View.CustomScrollView;
import com.torrevan.collectcard.activity.NoticeActivity;
import com.torrevan.collectcard.activity.marketing.MarketingHomeActivity;
import com.torrevan.collectcard.activity.marketing.MarketingLandingActivity;
import com.torrevan.collectcard.activity.user.BankCardActivity;
import com.torrevan.collectcard.activity.user.BillActivity;
import com.torrevan.collectcard.activity.user.ChooseSpuActivity;
import com.torrevan.collectcard.activity.user.ConfirmActivity;
import com.torrevan.collectcard.activity.user.ConfirmResultActivity;
import com.torrevan.collectcard.activity.user.ContactActivity;
import com.torrevan.collectcard.activity.user.HelpCenterActivity;
import com.torrevan.collectcard.activity.user.SettingActivity;
import com.torrevan.collectcard.activity.user.WithdrawActivity;
import com.torrevan.collectcard.bean.CertificationBean;
import com.torrevan.collectcard.bean.CustomerInfo;
import com.torrevan.collectcard.bean.SpuBean;
import com.torrevan.collectcard.bean.StatBean;
import com.torrevan.collectcard.event.BillEvent;

import event.BankCardEvent;
import event.ConfirmEvent;
import event.RefreshEvent;
import event.UserUpdateEvent;

import java.util.HashMap;
import java.util.Map;

import user.UserManager;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.PriceFormat;
import app.util.RemoteDataUtil;
import app.util.ToastUtils;

public class MineFragment extends BaseFragment {

    /**
     * Created on the first showCertificationDialog call and reused afterwards. The dialog's click
     * handlers can rely on it being non-null because their views live inside it.
     */
    private Dialog certificationDialog;
    /**
     * Account data from the last successful loadUserInfo. It is null until then, and
     * refreshUserView logs the user out while it is null.
     */
    private CustomerInfo customerInfo;
    /**
     * Card type that filters today's statistics. It starts as the all-types entry built in
     * initData and is replaced by the choice returned from ChooseSpuActivity.
     */
    private SpuBean selectedSpu;
    /**
     * Set by refreshUserView from the server's certification state: state 0 gives 0, state 1 gives
     * 2, and state 2 or a missing certification gives 1. It starts at 0, so before any refresh a
     * tap on the status label opens ConfirmResultActivity.
     */
    private int confirmStatus;

    @BindView(R.id.tv_confirm_status)
    TextView mConfirmStatusTV;
    @BindView(R.id.ll_withdraw)
    LinearLayout mWithdrawLL;
    @BindView(R.id.ll_bills)
    LinearLayout mBillLL;
    @BindView(R.id.ll_bank_card)
    LinearLayout mBankCardLL;
    @BindView(R.id.ll_carrier)
    LinearLayout mCarrierLL;
    @BindView(R.id.tv_carrier)
    TextView mCarrierTV;
    @BindView(R.id.ll_setting)
    LinearLayout mSettingLL;
    @BindView(R.id.iv_info)
    ImageView mInfoIV;
    @BindView(R.id.ll_contact_us)
    LinearLayout contactUsLL;
    @BindView(R.id.ll_help_center)
    LinearLayout mHelpCenterLL;
    @BindView(R.id.ll_marketing_center)
    LinearLayout mMarketingCenterLL;
    @BindView(R.id.tv_today_money)
    TextView mTodayMoneyTV;
    @BindView(R.id.tv_not_compare_number)
    TextView mNotCompareNumberTV;
    @BindView(R.id.tv_not_compare_money)
    TextView mNotCompareMoneyTV;
    @BindView(R.id.tv_success)
    TextView mSuccessTV;
    @BindView(R.id.tv_success_money)
    TextView mSuccessMoneyTV;
    @BindView(R.id.tv_failed)
    TextView mFailTV;
    @BindView(R.id.tv_failed_money)
    TextView mFailMoneyTV;
    @BindView(R.id.tv_phone)
    TextView mPhoneTV;
    @BindView(R.id.tv_id)
    TextView mIdTV;
    @BindView(R.id.tv_money)
    TextView mMoneyTV;
    /**
     * Spacer whose height initData sets to the status bar height.
     */
    @BindView(R.id.top_view)
    View mTopView;
    @BindView(R.id.top_csv)
    CustomScrollView mTopCsv;
    /**
     * Marker inside the scroll view. While any part of it is on screen, the title stays hidden.
     */
    @BindView(R.id.visible_view)
    View mVisibleView;
    @BindView(R.id.tv_title)
    TextView mTitleTV;

    /**
     * Requests today's statistics for selectedSpu and renders them with showStat. spu_id is sent
     * only when the selection has an id. On a code other than 100001, the server's message is
     * shown as a toast. Parse failures and network errors are only logged, and the previous
     * figures stay on screen.
     */
    private void loadTodayCount() {
        final Map<String, String> params = new HashMap<>();
        if (null != selectedSpu.getId()) {
            params.put("spu_id", selectedSpu.getId() + "");
        }

        ApiHolder.apiClient.create(ApiService.class).getTodayCount(params)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("MineFragment", "getTodayCount() = " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("code") == 100001) {
                                String result = json.getString("result");
                                StatBean bean = RemoteDataUtil.fromJson(result, StatBean.class);
                                showStat(bean);
                            } else {
                                ToastUtils.showShortToast(context, json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        LogUtils.i("MineFragment", "getTodayCount() = " + ex.getMessage());
                    }
                });
    }

    /**
     * Fetches the account home data, copies the user id and certification details into
     * UserManager.user, then redraws. source is used only in the log line, so the entries show
     * which event handler (2 to 5) started the load.
     */
    private void loadUserInfo(final int source) {
        HashMap<String, String> params = new HashMap<>();
        ApiHolder.apiClient.create(ApiService.class).getHome(params)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("MineFragment", source + "  getUserInfo() = " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("code") == 100001) {
                                JSONObject jsonResult = json.getJSONObject("result");
                                // customerInfo is replaced only on a successful code, so other
                                // responses keep the previous value.
                                customerInfo = RemoteDataUtil.fromJson(jsonResult.toString(), CustomerInfo.class);

                                UserManager.user.setId(String.valueOf(customerInfo.getUser().getId()));

                                CertificationBean certificationBean = customerInfo.getCertification();
                                // Without certification data, the stored name, identity and flag
                                // keep their earlier values. The flag stored here is what
                                // onWithdrawClick and onBankCardClick check.
                                if (certificationBean != null) {
                                    UserManager.user.setName(String.valueOf(certificationBean.getName()));
                                    UserManager.user.setIdentify(String.valueOf(certificationBean.getIdCardNo()));
                                    UserManager.user.setIsCertification(certificationBean.getState());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs after every response, including a non-success code or a parse
                        // failure. If no earlier call succeeded, customerInfo is still null and
                        // refreshUserView takes its logout branch. onError skips this step, so the
                        // view keeps its state.
                        refreshUserView();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        LogUtils.i("MineFragment", ex.getMessage());
                    }
                });
    }



    /**
     * Values 0 and 2 open the result screen, 1 opens ConfirmActivity, and any other value does
     * nothing. Example: server state 2 gives confirmStatus 1, so a tap opens ConfirmActivity.
     */
    private void onConfirmStatusClick(View v) {
        switch (confirmStatus) {
            case 0:
            case 2:
                startActivity(new Intent(context, ConfirmResultActivity.class));
                break;

            case 1:
                startActivity(new Intent(context, ConfirmActivity.class));
                break;
        }
    }

    /**
     * Only a certification flag of exactly 1 opens withdrawal. Any other value shows the
     * certification dialog instead.
     */
    private void onWithdrawClick(View v) {
        if (UserManager.user.getIsCertification() != 1) {
            showCertificationDialog();
        } else {
            startActivity(new Intent(context, WithdrawActivity.class));
        }
    }

    private void onBillClick(View v) {
        BillActivity.start(context, new BillEvent(0));
    }

    private void onNoticeClick(View v) {
        startActivity(new Intent(context, NoticeActivity.class));
    }

    /**
     * Same certification gate as onWithdrawClick.
     */
    private void onBankCardClick(View v) {
        if (UserManager.user.getIsCertification() != 1) {
            showCertificationDialog();
        } else {
            startActivity(new Intent(context, BankCardActivity.class));
        }
    }

    // mVisibleView 滚出可见区域后显示标题
    private void onScrollChanged(int l, int t, int oldl, int oldt) {
        // getLocalVisibleRect overwrites rect with the marker's own visible area and returns false
        // once none of it is on screen, which is when the title appears. The scroll offsets passed
        // in are not needed for this test.
        Rect rect = new Rect();
        mTopCsv.getHitRect(rect);
        if (mVisibleView.getLocalVisibleRect(rect)) {
            mTitleTV.setVisibility(View.GONE);
        } else {
            mTitleTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the current selection under NAME with request code 100. The choice comes back in
     * onActivityResult under SPU.
     */
    private void onCarrierClick(View v) {
        Intent intent = new Intent(context, ChooseSpuActivity.class);
        intent.putExtra("NAME", selectedSpu);
        startActivityForResult(intent, 100);
    }

    /**
     * Settings needs the loaded account data, so the tap is ignored until loadUserInfo has filled
     * customerInfo.
     */
    private void onSettingClick(View v) {
        if (!AppUtils.isEmpty(customerInfo)) {
            SettingActivity.start(context, customerInfo);
        }
    }

    private void onMarketingClick(View v) {
        // An isAgent value of exactly 1 opens the marketing home. Every other value opens the
        // landing page.
        if (UserManager.user.getIsAgent() == 1) {
            startActivity(new Intent(context, MarketingHomeActivity.class));
        } else {
            startActivity(new Intent(context, MarketingLandingActivity.class));
        }
    }

    private void onContactClick(View v) {
        startActivity(new Intent(context, ContactActivity.class));
    }

    private void onHelpCenterClick(View v) {
        startActivity(new Intent(context, HelpCenterActivity.class));
    }

    private void onDialogCloseClick(View v) {
        certificationDialog.dismiss();
    }

    private void onDialogConfirmClick(View v) {
        // Dismisses before navigating so the dialog is not left open behind ConfirmActivity. The
        // same dialog instance is shown again on a later gated click.
        certificationDialog.dismiss();
        startActivity(new Intent(context, ConfirmActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initListener() {
        // Every listener is attached to a bound view field, so this needs the views to be bound
        // first.
        mConfirmStatusTV.setOnClickListener(this::onConfirmStatusClick);
        mWithdrawLL.setOnClickListener(this::onWithdrawClick);
        mBillLL.setOnClickListener(this::onBillClick);
        mBankCardLL.setOnClickListener(this::onBankCardClick);
        mCarrierLL.setOnClickListener(this::onCarrierClick);
        mSettingLL.setOnClickListener(this::onSettingClick);
        mMarketingCenterLL.setOnClickListener(this::onMarketingClick);
        mInfoIV.setOnClickListener(this::onNoticeClick);
        contactUsLL.setOnClickListener(this::onContactClick);
        mHelpCenterLL.setOnClickListener(this::onHelpCenterClick);

        // Each scroll of the top scroll view re-runs the visibility test that shows or hides the
        // title.
        mTopCsv.setCallbacks((l, t, oldl, oldt) -> onScrollChanged(l, t, oldl, oldt));
    }

    @Override
    public void initData() {
        // Default selection, named for all card types with sort 0. No id is set here.
        selectedSpu = new SpuBean();
        selectedSpu.setName(getString(R.string.all_card_types));
        selectedSpu.setSort(0);
        // Pairs with the unregister in onDestroy. The onMessageEvent handlers are the only callers
        // of loadUserInfo, so without this registration user info never loads.
        EventBus.getDefault().register(this);

        // Sizes the spacer to the status bar height by changing its existing LayoutParams object.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTopView.getLayoutParams();
        lp.height = StatusBarTools.getStatusBarHeight(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent with extras is taken as the new selection. Its name goes on the
        // carrier label, and the statistics reload for that type.
        if (null != data && null != data.getExtras()) {
            selectedSpu = (SpuBean) data.getExtras().get("SPU");
            mCarrierTV.setText(selectedSpu.getName());
            loadTodayCount();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BankCardEvent event) {
        loadUserInfo(2);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering further events to this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * User-update, confirm and refresh events reload both user info and statistics. The number
     * passed only tells the three apart in the log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserUpdateEvent event) {
        loadUserInfo(3);
        loadTodayCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfirmEvent event) {
        loadUserInfo(4);
        loadTodayCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        loadUserInfo(5);
        loadTodayCount();
    }

    /**
     * Writes the counts with the 张 suffix and the amounts through PriceFormat.formatPrice. The
     * transferred amount fills the today's-money label.
     */
    private void showStat(StatBean bean) {
        mSuccessTV.setText(bean.getSuccess() + "张");
        mSuccessMoneyTV.setText(PriceFormat.formatPrice(bean.getSuccessMoney()));
        mFailTV.setText(bean.getError() + "张");
        mFailMoneyTV.setText(PriceFormat.formatPrice(bean.getIncorrectMoney()));
        mNotCompareMoneyTV.setText(PriceFormat.formatPrice(bean.getIncorrectMoney()));
        mNotCompareNumberTV.setText(bean.getIncorrect() + "张");
        mTodayMoneyTV.setText(PriceFormat.formatPrice(bean.getTransferredMoney()));

    }

    /**
     * Fills the phone, ID and balance labels, then maps the certification state to the label's
     * colour, text and confirmStatus. A state outside 0 to 2 matches no case, so the label and
     * confirmStatus keep their previous values. When customerInfo is null, the user is logged out
     * instead.
     */
    private void refreshUserView() {
        if (customerInfo != null) {
            mPhoneTV.setText(customerInfo.getUser().getPhone());
            mIdTV.setText("ID：" + customerInfo.getUser().getId());
            // The balance is shown as the raw account value after the ¥ sign, without PriceFormat.
            mMoneyTV.setText("¥" + customerInfo.getBalance().getAccount());
            if (!AppUtils.isEmpty(customerInfo.getCertification())) {
                switch (customerInfo.getCertification().getState()) {
                    case 0:
                        mConfirmStatusTV.setTextColor(ContextCompat.getColor(context, R.color.mine_certify_none));
                        mConfirmStatusTV.setText("认证中 >");
                        confirmStatus = 0;
                        break;

                    case 1:
                        mConfirmStatusTV.setTextColor(ContextCompat.getColor(context, R.color.mine_certify_done));
                        mConfirmStatusTV.setText(R.string.mine_certified);
                        confirmStatus = 2;
                        // Only the certified state copies name and identity into UserManager.user
                        // here.
                        UserManager.user.setName(customerInfo.getCertification().getName());
                        UserManager.user.setIdentify(customerInfo.getCertification().getIdCardNo());
                        break;

                    case 2:
                        mConfirmStatusTV.setTextColor(ContextCompat.getColor(context, R.color.mine_certify_failed));
                        mConfirmStatusTV.setText(R.string.mine_certify_failed);
                        confirmStatus = 1;
                        break;
                }
            } else {
                mConfirmStatusTV.setTextColor(ContextCompat.getColor(context, R.color.mine_certify_none));
                mConfirmStatusTV.setText(R.string.mine_not_certified);
                confirmStatus = 1;
            }
        } else {
            UserManager.logout(context);
        }
    }

    /**
     * 弹出认证dialog
     */
    private void showCertificationDialog() {
        // Builds the dialog once. Later calls only show the existing instance.
        if (null == certificationDialog) {
            certificationDialog = new Dialog(context, R.style.certification_dialog);
            View certificationDialogContentView =
                    LayoutInflater.from(context).inflate(R.layout.dialog_certification, null);
            certificationDialog.setContentView(certificationDialogContentView);
            // Read after setContentView: a view inflated without a parent has no LayoutParams
            // until the window assigns them, so reading them earlier would give null.
            ViewGroup.LayoutParams layoutParams =
                    certificationDialogContentView.getLayoutParams();
            // The width is the screen width less 76dp. For example, if 76dp converts to 228px on a
            // 1080px-wide screen, the content is 852px wide.
            layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels -
                    DensityUtils.dpToPx(context, 76.0F));
            certificationDialogContentView.setLayoutParams(layoutParams);

            ImageView closeIV =
                    certificationDialogContentView.findViewById(R.id.certification_close_iv);
            closeIV.setOnClickListener(this::onDialogCloseClick);

            TextView confirmTV =
                    certificationDialogContentView.findViewById(R.id.certification_confirm_tv);
            confirmTV.setOnClickListener(this::onDialogConfirmClick);

            // A touch outside cancels the dialog, which closes it just as the close icon does.
            certificationDialog.setCanceledOnTouchOutside(true);
            certificationDialog.getWindow().setGravity(Gravity.CENTER);
            certificationDialog.getWindow().setWindowAnimations(R.style.certification_dialog_anim);
            certificationDialog.show();
        } else {
            certificationDialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void initView() {

    }
}
