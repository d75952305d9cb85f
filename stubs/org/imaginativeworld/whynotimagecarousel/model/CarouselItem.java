// Stand-in for CarouselItem of the WhyNotImageCarousel library (not served here): an image URL,
// a caption, and a map the caller keeps with the item. The map is only stored and handed back;
// it is not sent with the image request.
package org.imaginativeworld.whynotimagecarousel.model;

import java.util.Map;

public class CarouselItem {
    private final String imageUrl;
    private final String caption;
    private final Map<String, String> headers;

    public CarouselItem(String imageUrl, String caption, Map<String, String> headers) {
        this.imageUrl = imageUrl;
        this.caption = caption;
        this.headers = headers;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
