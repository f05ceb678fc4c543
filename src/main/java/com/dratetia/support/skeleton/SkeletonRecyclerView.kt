/*
 * ConstraintLayout that holds a RecyclerView and a loading tips view and switches between a
 * shimmer skeleton over the list, an error view with retry, and message tips. The skeleton builder
 * is set up once in init. A screen object exists only after showSkeletonLayout or a retry, so
 * before that hideSkeleton and showSkeleton only toggle the list's visibility. setSkeletonCount
 * and the layout id affect only screens shown after they are set.
 */
package com.dratetia.support.skeleton

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton

class SkeletonRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    val recyclerView: RecyclerView
    private val loadingTips: LoadingDataTipsView
    /**
     * Null until the first show, so every hide call before that is a no-op.
     */
    private var skeletonScreen: RecyclerViewSkeletonScreen? = null
    private val skeletonBuilder: RecyclerViewSkeletonScreen.Builder

    init {
        inflate(getContext(), R.layout.ck_sketch_view, this)
        loadingTips = findViewById(R.id.loading)
        recyclerView = findViewById(R.id.recyclerSketch)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        // skeleton placeholder bound to the list, one item by default
        skeletonBuilder = Skeleton.bind(recyclerView).shimmer(true).angle(20).frozen(false)
                .duration(5000)
                .count(1)
    }

    /**
     * Hides the list itself as well, unlike the tip methods, which leave its visibility alone.
     */
    fun hideSkeleton() {
        recyclerView.setVisibility(View.GONE)
        skeletonScreen?.hide()
    }

    fun showSkeleton() {
        recyclerView.setVisibility(View.VISIBLE)
        skeletonScreen?.show()
        loadingTips.visibility = View.GONE
    }

    /**
     * Returns this for chaining; the count applies to the next screen built from the builder.
     */
    fun setSkeletonCount(count: Int): SkeletonRecyclerView {
        skeletonBuilder.count(count)
        return this
    }

    /**
     * Sets the item layout on the builder and shows a new screen, replacing the stored reference.
     */
    fun showSkeletonLayout(id: Int) {
        recyclerView.setVisibility(View.VISIBLE)
        loadingTips.visibility = View.GONE
        skeletonBuilder.load(id)
        skeletonScreen = skeletonBuilder.show()
    }

    fun showErrorWithRetry(retry: () -> Unit) {
        skeletonScreen?.hide()
        loadingTips.visibility = View.VISIBLE
        // On retry, the tips are hidden and a fresh skeleton is shown before the caller's retry
        // runs, so the placeholder is up while reloading.
        loadingTips.showRetry(object : LoadingDataTipsView.RetryListener {
            override fun onRetry() {
                loadingTips.visibility = View.GONE
                skeletonScreen = skeletonBuilder.show()
                retry()
            }
        })
    }

    fun showTips(tips: String) {
        skeletonScreen?.hide()
        loadingTips.visibility = View.VISIBLE
        loadingTips.showMessage(tips)
    }

    /**
     * Shows msg through the tips view's empty-state tip, while showTips uses its plain message.
     */
    fun showMessage(msg: String) {
        skeletonScreen?.hide()
        loadingTips.visibility = View.VISIBLE
        loadingTips.showEmptyTip(msg)
    }
}
