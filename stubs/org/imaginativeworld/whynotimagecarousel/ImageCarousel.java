// Stand-in for ImageCarousel of the WhyNotImageCarousel library (not served here): a horizontal
// pager of images loaded with Glide (a RecyclerView with page snapping), with dot indicator,
// scale-on-scroll, endless paging and autoplay that pauses on touch and follows the registered
// lifecycle. Taps go to the CarouselListener with the item. The caption, edge shadow and
// previous/next button settings are only kept: nothing here draws them.
package org.imaginativeworld.whynotimagecarousel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;

import org.imaginativeworld.whynotimagecarousel.listener.CarouselListener;
import org.imaginativeworld.whynotimagecarousel.model.CarouselGravity;
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem;
import org.imaginativeworld.whynotimagecarousel.model.CarouselType;

import java.util.ArrayList;
import java.util.List;

public class ImageCarousel extends FrameLayout {
    // An endless carousel is a long run of copies of the data, started in the middle.
    private static final int ROUNDS = 10000;

    private final RecyclerView recycler;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final PageAdapter adapter = new PageAdapter();
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoPlayStep = this::autoPlayStep;

    private List<CarouselItem> data = new ArrayList<>();
    private CarouselListener listener;
    private int listenerVersion;
    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;
    private Drawable imagePlaceholder;
    private CarouselType carouselType = CarouselType.BLOCK;
    private CarouselGravity carouselGravity = CarouselGravity.CENTER;
    private int paddingStart;
    private int paddingTop;
    private int paddingEnd;
    private int paddingBottom;
    private boolean scaleOnScroll;
    private float scalingFactor = 0.15f;
    private boolean autoWidthFixing = true;
    private boolean autoPlay;
    private int autoPlayDelay = 3000;
    /**
     * Endless paging is off until setInfiniteCarousel(true) is called here, whereas the library
     * turns it on by default.
     */
    private boolean infiniteCarousel;
    private boolean touchToPause = true;
    private boolean touchPaused;
    private boolean lifecycleActive = true;
    private int currentPosition;
    private boolean showTopShadow;
    private float topShadowAlpha;
    private int topShadowHeight;
    private boolean showBottomShadow;
    private float bottomShadowAlpha;
    private int bottomShadowHeight;
    private boolean showCaption;
    private int captionMargin;
    private int captionTextSize;
    private boolean showNavigationButtons;
    private int previousButtonLayout;
    private int previousButtonId;
    private int previousButtonMargin;
    private int nextButtonLayout;
    private int nextButtonId;
    private int nextButtonMargin;

    public ImageCarousel(Context context) {
        this(context, null);
    }

    public ImageCarousel(Context context, AttributeSet attrs) {
        // The attribute set goes only to FrameLayout: none of the library's XML attributes are
        // read, so every setting starts at the field defaults above and values given in a layout
        // are ignored, unlike the library, which applies them.
        super(context, attrs);
        recycler = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.setClipToPadding(false);
        recycler.setAdapter(adapter);
        snapHelper.attachToRecyclerView(recycler);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                applyScale();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapped = snapHelper.findSnapView(layoutManager);
                    if (snapped != null) {
                        currentPosition = layoutManager.getPosition(snapped);
                        updateCurrent();
                    }
                }
            }
        });
        addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.setMargins(0, dp(8), 0, dp(8));
        addView(indicator, indicatorParams);
        // The dot indicator starts hidden here and shows only after setShowIndicator(true),
        // whereas the library shows it by default.
        indicator.setVisibility(GONE);
    }

    public void registerLifecycle(Lifecycle lifecycle) {
        // Adding the observer replays the events up to the current state.
        lifecycleActive = false;
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                lifecycleActive = true;
                scheduleAutoPlay();
            } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                lifecycleActive = false;
                handler.removeCallbacks(autoPlayStep);
            }
        });
    }

    public void setData(List<CarouselItem> items) {
        data = items == null ? new ArrayList<>() : new ArrayList<>(items);
        adapter.notifyDataSetChanged();
        currentPosition = infiniteCarousel && data.size() > 1 ? data.size() * (ROUNDS / 2) : 0;
        layoutManager.scrollToPosition(currentPosition);
        buildIndicator();
        updateCurrent();
        scheduleAutoPlay();
    }

    public void setCarouselListener(CarouselListener listener) {
        this.listener = listener;
        // A new view type, so pages are created again through the listener's own views.
        listenerVersion++;
        adapter.notifyDataSetChanged();
    }

    public void setShowTopShadow(boolean show) {
        showTopShadow = show;
    }

    public void setTopShadowAlpha(float alpha) {
        topShadowAlpha = alpha;
    }

    public void setTopShadowHeight(int height) {
        topShadowHeight = height;
    }

    public void setShowBottomShadow(boolean show) {
        showBottomShadow = show;
    }

    public void setBottomShadowAlpha(float alpha) {
        bottomShadowAlpha = alpha;
    }

    public void setBottomShadowHeight(int height) {
        bottomShadowHeight = height;
    }

    public void setShowCaption(boolean show) {
        showCaption = show;
    }

    public void setCaptionMargin(int margin) {
        captionMargin = margin;
    }

    public void setCaptionTextSize(int sizePx) {
        captionTextSize = sizePx;
    }

    public void setShowIndicator(boolean show) {
        indicator.setVisibility(show ? VISIBLE : GONE);
    }

    public void setIndicatorMargin(int margin) {
        ((LayoutParams) indicator.getLayoutParams()).setMargins(0, margin, 0, margin);
        indicator.requestLayout();
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        imageScaleType = scaleType;
        adapter.notifyDataSetChanged();
    }

    public void setImagePlaceholder(Drawable placeholder) {
        imagePlaceholder = placeholder;
    }

    public void setCarouselPadding(int padding) {
        paddingStart = padding;
        paddingTop = padding;
        paddingEnd = padding;
        paddingBottom = padding;
        applyPadding();
    }

    public void setCarouselPaddingStart(int padding) {
        paddingStart = padding;
        applyPadding();
    }

    public void setCarouselPaddingTop(int padding) {
        paddingTop = padding;
        applyPadding();
    }

    public void setCarouselPaddingEnd(int padding) {
        paddingEnd = padding;
        applyPadding();
    }

    public void setCarouselPaddingBottom(int padding) {
        paddingBottom = padding;
        applyPadding();
    }

    public void setShowNavigationButtons(boolean show) {
        showNavigationButtons = show;
    }

    public void setPreviousButtonLayout(int layoutRes) {
        previousButtonLayout = layoutRes;
    }

    public void setPreviousButtonId(int id) {
        previousButtonId = id;
    }

    public void setPreviousButtonMargin(int margin) {
        previousButtonMargin = margin;
    }

    public void setNextButtonLayout(int layoutRes) {
        nextButtonLayout = layoutRes;
    }

    public void setNextButtonId(int id) {
        nextButtonId = id;
    }

    public void setNextButtonMargin(int margin) {
        nextButtonMargin = margin;
    }

    public void setCarouselType(CarouselType type) {
        carouselType = type;
        applyPadding();
    }

    // Pages snap to the middle of the padded area, which with equal start and end padding is
    // also where a START page settles.
    public void setCarouselGravity(CarouselGravity gravity) {
        carouselGravity = gravity;
    }

    public void setScaleOnScroll(boolean scale) {
        scaleOnScroll = scale;
        applyScale();
    }

    public void setScalingFactor(float factor) {
        scalingFactor = factor;
        applyScale();
    }

    // Pages always take the padded width exactly here, so there is nothing to fix.
    public void setAutoWidthFixing(boolean fixing) {
        autoWidthFixing = fixing;
    }

    public void setAutoPlay(boolean play) {
        autoPlay = play;
        scheduleAutoPlay();
    }

    public void setAutoPlayDelay(int delayMillis) {
        autoPlayDelay = delayMillis;
        scheduleAutoPlay();
    }

    public void setInfiniteCarousel(boolean infinite) {
        infiniteCarousel = infinite;
        if (!data.isEmpty()) {
            setData(data);
        }
    }

    public void setTouchToPause(boolean pause) {
        touchToPause = pause;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (touchToPause && action == MotionEvent.ACTION_DOWN) {
            touchPaused = true;
            handler.removeCallbacks(autoPlayStep);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchPaused = false;
            scheduleAutoPlay();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlayStep);
        super.onDetachedFromWindow();
    }

    private void scheduleAutoPlay() {
        handler.removeCallbacks(autoPlayStep);
        if (autoPlay && lifecycleActive && !touchPaused && isAttachedToWindow()
                && adapter.getItemCount() > 1) {
            handler.postDelayed(autoPlayStep, autoPlayDelay);
        }
    }

    private void autoPlayStep() {
        int next = currentPosition + 1;
        if (next >= adapter.getItemCount()) {
            next = 0;
            recycler.scrollToPosition(0);
        } else {
            recycler.smoothScrollToPosition(next);
        }
        currentPosition = next;
        updateCurrent();
        scheduleAutoPlay();
    }

    private int dataIndex(int position) {
        return data.isEmpty() ? 0 : position % data.size();
    }

    private void updateCurrent() {
        int index = dataIndex(currentPosition);
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setAlpha(i == index ? 1f : 0.4f);
        }
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.WHITE);
            dot.setStroke(1, Color.parseColor("#66000000"));
            View view = new View(getContext());
            view.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(view, params);
        }
    }

    private void applyPadding() {
        boolean showcase = carouselType == CarouselType.SHOWCASE;
        recycler.setPaddingRelative(showcase ? paddingStart : 0, paddingTop,
                showcase ? paddingEnd : 0, paddingBottom);
    }

    private void applyScale() {
        int left = recycler.getPaddingLeft();
        float center = left + (recycler.getWidth() - left - recycler.getPaddingRight()) / 2f;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            float scale = 1f;
            if (scaleOnScroll && child.getWidth() > 0) {
                float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
                scale = 1f - scalingFactor * Math.min(1f, distance / child.getWidth());
            }
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private class PageAdapter extends RecyclerView.Adapter<PageHolder> {

        @Override
        public int getItemCount() {
            return infiniteCarousel && data.size() > 1 ? data.size() * ROUNDS : data.size();
        }

        @Override
        public int getItemViewType(int position) {
            return listenerVersion;
        }

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewBinding binding = listener != null
                    ? listener.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent) : null;
            View page = binding != null ? binding.getRoot() : new ImageView(parent.getContext());
            page.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new PageHolder(page, binding);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            int index = dataIndex(position);
            CarouselItem item = data.get(index);
            if (holder.binding != null) {
                listener.onBindViewHolder(holder.binding, item, index);
            } else {
                ImageView image = (ImageView) holder.itemView;
                image.setScaleType(imageScaleType);
                Glide.with(image).load(item.getImageUrl()).placeholder(imagePlaceholder).into(image);
            }
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(index, item);
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onLongClick(index, item);
                }
                return listener != null;
            });
        }
    }

    private static class PageHolder extends RecyclerView.ViewHolder {
        final ViewBinding binding;

        PageHolder(View itemView, ViewBinding binding) {
            super(itemView);
            this.binding = binding;
        }
    }
}
