package com.dratetia.support.cloperationview;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * An operation slot sizes itself from the "width_height." part of its picture's url.
 */
public class OperationImageSizeTest {

    @Test
    public void sizeComesFromTheUrl() {
        ImageSize size = OperationUtils.parseImageSize("http://images.example/op/banner_640_360.jpg");
        assertEquals(640, size.width);
        assertEquals(360, size.height);
    }

    @Test
    public void urlWithoutSizeGivesZero() {
        ImageSize size = OperationUtils.parseImageSize("http://images.example/op/banner.jpg");
        assertEquals(0, size.width);
        assertEquals(0, size.height);
    }
}
