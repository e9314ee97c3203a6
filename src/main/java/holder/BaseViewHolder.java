/*
 * Wraps a RecyclerView row and caches its child views by id, so repeated binds of a recycled row
 * skip the view-tree search. Both setText and findViewById go through that cache.
 */
package holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for adapter.BaseRecyclerAdapter, with child views looked up by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * A per-row cache from view id to child view; it lives as long as the holder, which
     * RecyclerView reuses across rows.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The child with this id, looked up once and then cached.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // A miss stores even a null result, but get returns null for that entry too, so an id
        // missing from the row is searched again on every call.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public View findViewById(int id) {
        return getView(id);
    }

    public View getItemView() {
        return itemView;
    }

    public void setText(int id, CharSequence text) {
        // The cast is unchecked, so an id whose view is not a TextView fails here with
        // ClassCastException, and an id absent from the row fails with NullPointerException.
        TextView textView = getView(id);
        textView.setText(text);
    }
}
