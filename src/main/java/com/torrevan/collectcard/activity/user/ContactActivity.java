/*
 * Runs the contact screen. It loads three QR image URLs (QQ support, WeChat official account and
 * WeChat support) and a phone number, then shows the images and the number. Tapping an image opens
 * a full-screen dialog showing the drawable currently held by that image view. Tapping the contact
 * row opens a bottom dialog offering to dial the number shown in contactTV, or to cancel. The dial
 * button opens the system dialer.
 */
package com.torrevan.collectcard.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;
import app.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:联系我们界面
 */
public class ContactActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mBackIV;
    @BindView(R.id.toolbar_title_tv)
    TextView mTitleTV;
    @BindView(R.id.iv_wx_gzh)
    ImageView wxGzhIV;
    @BindView(R.id.iv_wx_kf)
    ImageView wxKfIV;
    @BindView(R.id.iv_qq_kf)
    ImageView qqKfIV;
    @BindView(R.id.tv_contact)
    TextView contactTV;
    @BindView(R.id.ll_contact)
    LinearLayout contactLL;

    /**
     * These four values are set only by a successful contact response; until then they are null.
     */
    private String qqKefu;
    private String wechatGzh;
    private String wechatKefu;
    private String mobile;

    @Override
    public void initData() {
        loadContactInfo();
    }

    private void loadContactInfo() {
        ApiService apiService = ApiHolder.apiClient.create(ApiService.class);
        apiService.getContactInfo().
                enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("ContactActivity", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any code other than 100001 is ignored without a message, and the
                            // views keep whatever the layout set.
                            if (jsonObject.getInt("code") == 100001) {
                                JSONObject resultObj = jsonObject.getJSONObject("result");
                                qqKefu = resultObj.getString("qq_kefu");
                                wechatGzh = resultObj.getString("wechat_gzh");
                                wechatKefu = resultObj.getString("wechat_kefu");
                                mobile = resultObj.getString("mobile");
                                // Glide fills the images asynchronously, so a tap before loading
                                // ends shows whatever drawable the view holds at that moment.
                                Glide.with(mContext).load(qqKefu).into(qqKfIV);
                                Glide.with(mContext).load(wechatGzh).into(wxGzhIV);
                                Glide.with(mContext).load(wechatKefu).into(wxKfIV);
                                contactTV.setText(mobile);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure is only logged; nothing is shown to the user.
                        LogUtils.i("ContactActivity", e.getMessage());
                    }
                });
    }

    @Override
    public void initListener() {
        contactLL.setOnClickListener(this::onContactClick);
        wxGzhIV.setOnClickListener(this::onWechatGzhClick);
        wxKfIV.setOnClickListener(this::onWechatKfClick);
        qqKfIV.setOnClickListener(this::onQqKfClick);
        mBackIV.setOnClickListener(this::onBackClick);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     * FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
     */
    public void dialPhone(String customPhone){
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customPhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showContactDialog(String phone) {
        Dialog dialog = new Dialog(mContext, R.style.DialogBottom); //声明一个dialog对象
        // Inflating with a null parent leaves the view without layout params until the dialog
        // attaches it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_phone_dialog, null);
        TextView dialTV = view.findViewById(R.id.dialTV);
        dialTV.setText("联系客服：" + phone);
        // Dials first and then dismisses, so the dialog closes as the dialer opens.
        dialTV.setOnClickListener(v -> {onDialClick(phone, dialog, v);});
        TextView cancelTV = view.findViewById(R.id.cancelTV);
        cancelTV.setOnClickListener(v -> {
            dismissDialog(dialog, v);
        });
        dialog.setContentView(view);                                    //将界面引入
        // This must follow setContentView: the window assigns layout params there, so
        // getLayoutParams would be null before it. Width is then set to the full screen width.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;    //设置宽度
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);                  //设置在底部
        dialog.getWindow().setWindowAnimations(R.style.DialogBottomAnimation);   //设置窗口弹出动画

        dialog.show();
    }

    private void onDialClick(String phone, Dialog dialog, View view) {
        dialPhone(phone);
        dialog.dismiss();
    }

    private void onContactClick(View view) {
        // The number comes from the text view rather than the mobile field. Before loading
        // succeeds it is the layout's text, and an empty text produces a bare "tel:" URI.
        showContactDialog(contactTV.getText().toString());
    }

    private void onQqKfClick(View view) {
        showQrDialog(qqKfIV.getDrawable());
    }

    private void onWechatGzhClick(View view) {
        showQrDialog(wxGzhIV.getDrawable());
    }

    private void onWechatKfClick(View view) {
        showQrDialog(wxKfIV.getDrawable());
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    public void initTitle() {
        mTitleTV.setText(R.string.contact_us);
    }

    /**
     * The dialog shows the same Drawable instance as the small image view, not a reloaded copy.
     */
    private void showQrDialog(Drawable drawable) {
        Dialog dialog = new Dialog(mContext, R.style.FullScreenDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_qr_dialog, null);
        ImageView qrIV = view.findViewById(R.id.qrIV);
        qrIV.setImageDrawable(drawable);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * The clicked view is accepted only to match the listener's shape and is not used.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }
}
