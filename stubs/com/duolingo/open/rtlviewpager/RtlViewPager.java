// Stand-in for Duolingo's RtlViewPager (not served here): a ViewPager whose pages run from right
// to left when its layout direction is RTL. Callers keep using logical positions; the pager
// reverses them for the adapter, current item and page-change listeners.
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the caller's adapter in userAdapter and gives ViewPager a ReversingAdapter around it, so
 * getAdapter returns the caller's object while the pager works on real positions. In RTL, reverse
 * turns p into getCount() - 1 - p, so with 5 pages logical page 0 is real page 4. Listeners are
 * wrapped the same way and kept in a map, so removing the caller's object finds its wrapper. A
 * scroll 0.25 past real page 2 reaches the caller as 0.75 past logical page 1. A wrapper's data
 * observer forwards changes only while that wrapper is the one set on the pager, because
 * onRtlPropertiesChanged replaces it.
 */
public class RtlViewPager extends ViewPager {
    private final Map<OnPageChangeListener, ReversingListener> listeners = new HashMap<>();
    private PagerAdapter userAdapter;
    private boolean rtl;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        userAdapter = adapter;
        rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        super.setAdapter(adapter == null ? null : new ReversingAdapter(adapter));
    }

    @Override
    public PagerAdapter getAdapter() {
        return userAdapter;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(reverse(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(reverse(item), smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        return reverse(super.getCurrentItem());
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (listener == null) {
            return;
        }
        ReversingListener reversing = new ReversingListener(listener);
        listeners.put(listener, reversing);
        super.addOnPageChangeListener(reversing);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        ReversingListener reversing = listeners.remove(listener);
        if (reversing != null) {
            super.removeOnPageChangeListener(reversing);
        }
    }

    // The direction is often resolved only when the pager is attached, after the adapter was
    // set; the adapter is then set again in the new order, on the same logical page.
    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        boolean nowRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        if (nowRtl == rtl) {
            return;
        }
        if (userAdapter == null) {
            rtl = nowRtl;
            return;
        }
        int current = getCurrentItem();
        rtl = nowRtl;
        super.setAdapter(new ReversingAdapter(userAdapter));
        super.setCurrentItem(reverse(current), false);
    }

    private int reverse(int position) {
        if (!rtl || userAdapter == null) {
            return position;
        }
        return userAdapter.getCount() - 1 - position;
    }

    private class ReversingListener implements OnPageChangeListener {
        private final OnPageChangeListener listener;

        ReversingListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!rtl) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            } else if (positionOffset == 0f) {
                listener.onPageScrolled(reverse(position), 0f, 0);
            } else {
                // Between real pages p and p+1 is, logically, between pages reverse(p+1) and
                // reverse(p), with the offset counted from the other side.
                int width = getWidth() - getPaddingLeft() - getPaddingRight();
                listener.onPageScrolled(reverse(position + 1), 1f - positionOffset,
                        width - positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageSelected(reverse(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private class ReversingAdapter extends PagerAdapter {
        private final PagerAdapter adapter;

        ReversingAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    if (getAdapterWrapper() == ReversingAdapter.this) {
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            adapter.startUpdate(container);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return adapter.instantiateItem(container, reverse(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            adapter.destroyItem(container, reverse(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            adapter.setPrimaryItem(container, reverse(position), object);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int position = adapter.getItemPosition(object);
            return position >= 0 ? reverse(position) : position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(reverse(position));
        }

        @Override
        public float getPageWidth(int position) {
            return adapter.getPageWidth(reverse(position));
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }

    private PagerAdapter getAdapterWrapper() {
        return super.getAdapter();
    }
}
