// Stand-in for the cell of the MeowBottomNavigation library (not served here): one tab of the
// bar, an icon loaded with Glide from a URL and tinted, over a text label (the model's count).
package com.etebarian.meowbottomnavigation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class MeowBottomNavigationCell extends LinearLayout {
    static final int ICON_DP = 24;
    static final int ICON_TOP_DP = 8;

    private final ImageView icon;
    private final TextView count;
    private int defaultIconColor;
    private int selectedIconColor;
    private boolean selectedCell;

    /**
     * Puts the count in a text line under the icon, whereas the MeowBottomNavigation library shows
     * the count as a small badge over the icon's corner.
     */
    MeowBottomNavigationCell(Context context, MeowBottomNavigation.Model model) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClipChildren(false);
        float density = context.getResources().getDisplayMetrics().density;
        setPadding(0, Math.round(ICON_TOP_DP * density), 0, 0);

        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = Math.round(ICON_DP * density);
        addView(icon, new LayoutParams(size, size));

        count = new TextView(context);
        count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        count.setGravity(Gravity.CENTER);
        count.setSingleLine(true);
        count.setEllipsize(TextUtils.TruncateAt.END);
        int pad = Math.round(2 * density);
        count.setPadding(pad, pad, pad, pad);
        addView(count, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (model.getIcon() != null && !model.getIcon().isEmpty()) {
            // Loads the icon through Glide from the model's string, whereas the
            // MeowBottomNavigation library takes the icon as a drawable resource id.
            Glide.with(icon).load(model.getIcon()).into(icon);
        }
        setCount(model.getCount());
    }

    public void setCountTextColor(int color) {
        count.setTextColor(color);
    }

    public void setDefaultIconColor(int color) {
        defaultIconColor = color;
        applyIconColor();
    }

    void setSelectedIconColor(int color) {
        selectedIconColor = color;
        applyIconColor();
    }

    void setCountBackgroundColor(int color) {
        count.setBackgroundColor(color);
    }

    void setCountTypeface(Typeface typeface) {
        count.setTypeface(typeface);
    }

    void setCount(String text) {
        count.setText(text);
        count.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    ImageView getIconView() {
        return icon;
    }

    void setSelectedCell(boolean selected) {
        selectedCell = selected;
        applyIconColor();
    }

    private void applyIconColor() {
        icon.setColorFilter(selectedCell ? selectedIconColor : defaultIconColor, PorterDuff.Mode.SRC_IN);
    }
}
