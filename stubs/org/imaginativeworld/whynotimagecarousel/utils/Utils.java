// Stand-in for the Utils helpers of the WhyNotImageCarousel library (not served here): dp and
// sp to pixel conversion.
package org.imaginativeworld.whynotimagecarousel.utils;

import android.content.Context;
import android.util.TypedValue;

public class Utils {

    public static int dpToPx(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int spToPx(int sp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
