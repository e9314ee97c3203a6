/*
 * Adds fixed pixel gaps around the rows of a RecyclerView.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a vertical list: leftRight px on both sides of every row, topBottom px above the
 * first row and below every row.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftRight;
    private final int topBottom;

    public SpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftRight;
        outRect.right = leftRight;
        // Only the first row gets a top gap, so the space between rows is one topBottom, not two:
        // with 8, rows sit 8 px apart and the list starts 8 px down.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = topBottom;
        }
        outRect.bottom = topBottom;
    }
}
