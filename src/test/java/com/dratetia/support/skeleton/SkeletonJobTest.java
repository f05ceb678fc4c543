package com.dratetia.support.skeleton;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A list page shows placeholder rows while its data loads and gives the list back afterwards
 * (SkeletonRecyclerView, as the list screens use it).
 */
@RunWith(RobolectricTestRunner.class)
public class SkeletonJobTest {

    @Test
    public void placeholderRowsWhileLoadingThenTheListAgain() {
        Context context = RuntimeEnvironment.getApplication();
        SkeletonRecyclerView view = new SkeletonRecyclerView(context);

        view.setSkeletonCount(3).showSkeletonLayout(android.R.layout.simple_list_item_1);
        assertEquals(View.VISIBLE, view.getRecyclerView().getVisibility());
        assertEquals(3, view.getRecyclerView().getAdapter().getItemCount());

        view.hideSkeleton();
        assertEquals(View.GONE, view.getRecyclerView().getVisibility());
        assertNull(view.getRecyclerView().getAdapter());
    }
}
