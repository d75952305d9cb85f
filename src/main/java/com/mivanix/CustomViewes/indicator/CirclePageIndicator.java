/*
 * Draws one dot per page of a ViewPager in a centred row, and listens to that pager so the
 * selected page's dot is opaque white and the rest half-transparent. setViewPager must come first;
 * until then, or while the pager has no adapter, nothing is drawn.
 */
package com.mivanix.CustomViewes.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Detaches from any earlier pager so only one pager drives the dots, then takes the new
     * pager's current page; the view passed must not be null.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(this);
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        current = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null)
            return;
        int count = viewPager.getAdapter().getCount();
        // Dot size follows the height: radius is a quarter of it and centres sit three radii
        // apart. For width 200, height 20 and 3 pages: radius 5, step 15, start (200 - 30) / 2 =
        // 85, so centres at 85, 100 and 115.
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.argb(120, 255, 255, 255));
            canvas.drawCircle(start + step * i, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Only a settled selection moves the filled dot; scrolling between pages leaves it where it
     * is.
     */
    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
