/*
 * Stand-in for hongyangAndroid's TagAdapter (com.zhy:flowlayout-lib), which no registry the build
 * uses serves. Replaces the library class: supplies the tags of a TagFlowLayout and the positions
 * selected at the start.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lacks the library's onSelected and unSelected hooks, so nothing tells the adapter when a tap
 * changes the selection.
 */
public abstract class TagAdapter<T> {

    private final List<T> tagDatas;
    private final Set<Integer> preCheckedList = new HashSet<>();
    /** The layout showing this adapter, told when the data or the selection changes. */
    TagFlowLayout attachedLayout;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    /** The view for one tag; it is added to parent as it is. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Selects exactly these positions and redraws the tags. */
    public void setSelectedList(int... poses) {
        preCheckedList.clear();
        for (int pos : poses) {
            preCheckedList.add(pos);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return preCheckedList;
    }

    /** Rebuilds the tags of the layout showing this adapter. */
    public void notifyDataChanged() {
        if (attachedLayout != null) {
            attachedLayout.rebuildTags();
        }
    }
}
