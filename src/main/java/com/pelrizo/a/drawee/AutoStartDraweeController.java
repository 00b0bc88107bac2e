/*
 * Extends Fresco's PipelineDraweeController so that animated images start playing by themselves.
 * The constructor forwards everything to the pipeline controller. initialize attaches one static
 * listener shared by every instance, and that listener starts the Animatable handed to
 * onFinalImageSet.
 */
package com.pelrizo.a.drawee;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.ImmutableList;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.info.ImageOriginListener;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;

import java.util.concurrent.Executor;

public final class AutoStartDraweeController extends PipelineDraweeController {

    /**
     * Arguments pass to the superclass unchanged.
     */
    public AutoStartDraweeController(Resources resources, DeferredReleaser deferredReleaser, DrawableFactory animatedDrawableFactory,
                                     Executor uiThreadImmediateExecutor, MemoryCache<CacheKey, CloseableImage> memoryCache,
                                     ImmutableList<DrawableFactory> globalDrawableFactories) {
        super(resources, deferredReleaser, animatedDrawableFactory, uiThreadImmediateExecutor, memoryCache, globalDrawableFactories);
    }

    @Override
    public void initialize(Supplier<DataSource<CloseableReference<CloseableImage>>> dataSourceSupplier,
                      String id, CacheKey cacheKey, Object callerContext,
                      ImmutableList<DrawableFactory> drawableFactories, ImageOriginListener imageOriginListener) {
        super.initialize(dataSourceSupplier, id, cacheKey, callerContext, drawableFactories, imageOriginListener);
        // Runs after super.initialize on each initialize call, including reuse of the controller
        // for a new image. The shared listener is added with addControllerListener every time.
        addControllerListener(autoStartListener);
    }

    /**
     * The listener holds no fields, so one instance serves every controller.
     */
    private static final AutoStartListener autoStartListener = new AutoStartListener();

    // Starts animated images as soon as the final image is set.
    private static final class AutoStartListener extends BaseControllerListener<Object> {

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            // Fresco passes a null animatable for static images, so only animated drawables are
            // started.
            if (animatable != null) {
                animatable.start();
            }
        }
    }
}
