// Stand-in for BottomSheetUtils of the ViewPagerBottomSheet library (not served here). A
// bottom sheet drags along with the first nested-scrolling view it finds, which in a ViewPager
// is always on the first page. Here nested scrolling is left on only in the page being shown,
// and the sheet is laid out again so it looks for its scrolling view anew.
package biz.laenger.android.vpbs;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class BottomSheetUtils {
    // Views switched off here, so that only those are switched on again.
    private static final Set<View> disabledHere = Collections.newSetFromMap(new WeakHashMap<>());

    public static void setupViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    followCurrentPage(viewPager);
                }
            }
        });
        viewPager.post(() -> followCurrentPage(viewPager));
    }

    // The page in view is the child whose left edge is at the pager's scroll position.
    private static void followCurrentPage(ViewPager viewPager) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            setNestedScrolling(page, page.getLeft() == viewPager.getScrollX());
        }
        viewPager.requestLayout();
    }

    private static void setNestedScrolling(View view, boolean enabled) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNestedScrolling(group.getChildAt(i), enabled);
            }
        }
        if (enabled) {
            if (disabledHere.remove(view)) {
                ViewCompat.setNestedScrollingEnabled(view, true);
            }
        } else if (ViewCompat.isNestedScrollingEnabled(view)) {
            ViewCompat.setNestedScrollingEnabled(view, false);
            disabledHere.add(view);
        }
    }
}
