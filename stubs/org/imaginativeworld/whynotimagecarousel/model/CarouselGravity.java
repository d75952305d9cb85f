// Stand-in for CarouselGravity of the WhyNotImageCarousel library (not served here): where the
// current page settles, at the start of the carousel or in its centre.
package org.imaginativeworld.whynotimagecarousel.model;

public enum CarouselGravity {
    START,
    CENTER
}
