/*
 * Shows a CardSelector in a full-width dialog pinned to the bottom of the screen. Closing it, by
 * the close icon or by a press outside the dialog, also finishes the context it was built with, so
 * that context must be a BaseActivity. showWithListener attaches the selection listener and shows
 * the dialog in one call.
 */
package cardselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;

public class CardSelectorDialog extends Dialog {

    private CardSelector selector;
    private Context context;

    public CardSelectorDialog(Context context, int themeResId) {
        super(context, themeResId);
        initLayout(context);
    }

    //初始化
    private void initLayout(Context activity) {
        // Kept for onTouchEvent, which finishes this same context as an activity.
        context = activity;
        selector = new CardSelector(activity);
        View view = selector.getRootView();
        setContentView(view);
        ImageView ib_close = view.findViewById(R.id.iv_close);
        // The close icon dismisses the dialog and finishes the hosting activity.
        ib_close.setOnClickListener(v -> dismissActivity(activity));
        // 设置dialog显示在屏幕最下方
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Sets the listener on the given dialog before showing it and returns the same dialog for
     * chaining.
     */
    public static CardSelectorDialog showWithListener(CardSelectorDialog dialog, CardSelectListener listener) {
        dialog.selector.setSelectedListener(listener);
        dialog.show();
        return dialog;
    }

    /************ 点击弹窗外，弹窗关闭 ***************/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press is checked; other actions go straight to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            getWindow().getDecorView().getHitRect(rect);
            // Only a press outside the decor view bounds counts here; it dismisses the dialog,
            // finishes the activity and consumes the event.
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
                ((BaseActivity) context).finish();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void dismissActivity(Context activity) {
        dismiss();
        ((BaseActivity)activity).finish();
    }

    public void setOnSelectedListener(CardSelectListener listener) {
        selector.setSelectedListener(listener);
    }

}
