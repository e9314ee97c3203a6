/*
 * Binds a caller-owned list to RecyclerView rows that all share one inflated layout.
 * onCreateViewHolder inflates that layout into a BaseViewHolder, onBindViewHolder hands the item
 * at each position to the subclass's convert, and getItemCount reads the list's current size. The
 * list is kept by reference, so the caller changes it in place and then calls one of the adapter's
 * notify methods.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import holder.BaseViewHolder;

/**
 * A single-layout adapter over a list the caller owns and keeps changing in place; subclasses
 * fill each row in convert. A null list (data that has not arrived) reads as empty.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    // Private, so names inside the callers' anonymous subclasses still resolve to their own fields.
    private final LayoutInflater layoutInflater;
    private final int layoutRes;
    private final List<T> items;

    public BaseRecyclerAdapter(Context context, int layoutRes, List<T> items) {
        this.layoutInflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        // The caller's list itself is stored, not a copy, so later changes to it show up on the
        // next bind or count.
        this.items = items;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params to the row
        // without adding it, since RecyclerView adds the row itself.
        View itemView = layoutInflater.inflate(layoutRes, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);
}
