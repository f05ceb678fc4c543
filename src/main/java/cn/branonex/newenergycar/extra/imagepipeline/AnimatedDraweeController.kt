/*
 * Extends the pipeline drawee controller so animated images play without a manual start. Every
 * initialize re-registers one shared listener, and that listener starts the Animatable handed over
 * when the final image is set. Static images supply no Animatable, so nothing happens for them.
 */
package cn.branonex.newenergycar.extra.imagepipeline

import android.content.res.Resources
import android.graphics.drawable.Animatable
import com.facebook.cache.common.CacheKey
import com.facebook.common.internal.ImmutableList
import com.facebook.common.internal.Supplier
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.backends.pipeline.info.ImageOriginListener
import com.facebook.drawee.components.DeferredReleaser
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.cache.MemoryCache
import com.facebook.imagepipeline.drawable.DrawableFactory
import com.facebook.imagepipeline.image.CloseableImage
import java.util.concurrent.Executor

/**
 * Constructor arguments go straight to PipelineDraweeController unchanged.
 */
class AnimatedDraweeController(resources: Resources?,
        deferredReleaser: DeferredReleaser?,
        animatedDrawableFactory: DrawableFactory?,
        uiThreadExecutor: Executor?,
        memoryCache: MemoryCache<CacheKey, CloseableImage>?,
        globalDrawableFactories: ImmutableList<DrawableFactory>?)
    : PipelineDraweeController(resources, deferredReleaser, animatedDrawableFactory, uiThreadExecutor, memoryCache, globalDrawableFactories) {

    override fun initialize(dataSourceSupplier: Supplier<DataSource<CloseableReference<CloseableImage>>>?, id: String?, cacheKey: CacheKey?, callerContextData: Any?, drawableFactories: ImmutableList<DrawableFactory>?, imageOriginListener: ImageOriginListener?) {
        super.initialize(dataSourceSupplier, id, cacheKey, callerContextData, drawableFactories, imageOriginListener)
        // Added after super.initialize because the base controller clears its listeners while
        // initializing a reused controller; if added before, the listener would be lost.
        addControllerListener(STARTING_LISTENER)
    }

    /**
     * The listener keeps no state, so one instance is shared by all controllers.
     */
    companion object {
        // Starts any animatable as soon as the final image is set
        private val STARTING_LISTENER = object : BaseControllerListener<Any>() {
            override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
                // Null for non-animated results.
                if (animatable != null) {
                    animatable.start()
                }
            }
        }
    }

}
