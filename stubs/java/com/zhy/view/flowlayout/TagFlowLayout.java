/*
 * Stand-in for hongyangAndroid's TagFlowLayout (com.zhy:flowlayout-lib), which no registry the build
 * uses serves. Replaces the library view: a FlowLayout whose tags come from a TagAdapter; a tapped
 * tag becomes the selected one (selected/checked state) and is reported to the OnTagClickListener.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        if (tagAdapter != null) {
            tagAdapter.attachedLayout = null;
        }
        tagAdapter = adapter;
        tagAdapter.attachedLayout = this;
        rebuildTags();
    }

    @SuppressWarnings("unchecked")
    void rebuildTags() {
        removeAllViews();
        selected.clear();
        selected.addAll(tagAdapter.getPreCheckedList());
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            if (tagView.getParent() instanceof ViewGroup) {
                ((ViewGroup) tagView.getParent()).removeView(tagView);
            }
            final int position = i;
            tagView.setOnClickListener(v -> onTagTapped(v, position));
            addView(tagView);
            markTag(tagView, selected.contains(i));
        }
    }

    private void onTagTapped(View view, int position) {
        // Always single-select: a tap clears every other tag and never deselects the tapped one,
        // whereas the library toggles a tapped tag and, with its default max_select of -1, lets
        // any number stay selected.
        selected.clear();
        selected.add(position);
        for (int i = 0; i < getChildCount(); i++) {
            markTag(getChildAt(i), i == position);
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(view, position, this);
        }
    }

    private static void markTag(View tagView, boolean isSelected) {
        tagView.setSelected(isSelected);
        if (tagView instanceof Checkable) {
            ((Checkable) tagView).setChecked(isSelected);
        }
    }
}
