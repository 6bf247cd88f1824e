/*
 * ViewPager whose swiping can be switched off with setEnabledPaging. While paging is disabled,
 * both touch handlers return false without calling ViewPager's own handling, so the pager neither
 * intercepts nor consumes touches.
 */
package ralnora.hd.ypylibs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class YPYViewPager extends ViewPager {
    public boolean pagingEnabled = true;

    public YPYViewPager(Context context) {
        super(context);
    }

    public final void setEnabledPaging(boolean paging) {
        this.pagingEnabled = paging;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        // The short circuit skips super entirely when paging is disabled, so ViewPager's drag
        // tracking never sees the event.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public YPYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
