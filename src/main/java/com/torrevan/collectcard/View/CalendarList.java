/*
 * Builds every cell of a 12-month calendar once, as a flat list of month titles, leading blanks
 * and days, and lays it out in a seven-column grid where each title spans a full row. Days are
 * compared as zero-padded yyyy-MM-dd strings, so plain string order is the same as date order. The
 * range state lives in beginDate and endDate on the outer view. A tap goes through onDayClick,
 * which updates that state, may call the listener, and rebinds every cell so onBindViewHolder
 * repaints the ends, the days between them and the disabled future days.
 */
package com.torrevan.collectcard.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Scrolling month calendar for picking a date range: the last 12 months up to the current one,
 * opened at the current month, weeks starting on Sunday, the month title pinned on top
 * (StickyHeaderDecoration). The first tap sets the begin day, the second the end day, and then
 * setOnDateSelected's listener gets both as yyyy-MM-dd. A tap before the begin day starts over from
 * there; a tap after a finished range starts a new one. Days after today can not be picked.
 */
public class CalendarList extends RecyclerView {
    private static final int MONTHS = 12;
    /**
     * These are both the DateItem kinds and the adapter's view types; the span lookup and
     * onCreateViewHolder switch on them.
     */
    static final int TYPE_EMPTY = 0, TYPE_DAY = 1, TYPE_TITLE = 2;

    /**
     * Built at field init, so its items already exist when the constructor sets up the span lookup
     * and the first scroll.
     */
    private final CalendarAdapter adapter = new CalendarAdapter();
    /**
     * A null begin means nothing is picked; a begin with a null end means the range is half done.
     */
    private String beginDate, endDate;
    private OnDateSelected onDateSelected;

    public CalendarList(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 7);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A title fills all seven columns, so each month starts on a new row and its
                // blanks and days fall under the right weekday.
                return adapter.items.get(position).type == TYPE_TITLE ? 7 : 1;
            }
        });
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        addItemDecoration(new StickyHeaderDecoration());
        // The last item is the last day of the current month, so the list opens at its bottom, on
        // this month.
        scrollToPosition(adapter.items.size() - 1);
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    private void onDayClick(String date) {
        // Starts over from the tapped day when nothing is begun, when a range is already finished,
        // or when the tap is before the begin day. A tap on the begin day itself goes to else and
        // makes a one-day range whose begin equals its end.
        if (beginDate == null || endDate != null || date.compareTo(beginDate) < 0) {
            beginDate = date;
            endDate = null;
        } else {
            endDate = date;
            if (onDateSelected != null) {
                onDateSelected.onDateSelected(beginDate, endDate);
            }
        }
        // Rebinds all cells, since one tap can change the colours of any day in the old range and
        // the new one.
        adapter.notifyDataSetChanged();
    }

    private int dp(float value) {
        // The int cast truncates: dp(44) is 88 px at density 2.0 and 46 px at density 1.05.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnDateSelected {
        void onDateSelected(String beginDate, String endDate);
    }

    /** One row of the list: a month title, a day, or an empty cell before the 1st. */
    public static class DateItem {
        final int type;
        final String title;
        final String date;
        final int day;

        /**
         * date and day carry values only for TYPE_DAY; titles and blanks pass null and 0.
         */
        DateItem(int type, String title, String date, int day) {
            this.type = type;
            this.title = title;
            this.date = date;
            this.day = day;
        }

        /** The title of the month the item belongs to, e.g. 2024年05月. */
        public String getTitle() {
            return title;
        }
    }

    public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<DateItem> items = new ArrayList<>();
        private final String today;

        CalendarAdapter() {
            Calendar now = Calendar.getInstance();
            // today is fixed when the adapter is built, so a list left open past midnight still
            // uses the earlier day as the limit for enabled cells.
            today = String.format(Locale.US, "%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
            Calendar month = Calendar.getInstance();
            // Day 1 first, so DAY_OF_WEEK below is always the weekday of the month's 1st.
            month.set(Calendar.DAY_OF_MONTH, 1);
            // 1 - 12 = -11: the loop starts eleven months back, and its twelfth pass is the
            // current month.
            month.add(Calendar.MONTH, 1 - MONTHS);
            for (int m = 0; m < MONTHS; m++) {
                int year = month.get(Calendar.YEAR);
                int monthNo = month.get(Calendar.MONTH) + 1;
                String title = String.format(Locale.US, "%04d年%02d月", year, monthNo);
                items.add(new DateItem(TYPE_TITLE, title, null, 0));
                // One blank per weekday before the 1st: if the 1st is a Wednesday (DAY_OF_WEEK 4,
                // SUNDAY 1), i runs from 1 to 3 and adds three blanks for Sunday to Tuesday.
                for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
                    items.add(new DateItem(TYPE_EMPTY, title, null, 0));
                }
                // The real length of this month, e.g. 29 for February in a leap year.
                int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int d = 1; d <= days; d++) {
                    // Locale.US keeps ASCII digits, so these strings stay comparable with today
                    // and with each other.
                    String date = String.format(Locale.US, "%04d-%02d-%02d", year, monthNo, d);
                    items.add(new DateItem(TYPE_DAY, title, date, d));
                }
                // The day stays 1 after adding a month, so the next pass again starts from a 1st.
                month.add(Calendar.MONTH, 1);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_EMPTY) {
                view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
            } else {
                TextView textView = new TextView(parent.getContext());
                textView.setGravity(Gravity.CENTER);
                if (viewType == TYPE_TITLE) {
                    textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    textView.setTextColor(Color.parseColor("#1A86FE"));
                    textView.setBackgroundColor(Color.WHITE);
                } else {
                    textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                view = textView;
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DateItem item = items.get(position);
            // TYPE_EMPTY cells get nothing bound; their view has no content.
            if (item.type == TYPE_TITLE) {
                ((TextView) holder.itemView).setText(item.title);
            } else if (item.type == TYPE_DAY) {
                TextView textView = (TextView) holder.itemView;
                textView.setText(String.valueOf(item.day));
                // Days after today are greyed and get no click.
                boolean enabled = item.date.compareTo(today) <= 0;
                // Both ends get the solid fill; while only a begin is set, that one day is filled.
                boolean end = item.date.equals(beginDate) || item.date.equals(endDate);
                // Strictly between the ends, so the ends keep their solid colour; always false
                // while the range is half done.
                boolean inRange = endDate != null && item.date.compareTo(beginDate) > 0 && item.date.compareTo(endDate) < 0;
                // Every bind sets background, text colour and click state, because a recycled cell
                // may still show another day's look.
                textView.setBackgroundColor(end ? Color.parseColor("#1A86FE") : inRange ? Color.parseColor("#D6E9FF") : Color.TRANSPARENT);
                textView.setTextColor(end ? Color.WHITE : enabled ? Color.parseColor("#333333") : Color.parseColor("#CCCCCC"));
                textView.setOnClickListener(enabled ? v -> onDayClick(item.date) : null);
                // setOnClickListener marks a view clickable even when the listener is null, so
                // this line must come after it to keep future days untappable.
                textView.setClickable(enabled);
            }
        }
    }
}
