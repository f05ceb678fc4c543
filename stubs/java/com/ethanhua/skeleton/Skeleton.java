// Stand-in for the skeleton library com.ethanhua:skeleton, which no registry serves: binds a
// placeholder ("skeleton") list to a RecyclerView while its data loads.
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {
    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
