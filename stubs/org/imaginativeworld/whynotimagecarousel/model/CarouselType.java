// Stand-in for CarouselType of the WhyNotImageCarousel library (not served here): BLOCK pages
// fill the width; SHOWCASE pages leave the neighbours partly visible in the carousel padding.
package org.imaginativeworld.whynotimagecarousel.model;

public enum CarouselType {
    BLOCK,
    SHOWCASE
}
