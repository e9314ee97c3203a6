/*
 * Shows the account's invite code, a share link built from it and a QR code of that link. The user
 * can copy either text or save the QR image to the gallery. initView starts the account request,
 * and its reply sets inviteCode, shareUrl and qrCodeBitmap, which the three click handlers read
 * later. Until a reply succeeds, these fields keep their initial values, so each handler acts on
 * whatever is held at click time.
 */
package com.torrevan.collectcard.fragment.marketing;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.torrevan.collectcard.R;

import app.util.ImageSaver;
import app.util.LogUtils;
import app.util.ToastUtils;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import base.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketingToolsFragment extends BaseFragment implements OnTabSelectListener {

    @BindView(R.id.qr_code_iv)
    ImageView qrCodeIV;
    @BindView(R.id.copy_tv)
    TextView copyTV;
    @BindView(R.id.save_tv)
    TextView saveTV;
    @BindView(R.id.code_tv)
    TextView mCodeTV;
    @BindView(R.id.copy_iv)
    ImageView copyIV;

    /**
     * Filled from the account reply; the copy handler reads it at click time.
     */
    private String shareUrl = "";
    private String inviteCode = "";
    /**
     * Set only when QR encoding succeeds; the save handler passes whatever is held.
     */
    private Bitmap qrCodeBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_marketing_tools;
    }

    @Override
    public void initView() {
        // Loads the account details as soon as the views are set up; nothing else in the fragment
        // triggers this request.
        loadAgentInfo();
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Two separate targets: the text button copies the share link and the icon copies the
        // invite code.
        copyTV.setOnClickListener(this::copyShareUrl);
        copyIV.setOnClickListener(this::copyInviteCode);
        saveTV.setOnClickListener(this::saveQrCode);
    }

    private void loadAgentInfo() {
        ApiHolder.apiClient
                .create(ApiService.class).getAccountInfo()
                .enqueue(new StringCallback() {
            @Override
            public void onError(Throwable e) {
                LogUtils.i("MarketingToolsFragment", "commissionTransToBalance() " + e.getMessage());
                ToastUtils.showShortToast(requireActivity(), "网络异常");
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.i("MarketingToolsFragment", "agentInfo() " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Only code 100001 is handled; any other code shows the server message and
                    // leaves the code, link and image unchanged.
                    if (json.getInt("code") == 100001) {
                        inviteCode = json.getJSONObject("result").getString("mcode");
                        // The link carries the invite code as its mcode query value.
                        shareUrl = "https://m.cardapp.example/?mcode=" + inviteCode;
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try {
                            // Encodes the link as an 800 by 800 pixel QR matrix, which
                            // BarcodeEncoder turns into the bitmap that is shown and later saved.
                            BitMatrix bitMatrix = multiFormatWriter.encode(shareUrl, BarcodeFormat.QR_CODE,
                                    800, 800
                            );
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            qrCodeBitmap = barcodeEncoder.createBitmap(bitMatrix);
                            qrCodeIV.setImageBitmap(qrCodeBitmap);
                        } catch (WriterException we) {
                            // An encoding failure is caught here, so the invite-code text below is
                            // still set while the image stays as before.
                            we.printStackTrace();
                        }
                        mCodeTV.setText("推广码：" + inviteCode);
                    } else {
                        ToastUtils.showShortToast(activity, json.getString("message"));
                    }
                } catch (JSONException je) {
                    // A malformed body or a missing result.mcode lands here, before the code, link
                    // or image are changed.
                    je.printStackTrace();
                }
            }
        });
    }

    private void copyShareUrl(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is copied as a URI clip whose label is the link text itself.
        ClipData data = ClipData.newRawUri(shareUrl, Uri.parse(shareUrl));
        clipboardManager.setPrimaryClip(data);
        ToastUtils.showShortToast(requireActivity(), "已复制");
    }

    private void copyInviteCode(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The invite code is copied as plain text with no label.
        ClipData data = ClipData.newPlainText(null, inviteCode);
        clipboardManager.setPrimaryClip(data);
        ToastUtils.showShortToast(requireActivity(), "已复制");
    }

    private void saveQrCode(View view) {
        // Every save uses the same file name, and the boolean returned by ImageSaver picks the
        // success or failure toast.
        String fileName = "app-marketing.jpeg";
        if (ImageSaver.saveImageToGallery(requireActivity(), qrCodeBitmap, fileName)) {
            ToastUtils.showShortToast(requireActivity(), "已保存到相册!");
        } else {
            ToastUtils.showShortToast(requireActivity(), "二维码保存失败!");
        }
    }
}
