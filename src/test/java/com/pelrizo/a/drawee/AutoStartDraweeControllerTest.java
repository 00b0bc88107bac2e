package com.pelrizo.a.drawee;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.controller.ControllerListener;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoStartDraweeControllerTest {
    /**
     * An animated image's animatable, counting its starts.
     */
    static final class Animation implements Animatable {
        int starts;

        @Override
        public void start() {
            starts++;
        }

        @Override
        public void stop() {
        }

        @Override
        public boolean isRunning() {
            return starts > 0;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anAnimatedImageStartsAndAStillImageDoesNothing() throws Exception {
        AutoStartDraweeController controller = new AutoStartDraweeController(RuntimeEnvironment.getApplication().getResources(),
                DeferredReleaser.getInstance(), null, Runnable::run, null, null);
        controller.initialize(() -> null, "image", null, null, null, null);
        // getControllerListener is not public, so it is read by reflection to reach the listener
        // the controller set up.
        Method listenerOf = com.facebook.drawee.controller.AbstractDraweeController.class.getDeclaredMethod("getControllerListener");
        listenerOf.setAccessible(true);
        ControllerListener<Object> listener = (ControllerListener<Object>) listenerOf.invoke(controller);

        Animation animation = new Animation();
        // An animatable on the final image is started exactly once.
        listener.onFinalImageSet("image", null, animation);
        assertEquals(1, animation.starts);
        // A still image has no animatable, and the null must pass without throwing.
        listener.onFinalImageSet("image", null, null);
    }
}
