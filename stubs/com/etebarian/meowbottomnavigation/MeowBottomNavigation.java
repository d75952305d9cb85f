// Stand-in for the MeowBottomNavigation library (not served here): a bottom bar of cells with a
// coloured circle that slides to the selected cell, whose icon rises into it. Taps call the
// click, show and reselect listeners with the cell's model.
package com.etebarian.meowbottomnavigation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MeowBottomNavigation extends FrameLayout {
    private static final int BAR_DP = 60;
    private static final int CIRCLE_DP = 48;
    private static final int HEIGHT_DP = 76;
    private static final long ANIM_MS = 300;

    private final ArrayList<Model> models = new ArrayList<>();
    private final ArrayList<MeowBottomNavigationCell> cells = new ArrayList<>();
    private final View bar;
    private final View circle;
    private final LinearLayout row;
    private final float density;
    private ClickListener clickListener;
    private ShowListener showListener;
    private ReselectListener reselectListener;
    private int selectedId = -1;
    private int defaultIconColor = Color.parseColor("#757575");
    private int selectedIconColor = Color.WHITE;
    private int countTextColor = Color.WHITE;
    private int countBackgroundColor = Color.RED;
    private Typeface countTypeface;

    public MeowBottomNavigation(Context context) {
        this(context, null);
    }

    /**
     * The mbn_ XML attributes that the library reads (colours, typeface and the like) are not read
     * here. The colours start at the fixed defaults above and change only through the setters.
     */
    public MeowBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setClipChildren(false);

        // The library draws a curved bar with a notch under the selected cell; here the bar is a
        // flat, single-colour strip 60dp tall.
        bar = new View(context);
        bar.setBackgroundColor(Color.WHITE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(BAR_DP), Gravity.BOTTOM));

        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(Color.WHITE);
        circle = new View(context);
        circle.setBackground(disc);
        circle.setElevation(dp(4));
        circle.setVisibility(View.INVISIBLE);
        // The circle's centre sits 52dp above the bottom, level with a raised icon.
        LayoutParams circleParams = new LayoutParams(dp(CIRCLE_DP), dp(CIRCLE_DP), Gravity.BOTTOM | Gravity.LEFT);
        circleParams.bottomMargin = dp(52) - dp(CIRCLE_DP) / 2;
        addView(circle, circleParams);

        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setClipChildren(false);
        row.setElevation(dp(5));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(BAR_DP), Gravity.BOTTOM));
    }

    public void add(Model model) {
        MeowBottomNavigationCell cell = new MeowBottomNavigationCell(getContext(), model);
        cell.setDefaultIconColor(defaultIconColor);
        cell.setSelectedIconColor(selectedIconColor);
        cell.setCountTextColor(countTextColor);
        cell.setCountBackgroundColor(countBackgroundColor);
        cell.setCountTypeface(countTypeface);
        cell.setOnClickListener(v -> onCellTapped(model));
        model.cell = cell;
        models.add(model);
        cells.add(cell);
        row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    public void show(int id, boolean animate) {
        int index = indexOf(id);
        if (index < 0) {
            return;
        }
        int old = indexOf(selectedId);
        selectedId = id;
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).setSelectedCell(i == index);
        }
        if (old >= 0 && old != index) {
            moveIcon(cells.get(old), 0, animate);
        }
        moveIcon(cells.get(index), raisedOffset(), animate);
        placeCircle(animate);
        if (showListener != null) {
            showListener.onShowItem(models.get(index));
        }
    }

    public ArrayList<MeowBottomNavigationCell> getCells() {
        return cells;
    }

    public void setOnClickMenuListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setOnShowListener(ShowListener listener) {
        showListener = listener;
    }

    public void setOnReselectListener(ReselectListener listener) {
        reselectListener = listener;
    }

    public void setCountTypeface(Typeface typeface) {
        countTypeface = typeface;
        for (MeowBottomNavigationCell cell : cells) {
            cell.setCountTypeface(typeface);
        }
    }

    public void setCircleColor(int color) {
        ((GradientDrawable) circle.getBackground()).setColor(color);
    }

    public void setSelectedIconColor(int color) {
        selectedIconColor = color;
        for (MeowBottomNavigationCell cell : cells) {
            cell.setSelectedIconColor(color);
        }
    }

    public void setBackgroundBottomColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void setCountBackgroundColor(int color) {
        countBackgroundColor = color;
        for (MeowBottomNavigationCell cell : cells) {
            cell.setCountBackgroundColor(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(HEIGHT_DP), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // show() may run before the cells have positions; the circle is put in place here.
        if (changed || circle.getVisibility() != View.VISIBLE) {
            placeCircle(false);
        }
    }

    private void onCellTapped(Model model) {
        if (model.getId() == selectedId) {
            if (reselectListener != null) {
                reselectListener.onReselectItem(model);
            }
            return;
        }
        show(model.getId(), true);
        if (clickListener != null) {
            clickListener.onClickItem(model);
        }
    }

    private void placeCircle(boolean animate) {
        int index = indexOf(selectedId);
        if (index < 0 || row.getWidth() == 0) {
            return;
        }
        MeowBottomNavigationCell cell = cells.get(index);
        float x = row.getLeft() + cell.getLeft() + cell.getWidth() / 2f - circle.getWidth() / 2f;
        boolean wasHidden = circle.getVisibility() != View.VISIBLE;
        circle.setVisibility(View.VISIBLE);
        if (animate && !wasHidden) {
            ObjectAnimator.ofFloat(circle, "translationX", circle.getTranslationX(), x)
                    .setDuration(ANIM_MS).start();
        } else {
            circle.setTranslationX(x);
        }
    }

    private void moveIcon(MeowBottomNavigationCell cell, float offset, boolean animate) {
        View icon = cell.getIconView();
        if (animate) {
            icon.animate().translationY(offset).setDuration(ANIM_MS).start();
        } else {
            icon.setTranslationY(offset);
        }
    }

    // From the icon's centre (bottom - 60dp + 8dp + 12dp) up to the circle's centre (bottom - 52dp).
    private float raisedOffset() {
        return -(dp(52) - dp(BAR_DP - MeowBottomNavigationCell.ICON_TOP_DP - MeowBottomNavigationCell.ICON_DP / 2));
    }

    private int indexOf(int id) {
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    private int dp(int value) {
        return Math.round(value * density);
    }

    public static class Model {
        private final int id;
        private final String icon;
        private String count;
        MeowBottomNavigationCell cell;

        public Model(int id, String icon) {
            this.id = id;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public void setCount(String count) {
            this.count = count;
            if (cell != null) {
                cell.setCount(count);
            }
        }

        String getCount() {
            return count;
        }

        String getIcon() {
            return icon;
        }
    }

    public interface ClickListener {
        void onClickItem(Model item);
    }

    public interface ShowListener {
        void onShowItem(Model item);
    }

    public interface ReselectListener {
        void onReselectItem(Model item);
    }
}
