// Stand-in for CarouselListener of the WhyNotImageCarousel library (not served here): an
// optional custom page view (null keeps the built-in image page), its binding, and taps.
package org.imaginativeworld.whynotimagecarousel.listener;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import org.imaginativeworld.whynotimagecarousel.model.CarouselItem;

public interface CarouselListener {

    default ViewBinding onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return null;
    }

    default void onBindViewHolder(ViewBinding binding, CarouselItem item, int position) {
    }

    default void onClick(int position, CarouselItem carouselItem) {
    }

    default void onLongClick(int position, CarouselItem carouselItem) {
    }
}
