package com.dratetia.support.transform;

/**
 * The older name of an image request: its builder makes the same {@link ImageRequest2}, for
 * {@link ImageLoader#load(android.content.Context, ImageRequest2)}.
 */
public final class ImageRequest {

    private ImageRequest() {
    }

    public static class ImageRequestBuilder extends ImageRequest2.ImageRequestBuilder {
    }
}
