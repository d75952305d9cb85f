// Stand-in for the ShimmerRecyclerView library (not served here): a RecyclerView that shows a
// number of pulsing grey placeholder cells while loading, then puts back the real adapter and
// layout manager. The library's XML attributes (app:shimmer_demo_*) are ignored.
package com.cooltechworks.views.shimmer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {
    private Adapter actualAdapter;
    private LayoutManager actualLayoutManager;
    private DemoAdapter demoAdapter;
    private int demoChildCount = 10;
    private boolean shimmerShown;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDemoChildCount(int count) {
        demoChildCount = count;
        if (demoAdapter != null) {
            demoAdapter.notifyDataSetChanged();
        }
    }

    public void showShimmerAdapter() {
        shimmerShown = true;
        if (getLayoutManager() == null) {
            super.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        if (demoAdapter == null) {
            demoAdapter = new DemoAdapter();
        }
        super.setAdapter(demoAdapter);
    }

    public void hideShimmerAdapter() {
        shimmerShown = false;
        if (getLayoutManager() != actualLayoutManager) {
            super.setLayoutManager(actualLayoutManager);
        }
        super.setAdapter(actualAdapter);
    }

    // Setting the real adapter replaces the placeholders, as in the library.
    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        shimmerShown = false;
        super.setAdapter(adapter);
    }

    // The placeholders are laid out by the real layout manager too, so they take the shape of
    // the real list.
    @Override
    public void setLayoutManager(LayoutManager layout) {
        actualLayoutManager = layout;
        super.setLayoutManager(layout);
    }

    private boolean isHorizontal() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
    }

    private class DemoAdapter extends Adapter<DemoHolder> {

        @NonNull
        @Override
        public DemoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            float density = parent.getResources().getDisplayMetrics().density;
            FrameLayout cell = new FrameLayout(parent.getContext());
            int margin = Math.round(6 * density);
            cell.setPadding(margin, margin, margin, margin);
            boolean horizontal = isHorizontal();
            cell.setLayoutParams(new LayoutParams(
                    horizontal ? Math.round(150 * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.round((horizontal ? 200 : 120) * density)));
            GradientDrawable block = new GradientDrawable();
            block.setColor(Color.parseColor("#E0E0E0"));
            block.setCornerRadius(8 * density);
            View placeholder = new View(parent.getContext());
            placeholder.setBackground(block);
            cell.addView(placeholder, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new DemoHolder(cell, placeholder);
        }

        @Override
        public void onBindViewHolder(@NonNull DemoHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return shimmerShown ? demoChildCount : 0;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull DemoHolder holder) {
            holder.pulse.start();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull DemoHolder holder) {
            holder.pulse.cancel();
        }
    }

    private static class DemoHolder extends ViewHolder {
        final ObjectAnimator pulse;

        DemoHolder(View itemView, View placeholder) {
            super(itemView);
            // The library sweeps a moving shine across each demo cell; here the whole grey block
            // only fades between full and 40% opacity, 800ms each way, without end.
            pulse = ObjectAnimator.ofFloat(placeholder, "alpha", 1f, 0.4f);
            pulse.setDuration(800);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
        }
    }
}
