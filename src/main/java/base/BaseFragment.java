/*
 * Drives the subclass hooks from the fragment lifecycle. onAttach stores the host, and
 * onCreateView builds the view and runs the init hooks the first time, then reuses that view
 * afterwards. setUserVisibleHint and onHiddenChanged both feed onVisibleChanged, and the
 * lazyLoaded flag makes lazyLoad run at most once per instance.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of the tab and pager fragments. The layout is inflated and bound once per instance and the
 * root view is reused when the pager recreates the fragment's view, so every init hook runs once
 * (several of them register with EventBus). Hook order: initView, initTimeOptions, initData,
 * initEvent, initOther, loadInitialData, loadCategories, initListener, enablePagerScroll; lazyLoad
 * follows once the view exists and the fragment is first visible. onVisibleChanged reports
 * user-visibility and hidden changes. Views are never unbound.
 */
public abstract class BaseFragment extends Fragment {

    // context and activity are the host activity; they stay set after detach for late callbacks.
    protected Activity context;
    protected Activity activity;
    protected LayoutInflater inflater;

    private View rootView;
    private boolean lazyLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; any other Context throws ClassCastException
        // here.
        this.context = (Activity) context;
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later call, after the pager has destroyed and recreated the view, rootView already
        // exists; it is detached from its old parent because a view that still has a parent cannot
        // be added to a new container.
        if (rootView == null) {
            this.inflater = inflater;
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);

            initView();
            initTimeOptions();
            initData();
            initEvent();
            initOther();
            loadInitialData();
            loadCategories();
            initListener();
            enablePagerScroll();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // The hint may have become true before onCreateView, while rootView was still null and
        // runLazyLoad was skipped, so it is checked again here.
        if (getUserVisibleHint()) {
            runLazyLoad();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibleChanged(isVisibleToUser);
        // Without rootView the init hooks have not run yet, so lazyLoad waits for onCreateView.
        if (isVisibleToUser && rootView != null) {
            runLazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is inverted so that both sources of visibility report true for visible.
        onVisibleChanged(!hidden);
    }

    private void runLazyLoad() {
        if (!lazyLoaded) {
            // The flag is set before lazyLoad runs, so a visibility change during lazyLoad cannot
            // start it a second time.
            lazyLoaded = true;
            lazyLoad();
        }
    }

    protected abstract int getLayoutId();

    public void onVisibleChanged(boolean visible) {
    }

    public void initView() {
    }

    public void initTimeOptions() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    public void initOther() {
    }

    public void loadInitialData() {
    }

    public void loadCategories() {
    }

    public void initListener() {
    }

    public void enablePagerScroll() {
    }

    public void lazyLoad() {
    }
}
