/*
 * Binds MarketingNoticeFragment's list, refresh layout and empty-data view by id when its view is
 * created, and nulls those three fields on unbind. A second unbind throws instead of clearing
 * again.
 */
package com.torrevan.collectcard.fragment.marketing;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class MarketingNoticeFragment_ViewBinding implements Unbinder {
    private MarketingNoticeFragment target;

    /**
     * Each required lookup throws with the field's name if the id is absent or the view has
     * another type.
     */
    public MarketingNoticeFragment_ViewBinding(MarketingNoticeFragment target, View source) {
        this.target = target;

        target.mRV = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRV'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mNoneDataLL = Utils.findRequiredViewAsType(source, R.id.none_data_ll, "field 'mNoneDataLL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MarketingNoticeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so any later unbind call hits the null
        // check.
        this.target = null;

        target.mRV = null;
        target.mRefreshLayout = null;
        target.mNoneDataLL = null;
    }
}
