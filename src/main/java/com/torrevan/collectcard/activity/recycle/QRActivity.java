package com.torrevan.collectcard.activity.recycle;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;

/**
 * QR / barcode scan screen, opened for result by PassCardActivity (request 100 or 200). The
 * caller reads the extras "result_type" (1 = decoded, 2 = failed) and "result_string".
 */
public class QRActivity extends BaseActivity {

    @BindView(R.id.iv_top_back)
    ImageView mBackIV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr;
    }

    @Override
    public void initListener() {
        // Back leaves without a result.
        mBackIV.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }
}
