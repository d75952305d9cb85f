/*
 * Builds a page-builder banner slider as a RelativeLayout that inflates its layout, sets its
 * height to half the screen width, and fills an ImageCarousel with one item per Obj_Slider. Each
 * item keeps its slider's value, pic, title and action as string headers. A tap rebuilds an
 * ObjMainPage from those headers and passes its action, value and title to SliderActionManager.
 * The carousel is tied to the given lifecycle and autoplays in a looping showcase layout.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.Slider;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.viewbinding.ViewBinding;

import com.mivanix.FeaturesZone.PageBuilder.ObjMainPage;
import com.mivanix.FeaturesZone.PageBuilder.Obj_Slider;
import com.mive.online.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.imaginativeworld.whynotimagecarousel.ImageCarousel;
import org.imaginativeworld.whynotimagecarousel.listener.CarouselListener;
import org.imaginativeworld.whynotimagecarousel.model.CarouselGravity;
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem;
import org.imaginativeworld.whynotimagecarousel.model.CarouselType;
import org.imaginativeworld.whynotimagecarousel.utils.Utils;

public class PBE_Slider extends RelativeLayout {
    List<Obj_Slider> lstSlider;
    Context ctx;
    Lifecycle lifecycle;

    public PBE_Slider(Activity ctx, List<Obj_Slider> lstSlider, Lifecycle lifecycle) {
        super(ctx);
        this.lstSlider = lstSlider;
        this.lifecycle = lifecycle;
        this.ctx = ctx;
        LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.pbe_slider, this, true);
        RelativeLayout rl_main = findViewById(R.id.rl_main);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // The metrics come from the Activity's window manager, which is why the constructor takes
        // an Activity and not a plain Context.
        ctx.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int px = displaymetrics.widthPixels;
        android.view.ViewGroup.LayoutParams params = rl_main.getLayoutParams();
        // Height is half the screen width, a 2:1 frame: on a 1080-pixel-wide screen the slider is
        // 540 pixels tall. The params object is edited in place before the first layout.
        params.height = px / 2;
        ImageCarousel carousel = findViewById(R.id.carousel);
        // Ties the carousel to the host lifecycle passed in by the caller.
        carousel.registerLifecycle(lifecycle);
        carousel.setHovered(true);
        // Shadows, captions and navigation buttons are set up below but kept hidden, so their
        // sizes only matter if those flags are turned on.
        carousel.setShowTopShadow(false);
        carousel.setTopShadowAlpha(0.2f);
        carousel.setTopShadowHeight(Utils.dpToPx(32, ctx));
        carousel.setShowBottomShadow(false);
        carousel.setBottomShadowAlpha(0.2f);
        carousel.setBottomShadowHeight(Utils.dpToPx(48, ctx));
        carousel.setShowCaption(false);
        carousel.setCaptionMargin(Utils.dpToPx(8, ctx));
        carousel.setCaptionTextSize(Utils.spToPx(16, ctx));
        carousel.setShowIndicator(true);
        carousel.setIndicatorMargin(Utils.dpToPx(5, ctx));
        carousel.setImageScaleType(ImageView.ScaleType.FIT_XY);
        carousel.setImagePlaceholder(ContextCompat.getDrawable(ctx, R.drawable.img_broken));
        carousel.setCarouselPadding(Utils.dpToPx(0, ctx));
        // With 100dp of start and end padding, neighbouring slides can show beside the centered
        // one in SHOWCASE mode, where scroll scaling shrinks off-center slides by the 0.15 factor.
        carousel.setCarouselPaddingStart(Utils.dpToPx(100, ctx));
        carousel.setCarouselPaddingTop(Utils.dpToPx(0, ctx));
        carousel.setCarouselPaddingEnd(Utils.dpToPx(100, ctx));
        carousel.setCarouselPaddingBottom(Utils.dpToPx(0, ctx));
        carousel.setShowNavigationButtons(false);
        carousel.setPreviousButtonLayout(R.layout.custom_previous_button_layout);
        carousel.setPreviousButtonId(R.id.custom_btn_previous);
        carousel.setPreviousButtonMargin(Utils.dpToPx(8, ctx));
        carousel.setNextButtonLayout(R.layout.custom_next_button_layout);
        carousel.setNextButtonId(R.id.custom_btn_next);
        carousel.setNextButtonMargin(Utils.dpToPx(8, ctx));
        carousel.setCarouselType(CarouselType.SHOWCASE);
        carousel.setCarouselGravity(CarouselGravity.CENTER);
        carousel.setScaleOnScroll(true);
        carousel.setScalingFactor(.15f);
        carousel.setAutoWidthFixing(true);
        // Autoplay advances every 3000 ms, wraps around because the carousel is infinite, and
        // pauses while the carousel is touched.
        carousel.setAutoPlay(true);
        carousel.setAutoPlayDelay(3000);
        carousel.setInfiniteCarousel(true);
        carousel.setTouchToPause(true);

        // An empty lstSlider gives an empty carousel; a null list throws in this loop.
        List<CarouselItem> carouselItemList = new ArrayList<>();
        for (Obj_Slider obj_slider : lstSlider) {
            Map<String, String> strings = new HashMap<>();
            strings.put("value", obj_slider.getValue());
            strings.put("pic", obj_slider.getPic());
            strings.put("title", obj_slider.getTitle());
            // Action is stored as text because the headers hold only strings, and it is parsed
            // back with Long.valueOf on click, so it must turn into digits here or the tap throws
            // NumberFormatException.
            strings.put("action", String.valueOf(obj_slider.getAction()));
            // Image address and title go to the carousel for display, while the headers map
            // carries everything the click handler needs.
            CarouselItem carouselItem = new CarouselItem(obj_slider.getPic(), obj_slider.getTitle(), strings);
            carouselItemList.add(carouselItem);
        }
        carousel.setData(carouselItemList);

        // Only onClick acts; the other callbacks stay empty, and onCreateViewHolder returns null.
        carousel.setCarouselListener(new CarouselListener() {
            @Nullable
            @Override
            public ViewBinding onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
                return null;
            }

            @Override
            public void onBindViewHolder(@NonNull ViewBinding viewBinding, @NonNull CarouselItem carouselItem, int i) {

            }

            @Override
            public void onClick(int i, @NonNull CarouselItem carouselItem) {
                Map<String, String> map = carouselItem.getHeaders();

                // Only title, value and action come from the tapped item, and the other
                // constructor arguments get fixed empty or zero values. Only action, value and
                // title are read back from it.
                ObjMainPage selectedSlider = new ObjMainPage(map.get("title"), "", map.get("value"), Long.valueOf(map.get("action")), "", 0, "");
                // getContext() returns the Activity passed to the constructor, because super(ctx)
                // stores it.
                SliderActionManager actionManager = new SliderActionManager(getContext());
                actionManager.sliderAction(selectedSlider.GetAction().intValue(), selectedSlider.GetValue(), selectedSlider.GetTitle());
            }

            @Override
            public void onLongClick(int i, @NonNull CarouselItem carouselItem) {

            }
        });
    }
}
