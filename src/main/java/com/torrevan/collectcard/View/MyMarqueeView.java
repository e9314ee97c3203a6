/*
 * A ViewFlipper that cycles through a list of notices, showing each as a TextView. The constructor
 * reads XML attributes for text style, gravity, flip interval and slide direction. applyNotices
 * and showNotices store the list and post startMarquee to the message queue. startMarquee clears
 * the children, shows the first notice and, when there is more than one notice, loads the in and
 * out animations and starts flipping. Each time an in-animation ends, the index advances
 * cyclically and the next notice's view is prepared. Each view's tag stores its index, which
 * getPosition reads.
 */
package com.torrevan.collectcard.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torrevan.collectcard.R;

import app.util.AppUtils;
import util.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyMarqueeView extends ViewFlipper {

    //子view的位置
    private int currentIndex;
    //切换间隔
    private int flipInterval = 3000;
    //是否设置了动画时长
    private boolean useCustomDuration = false;
    //自定义的动画时长
    private int animDuration = 1000;
    //字体大小
    private int textSize = 14;
    //字体颜色
    private int textColor = Color.WHITE;
    //是否单行
    private boolean singleLine = false;
    //是否显示省略号
    private boolean ellipsizeEnabled = false;
    //对齐方式
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    //是否拥有默认动画
    private boolean hasAnimStyle = false;
    //默认动画集合
    private int animStyleIndex = 0;
    //选择的默认动画
    private int inAnimRes = R.anim.anim_bottom_in;
    /**
     * The pair defaults to bottom-in and top-out, and readAttributes may swap it for another
     * direction.
     */
    private int outAnimRes = R.anim.anim_top_out;
    //公告集合
    private List<? extends CharSequence> notices = new ArrayList<CharSequence>();

    public MyMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    //创建notice控件
    private TextView createNoticeView(CharSequence notice) {
        // The child after the displayed one, modulo three, is reused when it exists, and
        // getChildAt returns null otherwise. Only a newly created view gets the style settings.
        // The modulo keeps lookups within the first three children, so once three exist they are
        // recycled rather than added.
        TextView textView = (TextView) this.getChildAt((this.getDisplayedChild() + 1) % 3);
        //如果一个控件都没有，那么创建目标控件
        if (textView == null) {
            //初始化样式
            textView = new TextView(getContext());
            textView.setGravity(gravity);
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            textView.setSingleLine(singleLine);
            textView.setEllipsize(ellipsizeEnabled ? TextUtils.TruncateAt.END : null);
        }
        //点击回调（未接入点击监听）
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //设置文字和位置记录
        textView.setText(notice);
        // The tag holds the notice index used by getPosition, so it must be set on every reuse,
        // not only on creation.
        textView.setTag(currentIndex);
        return textView;
    }

    //读取属性
    private void readAttributes(Context context, AttributeSet attrs, int defStyledAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyledAttr, 0);
        flipInterval = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvInterval, flipInterval);
        // hasValue is checked separately because getInteger alone cannot show whether the
        // attribute was given.
        useCustomDuration = typedArray.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        animDuration = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);

        singleLine = typedArray.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);
        ellipsizeEnabled = typedArray.getBoolean(R.styleable.MarqueeViewStyle_mvShowEllipsis, false);

        if (typedArray.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // The dimension arrives in pixels and is converted with AppUtils.px2sp, because
            // TextView.setTextSize treats its argument as sp.
            textSize = (int) typedArray.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = AppUtils.px2sp(context, textSize);
        }
        textColor = typedArray.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);

        // Values 0, 1 and 2 map to left, center and right. Any other value keeps the left,
        // vertically centered default.
        int defGravity = typedArray.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0);
        switch (defGravity) {
            case 0:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;//默认居左
                break;
            case 1:
                gravity = Gravity.CENTER;//居中
                break;
            case 2:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;//居右
                break;
            default:break;
        }

        // Direction values 0 to 3 choose bottom, top, right or left entry. An unknown value or a
        // missing attribute leaves bottom-in and top-out.
        hasAnimStyle = typedArray.hasValue(R.styleable.MarqueeViewStyle_mvDirection);
        animStyleIndex = typedArray.getInt(R.styleable.MarqueeViewStyle_mvDirection, animStyleIndex);
        if (hasAnimStyle) {
            switch (animStyleIndex) {
                case 0:
                    //Bottom
                    inAnimRes = R.anim.anim_bottom_in;
                    outAnimRes = R.anim.anim_top_out;
                    break;
                case 1:
                    //Top
                    inAnimRes = R.anim.anim_top_in;
                    outAnimRes = R.anim.anim_bottom_out;
                    break;
                case 2:
                    //Right
                    inAnimRes = R.anim.anim_right_in;
                    outAnimRes = R.anim.anim_left_out;
                    break;
                case 3:
                    //Left
                    inAnimRes = R.anim.anim_left_in;
                    outAnimRes = R.anim.anim_right_out;
                    break;
                default:
                    break;
            }
        } else {
            inAnimRes = R.anim.anim_bottom_in;
            outAnimRes = R.anim.anim_top_out;
        }
        typedArray.recycle();
        // The interval is applied to the flipper here, since startFlipping later uses it.
        this.setFlipInterval(flipInterval);
    }

    //设置动画
    private void setupAnimations(int inResId, int outResId) {

        Animation animIn = AnimationUtils.loadAnimation(getContext(), inResId);
        if (useCustomDuration) {
            animIn.setDuration(animDuration);
        }
        this.setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(getContext(), outResId);
        if (useCustomDuration) {
            animOut.setDuration(animDuration);
        }
        this.setOutAnimation(animOut);

    }


    //开始动画
    private void startMarquee(int inResId, int outResId) {

        // Clearing the children and the index means each call restarts from the first notice.
        // notices.get(0) relies on applyNotices having passed only a list that AppUtils.isEmpty
        // rejected as empty.
        this.removeAllViews();
        this.clearAnimation();
        currentIndex = 0;
        this.addView(createNoticeView(notices.get(currentIndex)));//添加展示的第一个
        // A single notice gets no animations and no flipping, so it stays shown without moving.
        if (notices.size() > 1) {
            setupAnimations(inResId, outResId);
            this.startFlipping();
        }

        //设置监听器
        if (this.getInAnimation() != null) {
            this.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The index wraps, so three notices show in the order 0, 1, 2, 0. The view is
                    // prepared as each in-animation ends, ready for the next flip.
                    currentIndex++;
                    if (currentIndex >= notices.size()) {
                        currentIndex = 0;
                    }
                    View view = createNoticeView(notices.get(currentIndex));

                    // A recycled child already has this flipper as parent, so only a new TextView
                    // is added.
                    if (view.getParent() == null) {
                        addView(view);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    // -------------PUBLIC METHODS----------------------//

    /**
     * 外部设置动画
     * @param inResId 进入动画
     * @param outResId 退出动画
     * @param notices 轮询数据
     * */
    public void applyNotices(List<? extends CharSequence> notices, final int inResId, final int outResId) {
        if (!AppUtils.isEmpty(notices)) {
            setNotices(notices);
            postStart(inResId, outResId);
        }
    }

    //post 到消息队列后开始动画
    private void postStart(final int inResId, final int outResId) {
        // startMarquee is deferred to the view's message queue rather than run inside the caller.
        this.post(new Runnable() {
            @Override
            public void run() {
                startMarquee(inResId, outResId);
            }
        });
    }

    /**
     * 获得公告集合
     */
    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    /**
     * 获取当前控件
     * @return int 当前公告位置记录
     */
    public int getPosition() {
        // Reads the tag written by createNoticeView and unboxes it to an int.
        return (int) getCurrentView().getTag();
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
    }

    //共同动画
    public void showNotices(List<? extends CharSequence> notices) {
        // Uses the in and out animations chosen by the XML attributes.
        applyNotices(notices, this.inAnimRes, this.outAnimRes);
    }

    public void setNotices(List<? extends CharSequence> notices) {
        // Only the reference is stored; the marquee does not restart until applyNotices or
        // showNotices posts a start.
        this.notices = notices;
    }

}
