package app.cardview.circularreveal;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * A view that can be revealed in a circle: what it draws is clipped to the circle its reveal info
 * gives, with a scrim colour and an overlay drawn over it.
 */
public interface CircularRevealWidget {
    /**
     * Where the reveal circle is: its centre and radius, in the view's coordinates.
     */
    final class RevealInfo {
        /**
         * The fields are mutable. Changing them in place redraws nothing until setRevealInfo or an
         * invalidate.
         */
        public float centerX;
        public float centerY;
        public float radius;

        public RevealInfo(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }

    /**
     * While the cache exists, draw shows the bitmap instead of the live drawing.
     */
    void buildCircularRevealCache();

    void destroyCircularRevealCache();

    @Nullable
    RevealInfo getRevealInfo();

    void setRevealInfo(@Nullable RevealInfo revealInfo);

    @ColorInt
    int getCircularRevealScrimColor();

    void setCircularRevealScrimColor(@ColorInt int color);

    void setCircularRevealOverlayDrawable(@Nullable Drawable drawable);
}
