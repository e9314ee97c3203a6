/*
 * Draws a pinned group title over the top of a RecyclerView whose adapter must be a
 * CalendarList.CalendarAdapter. It takes the title of the first visible item, then finds the first
 * visible title-type row. If that row's title differs and its top is within one header height, the
 * pinned header is shifted up so the incoming title seems to push it off.
 */
package com.torrevan.collectcard.View;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    Paint backgroundPaint = new Paint();
    Paint textPaint = new Paint();
    Paint dividerPaint = new Paint();


    public StickyHeaderDecoration(){
        backgroundPaint.setColor(Color.parseColor("#ffffff"));
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(Color.parseColor("#1A86FE"));
        textPaint.setAntiAlias(true);

        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Color.parseColor("#dddddd"));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        final int count = parent.getChildCount();
        if (count <= 0) {
            return;
        }
        final float density = parent.getContext().getResources().getDisplayMetrics().density;
        // The header height is 50dp rounded to pixels; at density 2 this is 100px.
        final int headerHeight = (int) (50 * density + 0.5f);

        CalendarList.CalendarAdapter _Adapter = (CalendarList.CalendarAdapter)parent.getAdapter();

        View _FirstView = parent.getChildAt(0);
        int _FirstViewPosition = parent.getChildAdapterPosition(_FirstView);
        // This is the title of whatever item sits first on screen, so the header shows the group
        // being scrolled through.
        String _TitleText = _Adapter.items.get(_FirstViewPosition).getTitle();

        String _NextTitleText = "";
        int _TitleY = 0;
        // Stops at the first visible month title, using its top and title.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View _View = parent.getChildAt(i);
            // 2: 标题类型的 item
            if (CalendarList.TYPE_TITLE == parent.getChildViewHolder(_View).getItemViewType()) {
                _TitleY = _View.getTop();
                int _ViewPosition = parent.getChildAdapterPosition(_View);
                _NextTitleText = _Adapter.items.get(_ViewPosition).getTitle();
                break;
            }
        }

        // 下一个标题顶上来时把当前标题往上推
        if (!_NextTitleText.equals(_TitleText) && _TitleY < headerHeight){
            _TitleY = _TitleY - headerHeight;
        }else {
            _TitleY = 0;
        }

        // 分组背景
        c.drawRect(parent.getLeft(), _TitleY, parent.getRight(), _TitleY+headerHeight, backgroundPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(density * 15.0f + 0.5f);
        // The text is centered at half of parent.getRight(), with its baseline at half the
        // header's bottom edge and a text size of 15dp.
        c.drawText(_TitleText, parent.getRight() / 2, (_TitleY+headerHeight)/2, textPaint);
    }
}
