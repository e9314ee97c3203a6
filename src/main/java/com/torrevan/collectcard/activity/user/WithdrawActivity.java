/*
 * Runs the withdrawal screen: loadAccountInfo fetches the balance settings and the linked accounts
 * into config and bankList, and refreshBalanceViews fills the tips, the balance and the card for
 * the account at selectedBankIndex. The picker dialog changes selectedBankIndex and redraws that
 * card. A submit click checks the typed amount against the selected account's commission and
 * limits and against the balance, then shows a confirm dialog with the net amount. Confirming
 * calls submitWithdraw; on success it posts a RefreshEvent and reloads the data. A BindCardEvent
 * also triggers a reload.
 */
package com.torrevan.collectcard.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;
import com.torrevan.collectcard.bean.BankConfig;
import com.torrevan.collectcard.bean.BankInfoBean;
import com.torrevan.collectcard.event.BillEvent;

import common.ClickUtil;

import network.ApiHolder;
import network.ApiService;
import network.ContactBridge;
import network.StringCallback;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.PriceFormat;
import app.util.RemoteDataUtil;
import app.util.ToastUtils;

import adapter.BaseRecyclerAdapter;
import holder.BaseViewHolder;
import decoration.SpaceItemDecoration;
import event.BindCardEvent;
import event.RefreshEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现管理类
 */
public class WithdrawActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView mBackIV;
    @BindView(R.id.toolbar_title)
    TextView mTitleTV;
    @BindView(R.id.withdraw_tips_close)
    ImageView withdrawTipsCloseIV;
    @BindView(R.id.withdraw_tips_LL)
    LinearLayout withdrawTipsLL;
    @BindView(R.id.withdraw_tips_TV)
    TextView withdrawTipsTV;

    @BindView(R.id.withdrawal_bank_icon)
    ImageView bankIconIV;
    @BindView(R.id.withdrawal_bank_name)
    TextView bankNameTV;
    @BindView(R.id.withdrawal_bank_logo)
    TextView bankIdTV;  //银行账号
    @BindView(R.id.withdrawal_bank_select)
    LinearLayout bankSelectLL;
    @BindView(R.id.withdrawal_money)
    TextView withdrawalLimitTV;   //可提现额度
    @BindView(R.id.withdrawal_money_bank)
    TextView bankLimitTV; //单笔限额

    @BindView(R.id.withdraw_amount_TV)
    EditText withdrawAmountET;
    @BindView(R.id.withdraw_all_TV)
    TextView withdrawAllTV;
    @BindView(R.id.withdraw_balance_TV)
    TextView balanceTV;
    @BindView(R.id.webView)
    WebView withdrawRoleWV;

    @BindView(R.id.dialog_button_sure)
    TextView mSureTV;
    @BindView(R.id.withdraw_error_TV)
    TextView mErrorTV;
    /**
     * Index into bankList of the chosen account, used by submit, the info card and the picker's
     * check marks.
     */
    private int selectedBankIndex = 0;

    /**
     * Created on first open and reused; each open gives it a newly inflated content view.
     */
    private Dialog bankPickDialog;
    /**
     * Null until the first successful load and replaced on every reload, while selectedBankIndex
     * keeps its value across reloads.
     */
    private List<BankInfoBean> bankList;
    /**
     * Rebuilt on each picker open; an item tap calls notifyDataSetChanged on it to move the check
     * mark.
     */
    private BaseRecyclerAdapter<BankInfoBean> bankAdapter;
    /**
     * Created on first use and reused; onDestroy dismisses it.
     */
    private Dialog confirmDialog;
    /**
     * Holds the balance, the daily remaining limit and the tips, parsed from the same response as
     * bankList; null until that load.
     */
    private BankConfig config;

    private void onSubmitClick(View v) {
        // Clicks less than 300 ms after the shared ClickUtil timestamp are dropped, so a second
        // tap 150 ms after the first does nothing.
        if (System.currentTimeMillis() - ClickUtil.lastClickTime < 300L) {
            return;
        }
        ClickUtil.lastClickTime = System.currentTimeMillis();
        if (bankList == null || bankList.isEmpty()) {
            ToastUtils.showShortToast(context, "请先添加银行卡！");
            return;
        }
        String money = withdrawAmountET.getText().toString().trim();
        if (AppUtils.isEmpty(money)) {
            mErrorTV.setText("请输入提现金额！");
            mErrorTV.setVisibility(View.VISIBLE);
            return;
        }

        // The commission and limit checks below all read this account.
        BankInfoBean bankInfoBean = bankList.get(selectedBankIndex);

        double withdrawAmount = Double.parseDouble(money);
        double commission = bankInfoBean.getCommission();

        // The amount must be larger than the commission, so the net amount is positive: with a
        // commission of 2, an input of 2 is rejected and 2.01 passes.
        if (withdrawAmount <= commission + 0.00d) {
            mErrorTV.setText("提现金额需大于" + bankInfoBean.getCommission() + "!");
            mErrorTV.setVisibility(View.VISIBLE);
            return;
        }

        // config comes from the same load as bankList, so it is set once the list check above
        // passes. The checks run as balance, single-transfer limit, then the account's remaining
        // daily limit, and only the first failure is shown: with a balance of 500 and a single
        // limit of 1000, an input of 600 fails on the balance.
        if (withdrawAmount > config.getTotalAmount()) {
            mErrorTV.setText("提现金额不可超过账户余额!");
            mErrorTV.setVisibility(View.VISIBLE);
            return;
        }
        if (withdrawAmount > bankInfoBean.getLimitOnce()) {
            mErrorTV.setText("单笔提现金额不可超过" + bankInfoBean.getLimitOnce() + "元!");
            mErrorTV.setVisibility(View.VISIBLE);
            return;
        }
        if (withdrawAmount > bankInfoBean.getBankSurplusLimit()) {
            // The message wording depends on the account type: one label for type 1 and another
            // for every other type.
            if (bankInfoBean.getType() == 1) {
                mErrorTV.setText("支付宝今日剩余可提现金额为" + bankInfoBean.getBankSurplusLimit() + "元!");
            } else {
                mErrorTV.setText("银行卡今日剩余可提现金额为" + bankInfoBean.getBankSurplusLimit() + "元!");
            }
            mErrorTV.setVisibility(View.VISIBLE);
            return;
        }
        // Nothing is sent at this point; the request waits for the confirm button in the dialog.
        showConfirmDialog(withdrawAmount, bankInfoBean.getCommission());
    }

    private void onConfirmWithdraw(View v) {
        // submitWithdraw reads the amount from the input field again rather than using the value
        // shown in the dialog.
        submitWithdraw();
        confirmDialog.dismiss();
    }

    /**
     * Needs a non-null config and a non-empty bankList; loadAccountInfo calls it only after a load
     * that found accounts.
     */
    private void refreshBalanceViews() {
        withdrawTipsTV.setText(config.getTips());
        balanceTV.setText(PriceFormat.formatPrice(config.getTotalAmount()));
        //银行卡信息
        showBankInfo(bankList.get(selectedBankIndex));
    }

    private void showBankInfo(BankInfoBean bankInfoBean) {
        //加载银行logo
        Glide.with(this).load(bankInfoBean.getsImageUrl()).into(bankIconIV);

        bankNameTV.setText(bankInfoBean.getOperatorName());
        //银行卡号
        bankIdTV.setText(bankInfoBean.getNo());
        // The available amount shown is the smaller of the daily remaining limit and the account's
        // remaining limit. A day limit of 3000 with an account limit of 5000 shows 3000. When the
        // two are equal, the account's value is used.
        if (config.getSurplusLimitDay() < bankInfoBean.getBankSurplusLimit()) {
            withdrawalLimitTV.setText(PriceFormat.formatPrice(config.getSurplusLimitDay()));
        } else {
            withdrawalLimitTV.setText(PriceFormat.formatPrice(bankInfoBean.getBankSurplusLimit()));
        }
        bankLimitTV.setText(PriceFormat.formatPrice(bankInfoBean.getLimitOnce()));
    }

    private void showBankPickDialog() {
        if (bankPickDialog == null) {
            bankPickDialog = new Dialog(context, R.style.BottomFullDialogStyle);
        }

        // The view is inflated fresh on each open, so the list and the two add rows reflect the
        // current bankList.
        View bankPickView = LayoutInflater.from(context).inflate(R.layout.dialog_bank_pick, null);

        // The sheet's back icon only closes the sheet and leaves the selection unchanged.
        bankPickView.findViewById(R.id.toolbar_back).setOnClickListener(this::dismissBankPickDialog);
        ((TextView) bankPickView.findViewById(R.id.toolbar_title)).setText("选择提现银行卡");
        RecyclerView bankPickRY = bankPickView.findViewById(R.id.bankLogo_pick_RY);
        // 创建Adapter
        bankAdapter = new BaseRecyclerAdapter<BankInfoBean>(context, R.layout.item_bank_pick, bankList) {

            @Override
            protected void convert(BaseViewHolder holder, BankInfoBean record, int position) {
                ImageView bankLogoIV = holder.getView(R.id.iv_icon);
                Glide.with(WithdrawActivity.this.context).load(record.getsImageUrl()).into(bankLogoIV);
                holder.setText(R.id.tv_bank, record.getOperatorName());
                holder.setText(R.id.tv_name, record.getNo());
                ImageView selectIV = holder.getView(R.id.item_select);

                // The check mark follows selectedBankIndex. After a tap, notifyDataSetChanged
                // redraws every row so the mark moves to the tapped row.
                if (selectedBankIndex == position) {
                    selectIV.setImageResource(R.drawable.select_selected);
                } else {
                    selectIV.setImageResource(R.drawable.select_unselected);
                }
                //点击加载详细信息
                holder.getView(R.id.item_ll).setOnClickListener(v -> {
                    selectedBankIndex = position;
                    bankAdapter.notifyDataSetChanged();
                    // The 200 ms delay leaves the new check mark on screen before the sheet closes
                    // and the info card is redrawn.
                    getRootView().postDelayed(() -> {
                        bankPickDialog.dismiss();
                        showBankInfo(bankList.get(selectedBankIndex));
                    }, 200);
                });
            }
        };

        bankPickRY.setLayoutManager(new LinearLayoutManager(context));
        bankPickRY.setAdapter(bankAdapter);
        bankPickRY.addItemDecoration(new SpaceItemDecoration(
                (int) DensityUtils.dpToPx(context, 10), (int) DensityUtils.dpToPx(context, 15)));


        View bankCardBindLL = bankPickView.findViewById(R.id.bank_card_bind_LL);
        // The add-card row is hidden once there are three or more type 0 accounts; otherwise it
        // opens the card page and finishes this screen.
        if (bankList.stream().filter(WithdrawActivity::isBankCardAccount).count() >= 3) {
            bankCardBindLL.setVisibility(View.GONE);
        } else {
            bankCardBindLL.setOnClickListener(this::openBankCardPageFromDialog);
        }
        View alipayBindLL = bankPickView.findViewById(R.id.alipay_bind_LL);
        // The other add row is hidden when any type 1 account exists.
        if (bankList.stream().anyMatch(WithdrawActivity::isAlipayAccount)) {
            alipayBindLL.setVisibility(View.GONE);
        } else {
            alipayBindLL.setOnClickListener(this::openBankCardPage);
        }

        bankPickDialog.setContentView(bankPickView);
        // The layout params exist only after setContentView has attached the view, so this step
        // must come after it.
        ViewGroup.LayoutParams layoutParams = bankPickView.getLayoutParams();
        //宽度充满全屏
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;

        bankPickView.setLayoutParams(layoutParams);
        //设置弹出框在父容器中的位置为底部
        bankPickDialog.getWindow().setGravity(Gravity.BOTTOM);
        bankPickDialog.getWindow().setWindowAnimations(R.style.PopupAnimationFull);
        bankPickDialog.show();

    }

    private void openBillPage(View v) {
        // Opens the bill page with a BillEvent built from 3.
        BillActivity.start(context, new BillEvent(3));
    }

    private void showErrorDialog(String content) {
        // A new dialog is built on every call. It is centered and 76 dp narrower than the screen,
        // and touching outside it does not close it.
        Dialog mDialog = new Dialog(context, R.style.BottomFullDialogStyle);

        View promptView = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);

        mDialog.setContentView(promptView);
        ViewGroup.LayoutParams layoutParams = promptView.getLayoutParams();

        // With a 1080 px wide screen where 76 dp is 228 px, the dialog is 852 px wide.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels -
                DensityUtils.dpToPx(context, 76));
        promptView.setLayoutParams(layoutParams);
        ImageView imageView = promptView.findViewById(R.id.dialog_close);
        imageView.setOnClickListener(v -> dismissErrorDialog(mDialog, v));

        ImageView failureIV = promptView.findViewById(R.id.dialog_img);
        failureIV.setImageResource(R.drawable.bg_payment_failure);

        TextView errorTV = promptView.findViewById(R.id.dialog_prompt_content);
        errorTV.setText(content);

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.show();
    }

    private void showWithdrawSuccessDialog() {
        // Uses the same sizing and placement as the error dialog. Its bill link opens the bill
        // page and does not dismiss the dialog.
        Dialog mDialog = new Dialog(context, R.style.BottomFullDialogStyle);

        View promptView = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw_success, null);

        mDialog.setContentView(promptView);
        ViewGroup.LayoutParams layoutParams = promptView.getLayoutParams();

        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels -
                DensityUtils.dpToPx(context, 76));
        promptView.setLayoutParams(layoutParams);
        ImageView imageView = promptView.findViewById(R.id.dialog_close);
        imageView.setOnClickListener(v -> dismissSuccessDialog(mDialog, v));


        TextView viewBillTV = promptView.findViewById(R.id.check_bill_TV);
        viewBillTV.setOnClickListener(this::openBillPage);

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.show();
    }

    private static void dismissErrorDialog(Dialog mDialog, View v) {
        mDialog.dismiss();
    }

    private static void dismissSuccessDialog(Dialog mDialog, View v) {
        mDialog.dismiss();
    }


    /**
     * The picker counts accounts of type 1 and type 0 to decide which add rows to show.
     */
    private static boolean isAlipayAccount(BankInfoBean bankInfoBean) {
        return bankInfoBean.getType() == 1;
    }

    private static boolean isBankCardAccount(BankInfoBean bankInfoBean) {
        return bankInfoBean.getType() == 0;
    }

    private void openBankCardPageFromDialog(View v) {
        // Finishing removes this screen from the back stack, so a later visit builds it and loads
        // its data again.
        startActivity(new Intent(context, BankCardActivity.class));
        finish();
    }

    private void openBankCardPage(View v) {
        startActivity(new Intent(context, BankCardActivity.class));
        finish();
    }

    private void dismissBankPickDialog(View v) {
        bankPickDialog.dismiss();
    }

    private void showConfirmDialog(double withdrawAmount, double commission) {
        if (confirmDialog == null) {
            confirmDialog = new Dialog(context, R.style.default_dialog_no_frame);
        }

        View confirmView = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw_confirm, null);

        ImageView closeIV = confirmView.findViewById(R.id.withdraw_confirm_close);

        TextView actualAmountTV = confirmView.findViewById(R.id.withdraw_confirm_actual_money_TV);
        TextView costTV = confirmView.findViewById(R.id.withdraw_confirm_cost_TV);
        TextView withdrawAmountTV = confirmView.findViewById(R.id.withdraw_confirm_amount_TV);
        Button confirmBtn = confirmView.findViewById(R.id.withdraw_confirm_affirm_btn);

        // Amounts are shown through Double.toString, so 100 appears as ¥100.0.
        withdrawAmountTV.setText("¥" + withdrawAmount);
        costTV.setText("¥" + commission);
        // The net amount is the double difference rounded half-even to two places. For example,
        // 100.5 minus 2 shows as ¥98.5.
        double difference = new BigDecimal(withdrawAmount - commission)
                .setScale(2, RoundingMode.HALF_EVEN).doubleValue();
        actualAmountTV.setText("¥" + difference);

        closeIV.setOnClickListener(this::dismissConfirmDialog);
        confirmBtn.setOnClickListener(this::onConfirmWithdraw);

        confirmDialog.setContentView(confirmView);
        confirmDialog.getWindow().setGravity(Gravity.CENTER);
        confirmDialog.show();

    }

    /**
     * Sends the selected account's id and the trimmed input text. A network error shows a toast;
     * JSON errors are only printed, so in that case nothing is shown to the user.
     */
    private void submitWithdraw() {
        Map<String, String> params = new HashMap<>();
        // Reads selectedBankIndex as it stands when the request is sent.
        params.put("account_id", String.valueOf(bankList.get(selectedBankIndex).getId()));
        params.put("amount", withdrawAmountET.getText().toString().trim());
        //开始提款操作

        LogUtils.i("WithdrawActivity", "withdraw: " + params);
        ApiHolder.apiClient.create(ApiService.class).withdraw(params).enqueue(new StringCallback() {
            @Override
            public void onError(Throwable e) {
                LogUtils.i("WithdrawActivity", e.getMessage());
                ToastUtils.showShortToast(context, "网络异常");
            }

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    // On code 100001 the success dialog is shown and the data reloads. Any other
                    // code shows the server's message in the error dialog.
                    if (code == 100001) {
                        //提交成功
                        EventBus.getDefault().post(new RefreshEvent());
                        showWithdrawSuccessDialog();
                        // The reload refreshes the balance and the limits after the withdrawal.
                        loadAccountInfo();
                    } else {
                        showErrorDialog(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called on first load, after a successful withdrawal and on BindCardEvent. An empty account
     * list sends the user to the card page and finishes this screen.
     */
    private void loadAccountInfo() {
        //获取账号列表
        ApiHolder.apiClient.create(ApiService.class).getBindCard().enqueue(new StringCallback() {
            @Override
            public void onError(Throwable e) {
                // Load failures are only logged, and the views keep any earlier data.
                LogUtils.i("WithdrawActivity", e.getMessage());
            }

            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 100001) {
                        // Both values come from the same result object: config from its whole JSON
                        // and bankList from its account_list array.
                        config = RemoteDataUtil.fromJson(jsonObject.getString("result"), BankConfig.class);
                        bankList = RemoteDataUtil.parseListSnake(jsonObject.getJSONObject("result").getJSONArray("account_list"), BankInfoBean.class);
                        // With no accounts, the card page replaces this screen.
                        if (bankList.isEmpty()) {
                            startActivity(new Intent(context, BankCardActivity.class));
                            finish();
                        } else {
                            refreshBalanceViews();
                        }

                    } else {
                        showErrorDialog(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void dismissConfirmDialog(View v) {
        confirmDialog.dismiss();
    }

    private void onBankSelectClick(View v) {
        // The picker lists bankList, which exists once the account list has loaded.
        if (bankList != null) {
            showBankPickDialog();
        }
    }

    private void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initListener() {
        mBackIV.setOnClickListener(this::onBackClick);
        bankSelectLL.setOnClickListener(this::onBankSelectClick);
        withdrawTipsCloseIV.setOnClickListener(this::hideTipsCard);
        withdrawAllTV.setOnClickListener(this::fillAllAmount);
        // Scripting is enabled and a ContactBridge is exposed to the page's scripts as android
        // before the rules page loads.
        withdrawRoleWV.getSettings().setJavaScriptEnabled(true);
        ContactBridge js = new ContactBridge(this);
        withdrawRoleWV.addJavascriptInterface(js, "android");
        withdrawRoleWV.loadUrl("https://m.wallet.example/rule.html");

        // Each setText inside this watcher runs onTextChanged again with the shortened text. The
        // three rules apply in order: integer length, then decimals, then leading zero.
        withdrawAmountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //限制输入最大数
                if (s.toString().contains(".")) {
                    //保证整数部分不超过9位
                    if (s.toString().indexOf(".") > 9) {
                        // Keeps at most nine integer digits: "1234567890.5" becomes "123456789.5",
                        // and the cursor goes after the ninth digit.
                        s = s.toString().subSequence(0, 9) + s.toString().substring(s.toString().indexOf("."));
                        withdrawAmountET.setText(s);
                        withdrawAmountET.setSelection(9);
                    }
                } else if (s.toString().length() > 9) {
                    // With no dot, "1234567890" becomes "123456789".
                    s = s.toString().subSequence(0, 9);
                    withdrawAmountET.setText(s);
                    withdrawAmountET.setSelection(9);
                }

                //保证小数点的位数在两位以内
                if (s.toString().contains(".")) {
                    // Cuts the text to two decimals: "12.345" has its dot at index 2, so it is cut
                    // at index 5 and becomes "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        withdrawAmountET.setText(s);
                        withdrawAmountET.setSelection(s.length());
                    }
                }

                //不能输入以0开头的数字
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading 0 followed by anything other than "." reduces the text to "0":
                    // "05" becomes "0", while "0.5" stays.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        withdrawAmountET.setText(s.subSequence(0, 1));
                        withdrawAmountET.setSelection(1);
                    }
                }
            }

            // If the edited text begins with ".", a 0 goes before it, e.g. ".5" becomes "0.5",
            // with the cursor kept after what was typed. This runs once per edit: the inserted 0
            // fires the watcher again with a text that no longer begins with ".".
            @Override
            public void afterTextChanged(Editable s) {
                //如果开始输入一个点
                if (s.toString().trim().startsWith(".")) {
                    s.insert(0, "0");
                }
            }
        });


        mSureTV.setOnClickListener(this::onSubmitClick);
    }

    private void fillAllAmount(View v) {
        // Fills in the full balance as Double.toString output, e.g. 100 becomes "100.0", once the
        // account data has loaded.
        if (config != null) {
            withdrawAmountET.setText(String.valueOf(config.getTotalAmount()));
        }
    }

    private void hideTipsCard(View v) {
        withdrawTipsLL.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        mTitleTV.setText(R.string.withdraw_manage_title);
        // Registers context with EventBus so onMessageEvent can receive events; onDestroy
        // unregisters the same object.
        EventBus.getDefault().register(context);
    }

    @Override
    public void loadData() {
        loadAccountInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed before teardown so the dialogs' windows do not outlive the activity.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (bankPickDialog != null) {
            bankPickDialog.dismiss();
        }
        // Unregisters the object that initView registered, so no further events reach this screen.
        EventBus.getDefault().unregister(context);
    }


    /**
     * Delivered on the main thread. Each BindCardEvent reloads the account data and redraws the
     * balance and the card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BindCardEvent event) {
        LogUtils.i("WithdrawActivity", "BindCardEvent");
        loadAccountInfo();
    }
}
